package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageDecorTest.idle;
import static com.prisario.photoeditor.activity.CollageDecorTest.nav;
import static com.prisario.photoeditor.activity.CollageDecorTest.near;
import static com.prisario.photoeditor.activity.CollageDecorTest.save;
import static com.prisario.photoeditor.activity.CollageDecorTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewRootImpl;

import background.BgResourceManager;
import font.FontManager;
import photo.video.filter.hd.camera.R;

/** A text sticker typed in the collage editor, with its font, preset, style and colour, in the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageTextTest {

    /**
     * The editor's window in front with focus, and a soft keyboard as the platform has it: while it
     * is up the window's visible frame is 800 px shorter, and each change lays the window out again.
     */
    static void keyboard(CollageActivity collage) {
        View decor = collage.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callWindowFocusChanged(true);
        InputMethodManager imm = (InputMethodManager) collage.getSystemService(Context.INPUT_METHOD_SERVICE);
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        shadowOf(imm).setSoftInputVisibilityHandler(visible -> {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visible ? height - 800 : height);
            decor.requestLayout();
        });
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Counts the pixels near the colour inside and outside the box. */
    static int[] count(Bitmap out, RectF box, int color) {
        int[] n = new int[2];
        for (int y = 0; y < out.getHeight(); y += 2) {
            for (int x = 0; x < out.getWidth(); x += 2) {
                if (near(out.getPixel(x, y), color)) n[box.contains(x, y) ? 0 : 1]++;
            }
        }
        return n;
    }

    /**
     * Text typed with the keyboard becomes a text sticker in the first font when the keyboard
     * closes; the font, a preset with a box, bold and a fill colour picked on its menu are saved
     * within its bounds;
     * a cancelled re-edit keeps the text, and the delete handle takes the sticker out of the picture.
     */
    @Test
    public void typedTextIsSavedInItsFontStyleAndColour() throws Exception {
        CollageActivity collage = CollageDecorTest.openCollage(Color.WHITE);
        keyboard(collage);
        nav(collage, 4);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.edit_text_layout).getVisibility());
        EditText edit = collage.findViewById(R.id.edit_text);
        edit.setText("Hi");
        collage.findViewById(R.id.edit_ok).performClick();
        idle(collage, 600);
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        TextSticker text = stickers.getCurrentTextSticker();
        assertEquals("Hi", text.getText());
        assertEquals(FontManager.getInstance().getFonts().get(0), text.getFontEntity());
        assertEquals(View.GONE, collage.findViewById(R.id.edit_text_layout).getVisibility());

        // the font page is open: the second font; then the preset with a box, bold and a blue fill
        View menu = collage.findViewById(R.id.function_layout);
        shownList(menu, R.id.rv_font).getChildAt(1).performClick();
        idle(collage, 300);
        assertEquals(FontManager.getInstance().getFonts().get(1), text.getFontEntity());
        menu.findViewById(R.id.btn_preset).performClick();
        idle(collage, 300);
        CollageActivityTest.item(collage, shownList(menu, R.id.recycler_text_type), 2).performClick();
        menu.findViewById(R.id.sticker_text_bold).performClick();
        assertTrue(text.isBold());
        menu.findViewById(R.id.btn_color).performClick();
        idle(collage, 300);
        int blue = BgResourceManager.getInstance(collage).getColors().get(8).getColor();
        CollageActivityTest.item(collage, shownList(menu, R.id.text_color_recyclerView), 10).performClick();
        idle(collage, 300);

        float[] p = text.getMappedBoundPoints();
        RectF box = new RectF(Math.min(p[0], p[6]), Math.min(p[1], p[7]), Math.max(p[0], p[6]), Math.max(p[1], p[7]));
        box.inset(-6, -6);
        Bitmap out = save(collage);
        for (int color : new int[]{blue, 0xFFFF5050}) {
            int[] n = count(out, box, color);
            assertTrue(Integer.toHexString(color) + " in the text's bounds: " + n[0], n[0] > 50);
            assertEquals(Integer.toHexString(color) + " outside", 0, n[1]);
        }

        // a re-edit cancelled keeps the text
        menu.findViewById(R.id.btn_show_edit).performClick();
        idle(collage, 300);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.edit_text_layout).getVisibility());
        edit.setText("Bye");
        collage.findViewById(R.id.edit_cancel).performClick();
        idle(collage, 300);
        assertEquals("Hi", text.getText());

        // picked again, its delete handle (top left corner) takes the text out of the picture
        tap(stickers, box.centerX(), box.centerY());
        idle(collage, 300);
        assertEquals(text, stickers.getCurrentSticker());
        tap(stickers, p[0], p[1]);
        idle(collage, 300);
        assertEquals(0, stickers.getStickerCount());
        assertEquals(0, count(save(collage), box, blue)[0]);
    }
}
