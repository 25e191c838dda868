package com.prisario.photoeditor.manager.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.PhotoSaveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveManagerTest {

    /**
     * An editor's picture without a save folder of its own goes to the default folder as a JPEG of the
     * rendered size; the share screen, opened while it is written, then names that file.
     */
    @Test
    public void pictureIsSavedToTheDefaultFolderAndShownOnTheShareScreen() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        File defaultDir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "saved");
        BitmapSaveTask task = new BitmapSaveTask(new BitmapProvider() {
            @Override
            public Bitmap createBitmap() {
                Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GREEN);
                return bitmap;
            }
        }, null, defaultDir.getPath());
        task.setSaveListener(new PhotoSaveListener());
        SaveManager.getInstance().addTask(task);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        for (int i = 0; i < 200 && SaveManager.getInstance().isSaving(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File[] files = defaultDir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(files[0])) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        int pixel = saved.getPixel(150, 100);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
        String shown = ((TextView) share.findViewById(R.id.share_path)).getText().toString();
        assertTrue(shown, shown.contains(files[0].getPath()));
    }
}
