package video;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video player plays: the videos of the list a preview showed, from the one tapped. The
 * gallery plays on its own full-screen player (type {@link PlayerConfig#TYPE_SCREEN}); the inline
 * player (type {@link PlayerConfig#TYPE_INLINE}) is not used by this app.
 */
public class VideoPlayerManager {

    /** The kind of player in use. */
    public static class PlayerConfig {
        public static final int TYPE_SCREEN = 1;
        public static final int TYPE_INLINE = 2;

        private final int type;

        PlayerConfig(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final PlayerConfig config = new PlayerConfig(PlayerConfig.TYPE_SCREEN);
    private final List<ImageEntity> playlist = new ArrayList<>();
    private int currentIndex = -1;
    private int mode;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public PlayerConfig getPlayer() {
        return config;
    }

    /**
     * Plays {@code current} within the videos of {@code items} (pictures are skipped); mode 0 on
     * the player screen, 1 inline.
     */
    public void play(List<ImageEntity> items, ImageEntity current, int mode) {
        playlist.clear();
        for (ImageEntity item : items) {
            if (item.isVideo()) {
                playlist.add(item);
            }
        }
        if (!playlist.contains(current)) {
            playlist.add(current);
        }
        currentIndex = playlist.indexOf(current);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public List<ImageEntity> getPlaylist() {
        return playlist;
    }

    public ImageEntity getCurrentEntity() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    /**
     * Moves to the video that follows in the loop mode's order; null when playing stops there.
     */
    public ImageEntity next(int loopMode) {
        if (playlist.isEmpty()) {
            return null;
        }
        if (loopMode == VideoLoopManager.LOOP_ONE) {
            return getCurrentEntity();
        }
        if (currentIndex + 1 < playlist.size()) {
            currentIndex++;
            return getCurrentEntity();
        }
        if (loopMode == VideoLoopManager.LOOP_ALL) {
            currentIndex = 0;
            return getCurrentEntity();
        }
        return null;
    }
}
