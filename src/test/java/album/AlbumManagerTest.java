package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import data.AlbumDataManager;
import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlbumManagerTest {

    /** Trashing takes the file out of its album and the media store; restoring brings both back. */
    @Test
    public void trashAndRestore() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        MediaProviderStandIn.register();
        File file = data.AlbumDataManagerTest.photo("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        AlbumDataManager data = AlbumDataManager.getInstance();
        ImageEntity entity = data.findByPath(file.getAbsolutePath());
        assertNotNull(entity);

        assertTrue(AlbumManager.getInstance().moveToTrash(Collections.singletonList(entity)));
        assertFalse(file.exists());
        assertNull(data.findByPath(file.getAbsolutePath()));
        List<ImageEntity> trash = AlbumManager.getInstance().getTrashImages();
        assertEquals(1, trash.size());
        assertTrue(trash.get(0).getTrashTime() > 0);

        assertTrue(AlbumManager.getInstance().restoreFromTrash(trash));
        assertTrue(file.exists());
        assertNotNull(data.findByPath(file.getAbsolutePath()));
        assertEquals(0, AlbumManager.getInstance().getTrashImages().size());
    }
}
