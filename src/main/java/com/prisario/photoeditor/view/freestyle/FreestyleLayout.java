package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import draft.DraftConfig;

/**
 * One card of the freestyle collage: a photo at a centre (x, y, fractions of the collage's size),
 * a width (scale, a fraction of the collage's width) and a turn (degrees), with a border of its
 * own (colour, 0 for none; width 0-100, up to a tenth of the card's short side).
 */
public class FreestyleLayout {

    private FreestylePhoto photo;
    private float x;
    private float y;
    private float scale;
    private float rotation;
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio = 30;

    public FreestyleLayout(FreestylePhoto photo, float x, float y, float scale, float rotation) {
        this.photo = photo;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotation = rotation;
    }

    public FreestylePhoto getPhoto() {
        return photo;
    }

    public void setPhoto(FreestylePhoto photo) {
        this.photo = photo;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setPlace(float x, float y, float scale, float rotation) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotation = rotation;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setBorderColor(int borderColor, boolean pickerBorderColor) {
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    /** The card's picture as drawn: the photo's size scaled to the card width, centred at 0, 0. */
    private RectF cardRect(Bitmap bitmap, int width, int height) {
        float w = scale * width;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        return new RectF(-w / 2f, -h / 2f, w / 2f, h / 2f);
    }

    private float borderWidth(RectF rect) {
        return borderColor == 0 ? 0 : Math.min(rect.width(), rect.height()) * borderRatio / 1000f;
    }

    /** Draws the card (picture already filtered) into a collage of width x height. */
    public void draw(Canvas canvas, Bitmap picture, int width, int height, Paint paint) {
        RectF rect = cardRect(picture, width, height);
        float border = borderWidth(rect);
        canvas.save();
        canvas.translate(x * width, y * height);
        canvas.rotate(rotation);
        if (border > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPaint.setShadowLayer(border, 0, border / 3f, 0x66000000);
            canvas.drawRect(rect.left - border, rect.top - border, rect.right + border, rect.bottom + border, borderPaint);
        }
        canvas.drawBitmap(picture, null, rect, paint);
        canvas.restore();
    }

    /** Whether a point of the collage (width x height) falls on the card. */
    public boolean contains(float px, float py, int width, int height) {
        Bitmap bitmap = photo.getBitmap();
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        inverse.setRotate(-rotation);
        float[] point = {px - x * width, py - y * height};
        inverse.mapPoints(point);
        RectF rect = cardRect(bitmap, width, height);
        float border = borderWidth(rect);
        rect.inset(-border, -border);
        return rect.contains(point[0], point[1]);
    }

    public DraftConfig.DraftLayout toDraftLayout(int photoIndex) {
        DraftConfig.DraftLayout layout = new DraftConfig.DraftLayout();
        layout.setPhotoIndex(photoIndex);
        layout.setX(x);
        layout.setY(y);
        layout.setScale(scale);
        layout.setRotation(rotation);
        layout.setBorderColor(borderColor);
        layout.setPickerBorderColor(pickerBorderColor);
        layout.setBorderRatio(borderRatio);
        return layout;
    }
}
