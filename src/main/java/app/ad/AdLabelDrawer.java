/*
 * Draws a small caption centred along the bottom edge of a canvas that names an ad unit. The
 * caption is the id without its "ADMOB_" prefix, a slash, then the last slash-separated segment of
 * the id in the group RequestBuilder returns for it, or "error". drawLabel builds the text with
 * formatAdUnitLabel, fills a rectangle just wider than the text, then draws the text over it. Both
 * steps use one Paint, which is created on first use and recoloured on each call.
 */
package app.ad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.ActivityTracker;
import com.lb.library.DensityUtils;

public class AdLabelDrawer {
    private Paint labelPaint;

    /**
     * E.g. "ADMOB_X" whose group id is "a/b/42" gives "X/42"; a null group, or a group id with no
     * slash, gives "X/error".
     */
    private String formatAdUnitLabel(String adUnitId) {
        StringBuilder builder = new StringBuilder();
        if (adUnitId.startsWith("ADMOB_")) {
            builder.append(adUnitId.substring(6));
        } else {
            builder.append(adUnitId);
        }
        builder.append("/");
        AdmobIdGroup group = RequestBuilder.getAdmobIdGroup(adUnitId);
        int index = -1;
        if (group != null) {
            index = group.getId().lastIndexOf("/");
        }
        if (index >= 0) {
            builder.append(group.getId().substring(index + 1));
        } else {
            builder.append("error");
        }
        return builder.toString();
    }

    public void drawLabel(Canvas canvas, int width, int height, String adUnitId) {
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setColor(0x80FF0000);
            labelPaint.setTextSize(DensityUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 10));
            labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
            labelPaint.setStyle(Paint.Style.FILL);
        }
        String label = formatAdUnitLabel(adUnitId);
        float textWidth = labelPaint.measureText(label);
        float textHeight = DensityUtils.getTextHeight(labelPaint);
        labelPaint.setColor(0xFFEAE8EA);
        // The rectangle reaches 2 px past each side of the text, e.g. a width of 300 and text 100
        // wide give left 98 and right 202.
        float left = (width - textWidth) / 2f;
        float top = height - textHeight - 1;
        float right = (width + textWidth) / 2f + 2;
        float bottom = height;
        canvas.drawRect(left - 2, top, right, bottom, labelPaint);
        labelPaint.setColor(0xFF2CBAD3);
        // The rectangle's vertical middle, less 0.5, is handed to getTextBaseline to place the
        // text inside the filled band.
        canvas.drawText(label, left, DensityUtils.getTextBaseline(labelPaint, (bottom - textHeight / 2) - 0.5f), labelPaint);
    }
}
