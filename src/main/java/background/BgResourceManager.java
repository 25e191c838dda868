package background;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import resource.GradientColorEntity;

/**
 * The colours and gradients of the editors' pickers, read once from assets {@value #CONFIG}:
 * {@code <color value="#RRGGBB"/>} and {@code <gradient type="0" orientation="6" colors="#..,#.."/>}
 * entries (type and orientation as in {@link GradientColorEntity}).
 */
public class BgResourceManager {

    public static final String CONFIG = "config/colors.xml";

    private static volatile BgResourceManager instance;

    private final List<GradientColorEntity> colors = new ArrayList<>();
    private final List<GradientColorEntity> gradientColors = new ArrayList<>();

    private BgResourceManager(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("color".equals(parser.getName())) {
                    colors.add(new GradientColorEntity(0, Color.parseColor(parser.getAttributeValue(null, "value"))));
                } else if ("gradient".equals(parser.getName())) {
                    String[] parts = parser.getAttributeValue(null, "colors").split(",");
                    int[] values = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        values[i] = Color.parseColor(parts[i].trim());
                    }
                    gradientColors.add(new GradientColorEntity(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            Integer.parseInt(parser.getAttributeValue(null, "orientation")), values));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("editor colours missing: " + CONFIG, e);
        }
    }

    public static BgResourceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BgResourceManager.class) {
                if (instance == null) {
                    instance = new BgResourceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The plain colours, in file order. */
    public List<GradientColorEntity> getColors() {
        return Collections.unmodifiableList(colors);
    }

    /** The gradients, in file order. */
    public List<GradientColorEntity> getGradientColors() {
        return Collections.unmodifiableList(gradientColors);
    }
}
