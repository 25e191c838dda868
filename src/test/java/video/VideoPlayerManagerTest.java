package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;

import java.util.Arrays;

/** The player plays the videos of the previewed list in the loop mode's order. */
public class VideoPlayerManagerTest {

    private static ImageEntity item(String path, int type) {
        ImageEntity e = new ImageEntity();
        e.setPath(path);
        e.setMediaType(type);
        return e;
    }

    @Test
    public void playsTheListsVideosInLoopOrder() {
        ImageEntity a = item("/a.mp4", ImageEntity.MEDIA_TYPE_VIDEO);
        ImageEntity photo = item("/p.jpg", ImageEntity.MEDIA_TYPE_IMAGE);
        ImageEntity b = item("/b.mp4", ImageEntity.MEDIA_TYPE_VIDEO);
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.play(Arrays.asList(a, photo, b), b, 0);

        assertEquals(Arrays.asList(a, b), manager.getPlaylist());
        assertEquals(b, manager.getCurrentEntity());
        assertEquals(b, manager.next(VideoLoopManager.LOOP_ONE));
        assertEquals(a, manager.next(VideoLoopManager.LOOP_ALL));
        assertEquals(b, manager.next(VideoLoopManager.LOOP_NONE));
        assertNull(manager.next(VideoLoopManager.LOOP_NONE));
    }
}
