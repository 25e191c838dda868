package bitmapstyle;

import android.content.Context;
import android.util.Xml;

import com.lb.library.ActivityTracker;
import com.welmerix.draw.PenFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import helper.FolderPaths;
import pen.BitmapStyle;

/**
 * The brushes of the bitmap pen, from the {@code <brush>} entries of assets config/draw.xml:
 * {@code path} names a built-in brush folder in the assets; an online brush has {@code url} (the
 * zip to download) and {@code name}, and is kept under the "Brush" folder once downloaded.
 */
public final class BitmapStyleManager {

    private static final BitmapStyleManager INSTANCE = new BitmapStyleManager();
    private List<BitmapStyle> styles;

    public static BitmapStyleManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<BitmapStyle> getBitmapStyles() {
        if (styles == null) {
            styles = Collections.unmodifiableList(load(ActivityTracker.getInstance().getApplication()));
        }
        return styles;
    }

    private static List<BitmapStyle> load(Context context) {
        List<BitmapStyle> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(PenFactory.CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"brush".equals(parser.getName())) continue;
                String url = parser.getAttributeValue(null, "url");
                if (url == null) {
                    list.add(new BitmapStyle(parser.getAttributeValue(null, "path")));
                } else {
                    String folder = FolderPaths.getFolderPath("Brush") + File.separator + parser.getAttributeValue(null, "name");
                    list.add(new BitmapStyle(folder, true, url, folder + ".zip", parser.getAttributeValue(null, "thumb")));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("bad " + PenFactory.CONFIG, e);
        }
        return list;
    }
}
