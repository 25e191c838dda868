package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.ClickUtil;
import com.lb.library.FileUtil;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.draw.DrawView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import background.BgResourceManager;
import standin.download.ResourceServerStandIn;
import media.UriUtils;
import photo.video.filter.hd.camera.R;

/** The collage editor's decorations, each saved into the picture: stickers, text, doodle, frames, filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageDecorTest {

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /** The collage editor from the app's start with one photo of the colour (camera, gallery, collage picker), on a 1080x1920 screen. */
    static CollageActivity openCollage(int color) throws Exception {
        CameraTestSupport.setUpDevice();
        // The click debounce keeps the last click's time across tests, while each test's clock starts anew.
        Field last = ClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        PhotoSelectActivityTest.photo("c.png", color, System.currentTimeMillis());
        CollageActivity collage = CollageActivityTest.fromGallery();
        idle(collage, 1000);
        return collage;
    }

    static void idle(CollageActivity collage, int millis) {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void until(CollageActivity collage, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(collage, 100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until done holds, with real time for downloads from the resource server. */
    static void await(BooleanSupplier done) {
        CameraTestSupport.await(done, 30);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the navigation entry of the type (tag). */
    static void nav(CollageActivity collage, int type) {
        ViewGroup navigation = collage.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (Integer.valueOf(type).equals(navigation.getChildAt(i).getTag())) {
                navigation.getChildAt(i).performClick();
                idle(collage, 600);
                return;
            }
        }
        throw new AssertionError("no navigation entry " + type);
    }

    /** Saves the collage and returns the picture written, after the share screen was opened. */
    static Bitmap save(CollageActivity collage) {
        File folder = new File(UriUtils.SAVE_PATHS[0]);
        int before = folder.list() == null ? 0 : folder.list().length;
        idle(collage, 600);
        collage.findViewById(R.id.action_save).performClick();
        until(collage, () -> folder.list() != null && folder.list().length > before && !SaveManager.getInstance().isSaving());
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File newest = null;
        for (File f : folder.listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(newest.getPath());
        assertNotNull(bitmap);
        return bitmap;
    }

    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 30 && Math.abs(Color.green(pixel) - Color.green(color)) < 30
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    /** The first shown RecyclerView of the given id with items laid out. */
    static RecyclerView shownList(View root, int id) {
        if (root.getId() == id && root.isShown() && ((RecyclerView) root).getChildCount() > 0) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void stroke(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The sticker menu opens on the first local group; a tap puts its sticker in the middle of the picture and into the history. */
    @Test
    public void localStickerIsSaved() throws Exception {
        CollageActivity collage = openCollage(Color.WHITE);
        nav(collage, 3);
        // the first local group's tab (after custom and history)
        View menu = collage.findViewById(R.id.function_layout);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2).performClick();
        idle(collage, 600);
        RecyclerView group = shownList(menu, R.id.local_sticker_list);
        group.getChildAt(0).performClick();
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        until(collage, () -> stickers.getStickerCount() == 1);
        assertEquals(1, LocalStickerManager.getStickers().size());
        Bitmap out = save(collage);
        assertTrue(near(out.getPixel(540, 540), Color.rgb(230, 40, 40)));
        assertTrue(near(out.getPixel(540, 100), Color.WHITE));
    }

    /** A pen stroke across the picture, undone and redone, is saved in the pen colour. */
    @Test
    public void doodleIsSavedAndUndone() throws Exception {
        CollageActivity collage = openCollage(Color.WHITE);
        nav(collage, 5);
        View draw = collage.findViewById(R.id.draw_view);
        stroke(draw, draw.getWidth() * 0.1f, draw.getWidth() * 0.9f, draw.getHeight() / 2f);
        idle(collage, 200);
        View undo = collage.findViewById(R.id.draw_undo);
        assertTrue(undo.isEnabled());
        undo.performClick();
        idle(collage, 600);
        assertEquals(0, ((DrawView) draw).createSaveBitmap().getPixel(draw.getWidth() / 2, draw.getHeight() / 2));
        collage.findViewById(R.id.draw_redo).performClick();
        idle(collage, 600);
        collage.findViewById(R.id.btn_done).performClick();
        int pen = BgResourceManager.getInstance(collage).getColors().get(5).getColor();
        Bitmap out = save(collage);
        assertTrue(near(out.getPixel(540, 540), pen));
        assertTrue(near(out.getPixel(540, 300), Color.WHITE));
    }

    /**
     * The resource server stand-in serves a sample set (call after the set-up, which lets an earlier
     * test's downloads end). The download folders are fixed when DownloadPaths is first used in the
     * JVM, in that test's storage, and every later test shares them: this test's start from none.
     */
    static void serve(File root) throws IOException {
        ResourceServerStandIn.writeSampleSet(root, 2);
        ResourceServerStandIn.start(root);
        FileUtil.delete(new File(DownloadPaths.SAVE_PATH));
    }

    /** The sticker menu's online group downloads from the resource server into its folder, lists its stickers, and one is used. */
    @Test
    public void onlineStickerGroupDownloadsInTheEditor() throws Exception {
        CollageActivity collage = openCollage(Color.WHITE);
        serve(server.getRoot());
        nav(collage, 3);
        View menu = collage.findViewById(R.id.function_layout);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        until(collage, () -> menu.findViewById(R.id.download_button) != null && menu.findViewById(R.id.download_button).isShown());
        menu.findViewById(R.id.download_button).performClick();
        await(() -> shownList(menu, R.id.sticker_list) != null);
        File folder = new File(DownloadPaths.STICKER_DIR + "shapes");
        for (String name : new String[]{"1.png", "2.png", "3.png"}) {
            assertEquals(new File(server.getRoot(), "sticker/shapes/" + name).length(), new File(folder, name).length());
        }
        RecyclerView list = shownList(menu, R.id.sticker_list);
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).performClick();
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        until(collage, () -> stickers.getStickerCount() == 1);
        // 1.png, blue
        assertTrue(near(save(collage).getPixel(540, 540), 0xFF1E88E5));
    }

    /**
     * A built-in frame of the frame menu is drawn round the saved picture, then a frame of the
     * server's catalogue, downloaded and unpacked on a tap; the "no frame" group takes it off again.
     */
    @Test
    public void frameIsSavedAndRemoved() throws Exception {
        CollageActivity collage = openCollage(Color.WHITE);
        serve(server.getRoot());
        nav(collage, 6);
        RecyclerView groups = collage.findViewById(R.id.rv_frame_group);
        // the catalogue updated from the server: a second type, "shop"
        await(() -> groups.getAdapter().getItemCount() == 4);
        RecyclerView frames = collage.findViewById(R.id.rv_item_frame);
        CollageActivityTest.item(collage, groups, 2).performClick();
        idle(collage, 600);
        CollageActivityTest.item(collage, frames, 0).performClick();
        Bitmap framed = save(collage);
        assertTrue(near(framed.getPixel(20, 540), Color.rgb(220, 30, 30)));
        assertTrue(near(framed.getPixel(540, 540), Color.WHITE));

        collage.findViewById(R.id.ib_frame_goback).performClick();
        CollageActivityTest.item(collage, groups, 3).performClick();
        idle(collage, 600);
        CollageActivityTest.item(collage, frames, 0).performClick();
        CollageFrameView frame = collage.findViewById(R.id.collage_frame);
        File wood = new File(DownloadPaths.FRAME_DIR + "wood", "frame.png");
        await(() -> wood.isFile() && frame.getFrame() != null
                && wood.getPath().startsWith(frame.getFrame().getUnzipPath()));
        // applied by itself once unpacked, its group marked
        assertNotNull(CollageActivityTest.item(collage, groups, 3).findViewById(R.id.frame).getForeground());
        assertTrue(near(save(collage).getPixel(20, 540), 0xFF795548));

        collage.findViewById(R.id.ib_frame_goback).performClick();
        CollageActivityTest.item(collage, groups, 1).performClick();
        assertTrue(near(save(collage).getPixel(20, 540), Color.WHITE));
    }
}
