/*
 * Beauty seek bar that draws its own frame in a fixed order. First comes the progress drawable,
 * mirrored for right-to-left layouts. When the bar is enabled, a label with the current percentage
 * is drawn above the bar along with a small dot on the track, and the thumb is drawn last on top.
 * The dot turns the theme color once progress reaches DEFAULT_VALUE.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.prisario.cameratab.app.App;
import com.lb.library.DensityUtils;
import com.lb.library.RtlUtils;

import photo.video.filter.hd.camera.R;

public class BeautySeekBar extends AppCompatSeekBar {

    public static final int DEFAULT_VALUE = 40;
    private Paint paint;
    private int radius;
    private String text;
    private int margin;
    private int themeColor;

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextSize(DensityUtils.spToPx(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setShadowLayer(1, 0, 0, 0x66000000);
        text = context.getString(R.string.beauty_param_adjust_text);
        // Negative, so the label baseline lies 8dp above the view's top edge.
        margin = DensityUtils.dpToPx(getContext(), -8);
        radius = DensityUtils.dpToPx(context, 3);
        themeColor = context.getResources().getColor(R.color.cameracolorPrimary);
    }

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        boolean layoutRtl = RtlUtils.isRtl(getContext());
        Drawable thumb = getThumb();
        Drawable background = getProgressDrawable();
        int save = canvas.save();
        // Mirrors the progress drawable around the right padding edge so that in RTL it fills from
        // the right.
        if (layoutRtl) {
            canvas.translate(getWidth() - getPaddingRight(), getPaddingTop());
            canvas.scale(-1, 1);
        } else {
            canvas.translate(getPaddingLeft(), getPaddingTop());
        }
        background.draw(canvas);
        canvas.restoreToCount(save);
        if (isEnabled()) {
            // Reset to white each frame, since the previous frame may have left the paint set to
            // themeColor.
            paint.setColor(0xffffffff);
            // The x is the screen center minus the view's left offset in its parent, which centers
            // the label horizontally on the screen.
            canvas.drawText(text + " " + getProgress() + "%", App.screenWidth / 2 - getLeft(), margin, paint);
            if (getProgress() >= DEFAULT_VALUE) {
                paint.setColor(themeColor);
            }
            if (layoutRtl) {
                // The dot sits at 60% of the track width in RTL and 40% otherwise, so both mark
                // the same progress measured from the start side. For example, width 300 with 20px
                // paddings gives x = 20 + 260 * 0.4 = 124 in LTR.
                canvas.drawCircle(getPaddingStart() + (getWidth() - getPaddingStart() - getPaddingEnd()) * 0.6f, getHeight() / 2, radius, paint);
            } else {
                canvas.drawCircle(getPaddingStart() + (getWidth() - getPaddingStart() - getPaddingEnd()) * 0.4f, getHeight() / 2, radius, paint);
            }
        }
        if (thumb != null) {
            save = canvas.save();
            // Drawn last so the thumb covers the dot, and not mirrored, unlike the progress
            // drawable.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
