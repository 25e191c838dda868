package com.prisario.photoeditor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Paints an editor's background object over w x h: an Integer colour, a gradient Drawable, a
 * matte Shader (tiled) or a Bitmap (centre-cropped), with the caller's paint and matrix.
 */
public final class BackgroundPainter {

    private BackgroundPainter() {
    }

    /** Returns false, painting nothing, when bg is none of those kinds. */
    public static boolean paint(Canvas canvas, Object bg, int w, int h, Paint paint, Matrix matrix) {
        if (bg instanceof Integer) {
            canvas.drawColor((Integer) bg);
        } else if (bg instanceof Drawable) {
            Drawable drawable = (Drawable) bg;
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } else if (bg instanceof Shader) {
            paint.setShader((Shader) bg);
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
        } else if (bg instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bg;
            float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            return false;
        }
        return true;
    }
}
