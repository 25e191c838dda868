package com.welmerix.draw;

/**
 * Settings of a {@link DrawView}: colour (and whether it came from the colour picker), opacity
 * 0-100, stroke width chosen by a size progress 0-100 between a minimum and a maximum width (px),
 * the smoothing of strokes and the zoom range of the view.
 */
public class DrawConfigure {

    private int color = 0xFFFFFFFF;
    private boolean pickerColor;
    private int opacity = 100;
    private float minStrokeWidth = 4f;
    private float maxStrokeWidth = 60f;
    private int sizeProgress = 20;
    private float touchTolerance = 4f;
    private float smoothFactor = 0.3f;
    private float minScale = 1f;
    private float maxScale = 1f;

    public DrawConfigure setColor(int color, boolean pickerColor) {
        this.color = color;
        this.pickerColor = pickerColor;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** True when the colour was picked from the image rather than taken from the palette. */
    public boolean isPickerColor() {
        return pickerColor;
    }

    public DrawConfigure setOpacity(int opacity) {
        this.opacity = Math.max(0, Math.min(100, opacity));
        return this;
    }

    public int getOpacity() {
        return opacity;
    }

    /** The colour with the opacity applied to its alpha. */
    public int getPaintColor() {
        int alpha = (color >>> 24) * opacity / 100;
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public DrawConfigure setMinStrokeWidth(float minStrokeWidth) {
        this.minStrokeWidth = minStrokeWidth;
        return this;
    }

    public DrawConfigure setMaxStrokeWidth(float maxStrokeWidth) {
        this.maxStrokeWidth = maxStrokeWidth;
        return this;
    }

    public DrawConfigure setSizeProgress(int sizeProgress) {
        this.sizeProgress = Math.max(0, Math.min(100, sizeProgress));
        return this;
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    /** The width between the minimum (progress 0) and the maximum (progress 100). */
    public float getStrokeWidth() {
        return minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * sizeProgress / 100f;
    }

    /** Finger moves shorter than this (px) add no point to the stroke. */
    public DrawConfigure setTouchTolerance(float touchTolerance) {
        this.touchTolerance = touchTolerance;
        return this;
    }

    public float getTouchTolerance() {
        return touchTolerance;
    }

    /** 0 joins the points with straight lines, 1 rounds the stroke the most. */
    public DrawConfigure setSmoothFactor(float smoothFactor) {
        this.smoothFactor = Math.max(0f, Math.min(1f, smoothFactor));
        return this;
    }

    public float getSmoothFactor() {
        return smoothFactor;
    }

    public DrawConfigure setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public DrawConfigure setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
