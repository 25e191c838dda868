package com.welmerix.draw;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pen.BitmapPen;
import pen.Pen;

/**
 * The pens of the draw screens, in the order of the {@code <pen>} entries of assets
 * config/draw.xml: {@code style} 0 solid, 1 dashed, 2 glow, {@code type="bitmap"} the brush pen.
 */
public final class PenFactory {

    public static final String CONFIG = "config/draw.xml";

    private PenFactory() {
    }

    public static List<Pen> createPens(Context context) {
        List<Pen> pens = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open(CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"pen".equals(parser.getName())) continue;
                if ("bitmap".equals(parser.getAttributeValue(null, "type"))) {
                    pens.add(new BitmapPen(context));
                } else {
                    String style = parser.getAttributeValue(null, "style");
                    pens.add(new Pen(context, style == null ? Pen.STYLE_SOLID : Integer.parseInt(style)));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("bad " + CONFIG, e);
        }
        return pens;
    }
}
