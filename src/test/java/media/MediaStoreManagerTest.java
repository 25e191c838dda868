package media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.ImageEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import data.AlbumDataManagerTest;
import event.DataInsertEvent;
import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreManagerTest {

    public static class Receiver {
        final List<ImageEntity> inserted = new ArrayList<>();

        @Subscribe
        public void onInsert(DataInsertEvent event) {
            inserted.addAll(event.getEntities());
        }
    }

    /** While registered, an item added to the media store reaches the lists as a DataInsertEvent. */
    @Test
    public void newItemInMediaStoreIsPostedAsInserted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        MediaProviderStandIn.register();
        MediaStoreManager manager = MediaStoreManager.getInstance();
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        manager.register(app);
        try {
            manager.refresh();
            settle(() -> false);
            receiver.inserted.clear();

            File file = AlbumDataManagerTest.photo("DCIM/Camera", "new.jpg", System.currentTimeMillis());
            ImageEntity entity = new ImageEntity();
            entity.setPath(file.getAbsolutePath());
            AlbumDataManager.getInstance().insert(entity);
            settle(() -> !receiver.inserted.isEmpty());

            assertEquals(1, receiver.inserted.size());
            assertEquals(file.getAbsolutePath(), receiver.inserted.get(0).getPath());
        } finally {
            manager.unregister(app);
            EventBus.getDefault().unregister(receiver);
        }
    }

    /** Runs the main looper (and the refresh delay) until done holds, for at most two seconds. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
