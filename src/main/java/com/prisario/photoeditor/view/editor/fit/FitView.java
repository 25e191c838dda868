package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.view.BackgroundPainter;

import blur.BlurUtil;
import resource.GradientColorEntity;

/**
 * The fit tool's canvas: the photo fitted whole into the chosen ratio, over a background (an
 * Integer colour, a gradient Drawable, a matte Shader or a Bitmap: a picture, or a photo blurred by
 * the blur progress), with an optional colour border (border type 1) and shadow around it, and the
 * photo's size and offset of the position menu. Border type 2 means the photo itself already
 * carries a style frame (the fit menus merge it in).
 */
public class FitView extends View {

    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    private int blurProgress;

    private Bitmap originalBitmap;
    private int borderType = 1;
    private int borderColor;
    private int borderWidthProgress = 20;
    private boolean pickerBorderColor;
    private boolean paletteBorderColor;
    private int shadowColor = Color.BLACK;
    private int shadowProgress;
    /** Photo size in percent of the largest fit (50-100). */
    private int photoScale = 100;
    /** Photo offset in percent of the free space on each axis (-100 left/top .. 100 right/bottom). */
    private int offsetX;
    private int offsetY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF photoRect = new RectF();

    public FitView(Context context) {
        this(context, null);
    }

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** The photo to fit; resetPosition puts its size and offset back to the default. */
    public void setOriginalBitmap(Bitmap bitmap, boolean resetPosition) {
        originalBitmap = bitmap;
        if (resetPosition) {
            photoScale = 100;
            offsetX = 0;
            offsetY = 0;
        }
        invalidate();
    }

    public Object getBgObject() {
        return bgObject;
    }

    /** A plain colour; pickerColor when it was sampled with the colour picker. */
    public void setColorBg(int color, boolean pickerColor) {
        this.pickerColor = pickerColor;
        setBg(color);
    }

    public boolean isPickerColor() {
        return bgObject instanceof Integer && pickerColor;
    }

    public void setGradientBg(GradientColorEntity entity) {
        gradientColorEntity = entity;
        setBg(entity.createDrawable());
    }

    /** The gradient shown, or null when the background is not a gradient. */
    public GradientColorEntity getGradientColorEntity() {
        return bgObject instanceof Drawable ? gradientColorEntity : null;
    }

    /** A matte: the drawable picture tiled over the background. */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        if (tile == null) {
            return;
        }
        shaderDrawableId = drawableId;
        setBg(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public int getShaderDrawableId() {
        return bgObject instanceof Shader ? shaderDrawableId : 0;
    }

    /** A picture, centre-cropped over the background ({@link #setImagePath} names it). */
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

    /** A photo blurred by the blur progress; {@link #setBlurImagePath} names it. */
    public void setBlurBg(Bitmap source) {
        blurSource = source;
        setBg(blur(source, blurProgress));
    }

    public String getBlurImagePath() {
        return bgObject instanceof Bitmap ? blurImagePath : null;
    }

    public void setBlurImagePath(String blurImagePath) {
        this.blurImagePath = blurImagePath;
        this.imagePath = blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /** Blur strength 0-10 (a radius of a fortieth of the photo's short side per step). */
    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
        if (blurSource != null && bgObject instanceof Bitmap && blurImagePath != null) {
            setBg(blur(blurSource, blurProgress));
        }
    }

    private static Bitmap blur(Bitmap source, int progress) {
        int radius = Math.min(source.getWidth(), source.getHeight()) * progress / 40;
        return radius <= 0 ? source : BlurUtil.blur(source, radius);
    }

    private void setBg(Object bg) {
        bgObject = bg;
        invalidate();
    }

    /** 1: a colour border around the photo; 2: the photo carries a style frame (no colour border). */
    public void setBorderType(int borderType) {
        this.borderType = borderType;
        invalidate();
    }

    public int getBorderType() {
        return borderType;
    }

    /** The colour border's colour; 0 means no border. */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /** Border width 0-100 (up to a tenth of the photo's short side). */
    public void setBorderWidthProgress(int borderWidthProgress) {
        this.borderWidthProgress = borderWidthProgress;
        invalidate();
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean pickerBorderColor) {
        this.pickerBorderColor = pickerBorderColor;
    }

    public boolean isPaletteBorderColor() {
        return paletteBorderColor;
    }

    public void setPaletteBorderColor(boolean paletteBorderColor) {
        this.paletteBorderColor = paletteBorderColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    /** Shadow blur 0-100 (up to a twentieth of the view's short side); 0 draws none. */
    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
        invalidate();
    }

    public int getPhotoScale() {
        return photoScale;
    }

    public void setPhotoScale(int photoScale) {
        this.photoScale = photoScale;
        invalidate();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    /** The fit picture at scale times the view's size, on a width x height bitmap. */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        drawContent(canvas, getWidth(), getHeight());
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, getWidth(), getHeight());
    }

    private void drawContent(Canvas canvas, int w, int h) {
        drawBackground(canvas, w, h);
        if (originalBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        // The photo fits whole at 100 %, centred, then moves by the offset inside the free space.
        float fit = Math.min((float) w / originalBitmap.getWidth(), (float) h / originalBitmap.getHeight());
        float s = fit * photoScale / 100f;
        float pw = originalBitmap.getWidth() * s;
        float ph = originalBitmap.getHeight() * s;
        float left = (w - pw) / 2f * (1 + offsetX / 100f);
        float top = (h - ph) / 2f * (1 + offsetY / 100f);
        photoRect.set(left, top, left + pw, top + ph);
        float shortSide = Math.min(pw, ph);
        float border = borderType == 1 && borderColor != 0 ? shortSide * borderWidthProgress / 1000f : 0;
        if (shadowProgress > 0) {
            borderPaint.setColor(Color.WHITE);
            borderPaint.setShadowLayer(Math.min(w, h) * shadowProgress / 2000f + 1, 0, 0, shadowColor);
            canvas.drawRect(photoRect.left - border, photoRect.top - border, photoRect.right + border,
                    photoRect.bottom + border, borderPaint);
            borderPaint.clearShadowLayer();
        }
        if (border > 0) {
            borderPaint.setColor(borderColor);
            canvas.drawRect(photoRect.left - border, photoRect.top - border, photoRect.right + border,
                    photoRect.bottom + border, borderPaint);
        }
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate(left, top);
        canvas.drawBitmap(originalBitmap, matrix, paint);
    }

    private void drawBackground(Canvas canvas, int w, int h) {
        BackgroundPainter.paint(canvas, bgObject, w, h, paint, matrix);
    }
}
