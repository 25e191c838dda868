package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlbumDataManagerTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        MediaProviderStandIn.register();
    }

    public static File photo(String folder, String name, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    /** Files on storage become albums by folder, newest first, grouped by day; a hidden album drops out. */
    @Test
    public void photosOnStorageAreGroupedByFolderAndDate() throws IOException {
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.MAY, 10, 12, 0, 0);
        long now = noon.getTimeInMillis() / 1000 * 1000;
        photo("DCIM/Camera", "old.jpg", now - 3 * DAY);
        File newest = photo("DCIM/Camera", "new.jpg", now);
        photo("Pictures/Trip", "trip.jpg", now - 3 * DAY + 60_000);
        AlbumDataManager data = AlbumDataManager.getInstance();

        List<GroupEntity> albums = data.getGroups();
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).getBucketName());
        assertEquals(2, albums.get(0).getCount());
        assertEquals(newest.getAbsolutePath(), albums.get(0).getPath());
        assertEquals("Trip", albums.get(1).getBucketName());

        List<ImageEntity> all = data.getAllMedia();
        assertEquals("new.jpg", new File(all.get(0).getPath()).getName());
        assertEquals("trip.jpg", new File(all.get(1).getPath()).getName());
        assertEquals(2, data.getAllImages().size());
        assertEquals(newest.getAbsolutePath(), data.getAlbumTitle(albums.get(0).getBucketId()));

        data.setHidden(albums.get(1), true);
        assertEquals(1, data.getGroups().size());
        assertEquals(2, data.getImageCount());
        assertTrue(data.getAllMedia().stream().noneMatch(e -> e.getPath().contains("Trip")));
    }
}
