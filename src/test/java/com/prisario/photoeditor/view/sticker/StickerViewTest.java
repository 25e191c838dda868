package com.prisario.photoeditor.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.TextConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import adjust.HueAdjustItem;

import font.FontManager;
import resource.GradientColorEntity;
import sticker.Sticker;
import undo.OperationHistory;
import undo.StickerEditOperation;
import util.ImageLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    private Application app;
    private StickerView stickerView;
    private final Sticker[] deleted = new Sticker[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        stickerView = new StickerView(app);
        stickerView.layout(0, 0, 400, 400);
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                deleted[0] = sticker;
            }
        });
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A sticker of a local group is added in the middle, moves with the finger and goes with its delete handle. */
    @Test
    public void pictureStickerAddedMovedAndDeleted() throws Exception {
        String path = LocalStickerManager.getLocalStickerGroups(app).get(0).getStickerList().get(0).getPath();
        ImageLoader.addSticker(app, stickerView, path);
        for (int i = 0; i < 200 && stickerView.getStickerCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, stickerView.getStickerCount());
        stickerView.setHandlingSticker(null);
        assertEquals(Color.rgb(230, 40, 40), render().getPixel(200, 200));

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        PointF center = stickerView.getCurrentSticker().getMappedCenterPoint();
        assertEquals(300, center.x, 1);
        stickerView.setHandlingSticker(null);
        assertEquals(0, render().getPixel(200, 200));

        stickerView.setHandlingSticker(stickerView.getStickers().get(0));
        float[] corners = stickerView.getCurrentSticker().getMappedBoundPoints();
        Sticker sticker = stickerView.getCurrentSticker();
        touch(MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(MotionEvent.ACTION_UP, corners[0], corners[1]);
        assertEquals(0, stickerView.getStickerCount());
        assertSame(sticker, deleted[0]);
    }

    /** The photo sticker's eraser clears the picture along the stroke, undo/redo/cancel step through the cut; the adjust filter recolours it. */
    @Test
    public void photoStickerCutoutUndoRedoCancel() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        StickerItem item = new StickerItem(app, photo, "/photo.png", 0);
        stickerView.addSticker(item);
        PointF c = item.getMappedCenterPoint();
        stickerView.setCutoutEnabled(true);
        stickerView.setEraserType(0);
        touch(MotionEvent.ACTION_DOWN, c.x - 50, c.y);
        touch(MotionEvent.ACTION_MOVE, c.x + 50, c.y);
        touch(MotionEvent.ACTION_UP, c.x + 50, c.y);
        assertEquals(0, render().getPixel((int) c.x, (int) c.y));
        assertEquals(Color.BLUE, render().getPixel((int) c.x, (int) c.y - 60));

        item.undo();
        assertEquals(Color.BLUE, render().getPixel((int) c.x, (int) c.y));
        item.redo();
        assertEquals(0, render().getPixel((int) c.x, (int) c.y));
        // The brush paints the picture back.
        stickerView.setEraserType(1);
        touch(MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(MotionEvent.ACTION_UP, c.x, c.y);
        assertEquals(Color.BLUE, render().getPixel((int) c.x, (int) c.y));
        item.cancelCutout();
        stickerView.setCutoutEnabled(false);
        stickerView.setHandlingSticker(null);
        assertEquals(Color.BLUE, render().getPixel((int) c.x + 40, (int) c.y));

        // The adjust filter recolours the picture.
        HueAdjustItem hue = new HueAdjustItem();
        hue.setValue(30);
        stickerView.setAdjustFilter(app, item, hue);
        assertNotEquals(Color.BLUE, render().getPixel((int) c.x, (int) c.y));
    }

    /** Typed text is drawn in its fill colour; a recorded colour edit is undone and redone. */
    @Test
    public void textStickerColourAndUndo() {
        TextSticker text = new TextSticker(app, 0);
        List<FontEntity> fonts = FontManager.getInstance().getFonts();
        text.setText("HI").setFontEntity(fonts.get(0)).refreshLayout();
        text.setFillColor(new GradientColorEntity(0, Color.GREEN), false);
        stickerView.addSticker(text);
        stickerView.setHandlingSticker(null);
        assertTrue(countColour(render(), Color.GREEN) > 50);

        StickerEditOperation operation = new StickerEditOperation(text);
        operation.recordBefore();
        text.setFillColor(new GradientColorEntity(0, Color.MAGENTA), false);
        operation.recordAfter();
        OperationHistory.getInstance().addOperation(operation);
        assertEquals(0, countColour(render(), Color.GREEN));

        OperationHistory.getInstance().undo();
        assertNotEquals(0, countColour(render(), Color.GREEN));
        OperationHistory.getInstance().redo();
        assertEquals(0, countColour(render(), Color.GREEN));
        assertNotEquals(0, countColour(render(), Color.MAGENTA));

        // A preset with a background box fills the box behind the text.
        TextConfig boxed = TextConfigLoader.loadTextConfigs(app).get(2);
        text.setTextConfig(boxed);
        PointF c = text.getMappedCenterPoint();
        float[] corner = text.getMappedBoundPoints();
        assertEquals(Color.rgb(255, 80, 80), render().getPixel((int) corner[0] + 12, (int) c.y));
    }

    private static int countColour(Bitmap bitmap, int colour) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == colour) count++;
            }
        }
        return count;
    }

    /** The history keeps the newest first, once each, and survives a new read of the preferences. */
    @Test
    public void recentStickers() {
        LocalStickerManager.addRecentSticker("a");
        LocalStickerManager.addRecentSticker("b");
        LocalStickerManager.addRecentSticker("a");
        List<LocalSticker> recent = LocalStickerManager.getStickers();
        assertEquals(2, recent.size());
        assertEquals("a", recent.get(0).getPath());
        LocalStickerManager.deleteSticker(new LocalSticker("a"));
        assertEquals("b", LocalStickerManager.getStickers().get(0).getPath());
    }
}
