package borderdata;

import android.content.Context;
import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;
import com.lb.library.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import border.BorderEntity;
import helper.FolderPaths;

/**
 * The fit tool's style frames, read once from assets config/fit_border.xml
 * ({@code <border id zipName thumbName/>}). An archive shipped in the assets (fit_border/zipName)
 * is copied to the "FitBorder" folder, where downloaded ones go too, so a built-in frame counts as
 * downloaded; each unpacks into a folder named after its archive.
 */
public class BorderManager {

    private static final String CONFIG = "config/fit_border.xml";
    private static final String ASSET_FOLDER = "fit_border";
    private static final BorderManager INSTANCE = new BorderManager();

    private List<BorderEntity> borderEntities;

    public static BorderManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<BorderEntity> getBorderEntities() {
        if (borderEntities == null) {
            borderEntities = load(ActivityTracker.getInstance().getApplication());
        }
        return borderEntities;
    }

    private static List<BorderEntity> load(Context context) {
        List<BorderEntity> list = new ArrayList<>();
        AssetManager assets = context.getAssets();
        File folder = new File(FolderPaths.getFolderPath("FitBorder"));
        try (InputStream in = assets.open(CONFIG)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"border".equals(parser.getName())) {
                    continue;
                }
                String zipName = parser.getAttributeValue(null, "zipName");
                File zip = new File(folder, zipName);
                copyBuiltIn(assets, ASSET_FOLDER + "/" + zipName, zip);
                String name = zipName.endsWith(".zip") ? zipName.substring(0, zipName.length() - 4) : zipName;
                list.add(new BorderEntity(parser.getAttributeValue(null, "id"), zip.getAbsolutePath(),
                        new File(folder, name).getAbsolutePath(),
                        FolderPaths.ASSET_PATH + ASSET_FOLDER + "/" + parser.getAttributeValue(null, "thumbName")));
            }
        } catch (Exception e) {
            LogUtil.logException("BorderManager", e);
        }
        return list;
    }

    /** Copies the asset to the file once, when the asset exists (a frame not shipped is downloaded). */
    private static void copyBuiltIn(AssetManager assets, String asset, File file) throws IOException {
        if (file.exists()) {
            return;
        }
        InputStream in;
        try {
            in = assets.open(asset);
        } catch (IOException notShipped) {
            return;
        }
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File part = new File(file.getPath() + ".part");
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        part.renameTo(file);
    }
}
