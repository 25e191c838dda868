package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Puts a downloaded watermark template onto the WaterMarkLayout. A template is the folder its
 * archive unpacks to ("&lt;storage&gt;/watermark/mark&lt;id&gt;/") with a watermark.json:
 * <pre>
 * {"image": "mark.png", "x": 0.05, "y": 0.78, "width": 0.3,
 *  "text": "{location} {date} {time}", "textX": 0.05, "textY": 0.9, "textWidth": 0.9,
 *  "textSize": 0.035, "textColor": "#FFFFFF"}
 * </pre>
 * Places and widths are fractions of the picture, the text size a fraction of its width; the
 * image and the text are each optional. {location} is the place the user edited, else the one the
 * location helper gives, {date} and {time} those of the moment the watermark is applied. A null watermark clears the layout.
 */
public final class WaterMarkUtils {

    private WaterMarkUtils() {
    }

    /** The folder the watermark's archive unpacks to. */
    public static File getTemplateDir(WaterMarkInfo info) {
        return new File(FileUtil.getStorageRoot() + "watermark", "mark" + info.getId());
    }

    /** False, and the layout left empty, when the template cannot be read. */
    public static boolean applyWaterMark(WaterMarkInfo info, WaterMarkLayout layout) {
        WaterMarkLayout.TemplateFrame content = layout.getContent();
        content.removeAllViews();
        layout.setInfo(info);
        if (info == null) {
            return true;
        }
        File dir = getTemplateDir(info);
        String json = IoUtils.readString(new File(dir, "watermark.json"));
        if (json == null) {
            return false;
        }
        JSONObject template;
        try {
            template = new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        Context context = layout.getContext();
        String image = template.optString("image", null);
        if (!TextUtils.isEmpty(image)) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, image).getPath());
            if (bitmap != null) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                imageView.setImageBitmap(bitmap);
                content.addItem(imageView, (float) template.optDouble("x", 0.05),
                        (float) template.optDouble("y", 0.8), (float) template.optDouble("width", 0.3));
            }
        }
        String text = template.optString("text", null);
        if (!TextUtils.isEmpty(text)) {
            Date now = new Date();
            String location = CameraPreferences.getInstance().getEditLocation();
            if (TextUtils.isEmpty(location)) {
                location = LocationHelper.getInstance().getLocationText();
            }
            text = text.replace("{location}", location == null ? "" : location)
                    .replace("{date}", DateFormat.getDateInstance().format(now))
                    .replace("{time}", DateFormat.getTimeInstance(DateFormat.SHORT).format(now)).trim();
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(parseColor(template, "textColor"));
            textView.setShadowLayer(2, 1, 1, 0x99000000);
            float size = (float) template.optDouble("textSize", 0.035);
            int layoutWidth = layout.getLayoutParams() != null && layout.getLayoutParams().width > 0
                    ? layout.getLayoutParams().width : layout.getWidth();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1f, size * layoutWidth));
            content.addItem(textView, (float) template.optDouble("textX", 0.05),
                    (float) template.optDouble("textY", 0.9), (float) template.optDouble("textWidth", 0.9));
        }
        return content.getChildCount() > 0;
    }

    private static int parseColor(JSONObject template, String key) {
        try {
            return Color.parseColor(template.getString(key));
        } catch (JSONException | IllegalArgumentException e) {
            return Color.WHITE;
        }
    }
}
