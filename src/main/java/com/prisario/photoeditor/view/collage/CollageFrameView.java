package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;

/**
 * The decorative frame laid over the whole collage: the picture "frame.png" in the frame's
 * unzipped folder, stretched to the collage.
 */
public class CollageFrameView extends AppCompatImageView {

    public static final String FRAME_FILE = "frame.png";

    private FrameBean.Frame frame;

    public CollageFrameView(Context context) {
        this(context, null);
    }

    public CollageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /** Shows the frame, or none for null. */
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        if (frame == null || frame.getUnzipPath() == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(BitmapFactory.decodeFile(new File(frame.getUnzipPath(), FRAME_FILE).getPath()));
        }
    }
}
