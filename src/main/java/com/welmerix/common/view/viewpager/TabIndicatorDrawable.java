package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Selected-tab indicator of a fixed size: a rounded bar width x height, centred horizontally in the
 * bounds the TabLayout gives it (the selected tab) and sitting on their bottom. Its colour is the
 * theme's colorAccent unless the TabLayout tints it.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mWidth;
    private final int mHeight;
    private final int mColor;
    private ColorStateList mTint;
    private int mAlpha = 0xFF;

    public TabIndicatorDrawable(Context context, int width, int height) {
        mWidth = width;
        mHeight = height;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mColor = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
        updateColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = Math.min(mWidth, bounds.width());
        float height = Math.min(mHeight, bounds.height());
        float left = bounds.centerX() - width / 2f;
        mRect.set(left, bounds.bottom - height, left + width, bounds.bottom);
        float radius = height / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mTint = tint;
        updateColor();
    }

    @Override
    public boolean isStateful() {
        return mTint != null && mTint.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor();
    }

    private boolean updateColor() {
        int color = mTint == null ? mColor : mTint.getColorForState(getState(), mTint.getDefaultColor());
        int newColor = (color & 0x00FFFFFF) | ((Color.alpha(color) * mAlpha / 0xFF) << 24);
        if (newColor == mPaint.getColor()) {
            return false;
        }
        mPaint.setColor(newColor);
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        updateColor();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
