package com.welmerix.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lb.library.ActivityTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import bitmapstyle.BitmapStyleManager;
import pen.BitmapPen;
import pen.EraserPen;
import pen.Pen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

    private Application app;
    private DrawView drawView;
    private final int[] counts = new int[2];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        drawView = new DrawView(app);
        drawView.layout(0, 0, 200, 200);
        drawView.setDrawEnable(true);
        drawView.setDrawConfigure(new DrawConfigure().setColor(Color.RED, false).setOpacity(100)
                .setMinStrokeWidth(2).setMaxStrokeWidth(22).setSizeProgress(50));
        DrawStackManager.getInstance().addListener((undo, redo) -> {
            counts[0] = undo;
            counts[1] = redo;
        });
    }

    @After
    public void tearDown() {
        DrawStackManager.getInstance().release();
    }

    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 180; x += 10) {
            drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, y, 0));
    }

    /** A stroke paints the layer in the pen colour along its path; undo and redo step through the strokes. */
    @Test
    public void strokesUndoAndRedo() {
        List<Pen> pens = PenFactory.createPens(app);
        drawView.setPen(pens.get(0));
        stroke(60);
        stroke(140);
        assertEquals(2, counts[0]);
        Bitmap drawn = drawView.createSaveBitmap();
        assertEquals(Color.RED, drawn.getPixel(100, 60));
        assertEquals(Color.RED, drawn.getPixel(100, 140));
        assertEquals(0, drawn.getPixel(100, 100));

        drawView.setCacheFilePath(DrawStackManager.getInstance().getUndoCachePath());
        assertEquals(Color.RED, drawView.createSaveBitmap().getPixel(100, 60));
        assertEquals(0, drawView.createSaveBitmap().getPixel(100, 140));
        String path = DrawStackManager.getInstance().getUndoCachePath();
        assertNull(path);
        drawView.setCacheFilePath(path);
        assertEquals(0, drawView.createSaveBitmap().getPixel(100, 60));
        assertEquals(0, counts[0]);
        assertEquals(2, counts[1]);

        drawView.setCacheFilePath(DrawStackManager.getInstance().getRedoCachePath());
        assertEquals(Color.RED, drawView.createSaveBitmap().getPixel(100, 60));
        assertEquals(0, drawView.createSaveBitmap().getPixel(100, 140));
        // A new stroke ends the redo history.
        stroke(100);
        assertEquals(0, counts[1]);

        // Done keeps the drawing; the saved drawing is what "no history" shows again.
        drawView.saveCacheBitmap();
        DrawStackManager.getInstance().clear();
        drawView.setCacheFilePath(null);
        assertEquals(Color.RED, drawView.getSaveCacheBitmap().getPixel(100, 100));
    }

    /** The brush pen prints the brush's stamps, and the eraser clears the layer under its path. */
    @Test
    public void brushStampsAndEraser() {
        BitmapPen brush = (BitmapPen) PenFactory.createPens(app).get(3);
        brush.setBitmapStyle(BitmapStyleManager.getInstance().getBitmapStyles().get(0));
        drawView.setPen(brush);
        stroke(100);
        int stamped = drawView.createSaveBitmap().getPixel(100, 100);
        assertEquals(Color.rgb(255, 64, 64), stamped);

        drawView.setPen(new EraserPen(app));
        long t = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 180, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 180, 0));
        Bitmap erased = drawView.createSaveBitmap();
        assertEquals(0, erased.getPixel(100, 100));
        assertTrue(Color.alpha(erased.getPixel(40, 100)) > 0);
    }
}
