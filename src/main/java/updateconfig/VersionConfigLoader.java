package updateconfig;

import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource list's version config (JSON, e.g. {"version":1,"minAppVersion":308}): the copy
 * downloaded earlier into the app's storage when there is one, else the bundled one.
 */
public abstract class VersionConfigLoader {

    protected abstract String getAssetPath();

    /**
     * Where the config is downloaded from.
     */
    protected abstract String getRemoteUrl(boolean test);

    protected abstract String getLocalPath(boolean test);

    /**
     * The config; null when neither copy can be read.
     */
    public JSONObject load() {
        try {
            File local = new File(getLocalPath(false));
            String text;
            if (local.isFile()) {
                text = IoUtils.readString(local);
            } else {
                AssetManager assets = ActivityTracker.getInstance().getApplication().getAssets();
                InputStream in = assets.open(getAssetPath());
                try {
                    text = IoUtils.readString(in);
                } finally {
                    in.close();
                }
            }
            return text == null ? null : new JSONObject(text);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
