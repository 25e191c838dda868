package com.prisario.photoeditor.view.multifit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.entity.FrameBean;

import blur.BlurUtil;
import filter.Filter;
import resource.GradientColorEntity;

/**
 * What every multi-fit square shares: the background (each photo's own blur until one background
 * is chosen for all: an Integer colour, a gradient Drawable, a matte Shader or a Bitmap picture,
 * possibly a blurred one), the photo's size, its border and shadow, the frame over the square and
 * the filters applied to every photo.
 */
public class MultiFitConfigure {

    private boolean sameBg;
    private Object bgObject;
    private boolean pickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    private int blurProgress = 2;

    /** Photo size: its longest side over the square's side, 0.2-1. */
    private float scale = 0.9f;
    private int borderColor = Color.WHITE;
    /** Border width 0-100 (up to a tenth of the photo's short side). */
    private int borderWidthRatio;
    private int shadowColor = Color.BLACK;
    /** Shadow blur 0-100. */
    private int shadowSize;
    /** Shadow opacity 0-100. */
    private int shadowOpacity = 60;
    private FrameBean.Frame frame;
    private Filter filter;
    private int filterSetPosition;
    private Filter glitchFilter;
    private Filter adjustFilter;

    /** True when one background is shared; false while each square shows its own photo blurred. */
    public boolean isSameBg() {
        return sameBg;
    }

    /** Back to each square's own blurred photo. */
    public void setNotSameBg() {
        sameBg = false;
        bgObject = null;
        blurImagePath = null;
        imagePath = null;
    }

    public Object getBgObject() {
        return bgObject;
    }

    private void setBg(Object bg) {
        sameBg = true;
        bgObject = bg;
    }

    public void setColorBg(int color, boolean pickerColor) {
        this.pickerColor = pickerColor;
        blurImagePath = null;
        setBg(color);
    }

    public boolean isPickerColor() {
        return bgObject instanceof Integer && pickerColor;
    }

    public void setGradientBg(GradientColorEntity entity) {
        gradientColorEntity = entity;
        blurImagePath = null;
        setBg(entity.createDrawable());
    }

    public GradientColorEntity getGradientColorEntity() {
        return bgObject instanceof Drawable ? gradientColorEntity : null;
    }

    /** A matte: the drawable picture tiled over the square. */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(ActivityTracker.getInstance().getApplication().getResources(), drawableId);
        if (tile == null) {
            return;
        }
        shaderDrawableId = drawableId;
        blurImagePath = null;
        setBg(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public int getShaderDrawableId() {
        return bgObject instanceof Shader ? shaderDrawableId : 0;
    }

    /** A picture, centre-cropped into every square. */
    public void setImageBg(Bitmap bitmap) {
        blurImagePath = null;
        setBg(bitmap);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** One photo, blurred by the blur progress, behind every square ({@link #setBlurImagePath} names it). */
    public void setBlurBg(Bitmap source) {
        blurSource = source;
        setBg(blur(source, blurProgress));
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public void setBlurImagePath(String blurImagePath) {
        this.blurImagePath = blurImagePath;
        this.imagePath = blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /** Blur strength 0-10; each square's own blur follows it too. */
    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
        if (sameBg && blurSource != null && blurImagePath != null && bgObject instanceof Bitmap) {
            bgObject = blur(blurSource, blurProgress);
        }
    }

    /** The picture blurred as the blur progress says (a radius of 25 px per step at most a quarter side). */
    public static Bitmap blur(Bitmap source, int progress) {
        int radius = Math.min(progress * 25, Math.min(source.getWidth(), source.getHeight()) / 4);
        return radius <= 0 ? source : BlurUtil.blur(source, radius);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderWidthRatio() {
        return borderWidthRatio;
    }

    public void setBorderWidthRatio(int borderWidthRatio) {
        this.borderWidthRatio = borderWidthRatio;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }

    public int getShadowOpacity() {
        return shadowOpacity;
    }

    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setFilter(Filter filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    public void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }
}
