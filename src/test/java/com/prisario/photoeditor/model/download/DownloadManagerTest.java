package com.prisario.photoeditor.model.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lb.library.ActivityTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import downloader.DownloadListener;
import standin.download.ResourceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A group with a file the server lacks fails: the files it got stay, nothing half-written, state 0. */
    @Test
    public void groupWithAMissingFileFails() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        File root = temp.newFolder("server");
        ResourceServerStandIn.writeSampleSet(root, 1);
        ResourceServerStandIn.start(root);
        File folder = temp.newFolder("group");
        final int[] result = {-1};
        DownloadManager.startDownload("broken", Arrays.asList(DownloadPaths.BASE_URL + "sticker/shapes/1.png",
                DownloadPaths.BASE_URL + "sticker/shapes/missing.png"), folder.getPath(), new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long current, long total) {
            }

            @Override
            public void onDownloadEnd(String key, int code) {
                result[0] = code;
            }
        });
        for (int i = 0; i < 250 && result[0] < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DownloadManager.RESULT_FAILED, result[0]);
        assertEquals(Arrays.asList("1.png"), Arrays.asList(folder.list()));
        assertEquals(DownloadManager.STATE_NONE, DownloadManager.getState("broken", folder.getPath(),
                Arrays.asList("x/1.png", "x/missing.png")));
    }
}
