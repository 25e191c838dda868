package update;

import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a resource list: the copy downloaded earlier into the app's storage when there is one,
 * else the one bundled in the assets.
 */
public abstract class ListLoader {

    protected abstract String getAssetPath();

    /**
     * Where the list is downloaded from.
     */
    protected abstract String getRemoteUrl(boolean test);

    protected abstract String getLocalPath(boolean test);

    protected abstract List parseList(InputStream inputStream) throws IOException, XmlPullParserException;

    /**
     * The list; null when neither copy can be read.
     */
    List load() {
        InputStream in = null;
        try {
            File local = new File(getLocalPath(false));
            if (local.isFile()) {
                in = new FileInputStream(local);
            } else {
                AssetManager assets = ActivityTracker.getInstance().getApplication().getAssets();
                in = assets.open(getAssetPath());
            }
            return parseList(in);
        } catch (IOException | XmlPullParserException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
