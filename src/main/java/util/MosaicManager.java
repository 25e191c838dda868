package util;

import android.content.Context;
import android.util.Xml;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.entity.MosaicGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.collage.CollageConfigPaths;
import helper.FolderPaths;

/**
 * The mosaic kinds of the mosaic tool, read once from assets config/mosaic.xml: {@code <group>}s of
 * {@code <mosaic type thumb>} (thumb: a path in the assets).
 */
public final class MosaicManager {

    private static final MosaicManager INSTANCE = new MosaicManager();
    private List<MosaicGroup> groups;

    public static MosaicManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<MosaicGroup> getGroups() {
        if (groups == null) {
            groups = Collections.unmodifiableList(load(ActivityTracker.getInstance().getApplication()));
        }
        return groups;
    }

    private static List<MosaicGroup> load(Context context) {
        String config = new CollageConfigPaths().mosaicConfig().getName();
        List<MosaicGroup> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(config)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("group".equals(parser.getName())) {
                    list.add(new MosaicGroup());
                } else if ("mosaic".equals(parser.getName()) && !list.isEmpty()) {
                    list.get(list.size() - 1).getMosaicList().add(new MosaicGroup.MosaicEntity(
                            parser.getAttributeValue(null, "type"),
                            FolderPaths.ASSET_PATH + parser.getAttributeValue(null, "thumb")));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("bad " + config, e);
        }
        return list;
    }
}
