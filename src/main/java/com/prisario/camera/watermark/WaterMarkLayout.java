package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.DataChangedEvent;
import events.LocationUpdateEvent;

/**
 * The chosen watermark over the preview, laid out at the preview's size. Its content turns with
 * the device (setRotation), so that it stands upright in the picture; the same drawing goes onto
 * the saved picture (getBitmap, drawCanvas). A template showing the place is applied again when the
 * place is edited (EditLocationActivity) or looked up anew.
 */
public class WaterMarkLayout extends FrameLayout {

    private final TemplateFrame content;

    /** The template shown; null for none. */
    private WaterMarkInfo info;

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new TemplateFrame(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Where WaterMarkUtils puts a template's views. */
    TemplateFrame getContent() {
        return content;
    }

    void setInfo(WaterMarkInfo info) {
        this.info = info;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** The place was edited. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        refreshPlace();
    }

    /** A new fix and its address came in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdate(LocationUpdateEvent event) {
        refreshPlace();
    }

    private void refreshPlace() {
        if (info != null && info.hasLocation()) {
            WaterMarkUtils.applyWaterMark(info, this);
        }
    }

    /** A watermark is shown. */
    public boolean canDraw() {
        return content.getChildCount() > 0;
    }

    /** Sizes the layout to the preview. */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * Turns the watermark to the device orientation (0, 90, 180, 270): on its side it spans the
     * preview's height and reads along it.
     */
    public void setRotation(int degree, int width, int height) {
        boolean side = degree == 90 || degree == 270;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.width = side ? height : LayoutParams.MATCH_PARENT;
        lp.height = side ? width : LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        content.setLayoutParams(lp);
        content.setRotation(degree);
        if (side) {
            // laid out at the new size before it is drawn into a picture
            content.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
            content.layout(0, 0, height, width);
        }
    }

    /** Draws the watermark onto a picture of any size; it covers the picture as it covers the preview. */
    public void drawCanvas(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        canvas.save();
        canvas.scale(canvas.getWidth() / (float) getWidth(), canvas.getHeight() / (float) getHeight());
        draw(canvas);
        canvas.restore();
    }

    /** The watermark at the preview's size, or null when none is shown. */
    public Bitmap getBitmap() {
        if (!canDraw() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Holds a template's views where the template puts them: left, top and width as fractions of
     * its own size (height follows the view's content), so they keep their places at any size.
     */
    static class TemplateFrame extends ViewGroup {

        TemplateFrame(Context context) {
            super(context);
        }

        /** Adds a view at (x, y) with the given width, as fractions of this frame. */
        void addItem(View view, float x, float y, float width) {
            view.setTag(new float[]{x, y, width});
            addView(view, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float[] place = (float[]) child.getTag();
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(place[2] * width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float[] place = (float[]) child.getTag();
                int left = Math.round(place[0] * (r - l));
                int top = Math.round(place[1] * (b - t));
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}
