package video;

import com.lb.library.ActivityTracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How the video player goes on after a video: stop, repeat it, or play the list round.
 * Kept in the gallery's preferences.
 */
public class VideoLoopManager {

    public static final int LOOP_NONE = 0;
    public static final int LOOP_ONE = 1;
    public static final int LOOP_ALL = 2;

    private static final String KEY = "key_video_loop_mode";
    private static final VideoLoopManager INSTANCE = new VideoLoopManager();

    public static VideoLoopManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public int getLoopMode() {
        int mode = prefs().getInt(KEY, LOOP_NONE);
        return mode < LOOP_NONE || mode > LOOP_ALL ? LOOP_NONE : mode;
    }

    public void setLoopMode(int mode) {
        prefs().edit().putInt(KEY, mode).apply();
    }
}
