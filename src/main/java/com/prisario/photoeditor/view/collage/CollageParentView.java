package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.view.BackgroundPainter;

import blur.BlurUtil;
import resource.GradientColorEntity;

/**
 * The collage's frame: it paints the background under the collage and its layers (frame, drawing,
 * stickers). The background object says what it is: an Integer colour, a gradient Drawable, a
 * matte Shader (a tiled picture) or a Bitmap (an image, or a blurred photo).
 */
public class CollageParentView extends FrameLayout {

    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    private int blurProgress = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public CollageParentView(Context context) {
        this(context, null);
    }

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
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
        return shaderDrawableId;
    }

    /** A picture, centre-cropped over the background. */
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
        return blurImagePath;
    }

    public void setBlurImagePath(String blurImagePath) {
        this.blurImagePath = blurImagePath;
        this.imagePath = blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /** Blur strength 0-100 (a radius of up to a tenth of the photo's short side). */
    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
        if (blurSource != null && bgObject instanceof Bitmap && blurImagePath != null) {
            setBg(blur(blurSource, blurProgress));
        }
    }

    private static Bitmap blur(Bitmap source, int progress) {
        int radius = Math.min(source.getWidth(), source.getHeight()) * progress / 1000;
        return radius <= 0 ? source : BlurUtil.blur(source, radius);
    }

    private void setBg(Object bg) {
        bgObject = bg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BackgroundPainter.paint(canvas, bgObject, getWidth(), getHeight(), paint, matrix);
        super.onDraw(canvas);
    }
}
