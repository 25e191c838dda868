package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The photo stretched to the view, with a frame's picture ("frame.png" in its unzipPath)
 * stretched over it.
 */
public class FrameView extends AppCompatImageView {

    public static final String FRAME_FILE = "frame.png";

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /** Shows the frame over the photo; null shows the photo alone. */
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        frameBitmap = frame == null ? null : decodeFrame(frame);
        invalidate();
    }

    /** The frame's picture, or null when it cannot be read. */
    public static Bitmap decodeFrame(FrameBean.Frame frame) {
        if (frame.getUnzipPath() == null) return null;
        try (InputStream in = new FileInputStream(new File(frame.getUnzipPath(), FRAME_FILE))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
