package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;

/** The single editor's cut-out and poster tools and the template screen, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CutoutPosterTest {

    /** The photo as a PNG in the camera folder, the newest there. */
    private static void write(Bitmap photo, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The device, and a 400x200 photo, red over blue, the newest in the camera folder. */
    private static void redOverBlueInTheCameraFolder() throws IOException {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas top = new Canvas(photo);
        top.clipRect(0, 0, 400, 100);
        top.drawColor(Color.RED);
        write(photo, "poster.png");
    }

    /** One picture saved: the first poster's 600x800 with the photo (red over blue) filling each of its cells on white. */
    private static void assertFirstPosterFilled(List<File> added) {
        assertEquals(1, added.size());
        Bitmap saved = BitmapFactory.decodeFile(added.get(0).getPath());
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
        assertTrue(CollageDecorTest.near(saved.getPixel(20, 20), Color.WHITE));
        assertTrue(CollageDecorTest.near(saved.getPixel(300, 140), Color.RED));
        assertTrue(CollageDecorTest.near(saved.getPixel(300, 340), Color.BLUE));
        assertTrue(CollageDecorTest.near(saved.getPixel(165, 535), Color.RED));
        assertTrue(CollageDecorTest.near(saved.getPixel(435, 685), Color.BLUE));
    }

    /**
     * In the collage reached from the start, the sticker menu's custom tab "+" picks a photo, which opens the cut-out; the shape
     * tab's circle, confirm and done return the path of a 300x300 PNG of the photo's middle square
     * (transparent round it), which the collage adds as a sticker.
     */
    @Test
    public void cutoutFromTheStickerMenuReturnsA300PxStickerOfTheCutRegion() throws Exception {
        CameraTestSupport.setUpDevice();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // 300 x 100 in the camera folder: green | red | blue | green bands of 100, 50, 50, 100
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x < 100 || x >= 200 ? Color.GREEN : x < 150 ? Color.RED : Color.BLUE);
            }
        }
        PhotoSelectActivityTest.photo("white.png", Color.WHITE, System.currentTimeMillis() - 60_000);
        write(photo, "cut.png");
        CollageActivity collage = CollageActivityTest.fromGallery();
        CollageDecorTest.idle(collage, 1000);

        CollageDecorTest.nav(collage, 3);
        View menu = collage.findViewById(R.id.function_layout);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0).performClick();
        CollageDecorTest.idle(collage, 600);
        menu.findViewById(R.id.custom_sticker_add).performClick();
        PhotoSelectActivity picker = (PhotoSelectActivity) CameraTestSupport.follow(collage, 1);
        RecyclerView grid = picker.findViewById(R.id.photo_recycler);
        CollageDecorTest.until(collage, () -> grid.getAdapter().getItemCount() > 1);
        PhotoSelectActivityTest.tap(CollageActivityTest.item(picker, grid, 1));
        CameraTestSupport.returnResult(collage, picker);

        // The save-sticker tip was seen before: its bobbing (10001 x 500 ms) would run Robolectric's
        // clock 5000 s ahead, past the camera's sleep delay and into the next tests' timing.
        EditorConfig.getInstance().setStickerTipsEnabled(false);
        PhotoEditorActivity editor = (PhotoEditorActivity) CameraTestSupport.follow(collage, 1);
        CollageDecorTest.until(collage, () -> editor.findViewById(R.id.cutout_shape_view) != null);
        ViewGroup tabs = editor.findViewById(R.id.id_poster_fragment).findViewById(R.id.navigation_layout);
        tabs.getChildAt(1).performClick();
        editor.findViewById(R.id.confirm).performClick();
        CollageDecorTest.until(collage, () -> editor.findViewById(R.id.cutout_edit_done) != null);
        editor.findViewById(R.id.cutout_edit_done).performClick();
        CollageDecorTest.until(collage, editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("CUTOUT_PATH");
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap sticker = BitmapFactory.decodeFile(path, options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(300, sticker.getWidth());
        assertEquals(300, sticker.getHeight());
        assertEquals(0, Color.alpha(sticker.getPixel(10, 10)));
        assertEquals(0, Color.alpha(sticker.getPixel(290, 290)));
        assertTrue(CollageDecorTest.near(sticker.getPixel(75, 150), Color.RED));
        assertTrue(CollageDecorTest.near(sticker.getPixel(225, 150), Color.BLUE));
        assertEquals(255, Color.alpha(sticker.getPixel(150, 150)));

        CameraTestSupport.returnResult(collage, editor);
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        CollageDecorTest.until(collage, () -> stickers.getStickerCount() == 1);
    }

    /**
     * From the start, the camera roll's edit button opens the editor on the photo; its template tool, the first poster (600x800,
     * three cells), the poster's save, then the editor's save: a 600x800 picture with the photo
     * (red over blue) filling each cell on the template's white.
     */
    @Test
    public void posterFromTheEditorSavesTheTemplateSizeWithThePhotoInEachCell() throws Exception {
        redOverBlueInTheCameraFolder();
        PhotoPreviewActivity preview = GalleryTestSupport.openCameraRoll();
        GalleryTestSupport.tap(preview.findViewById(R.id.imagePager_edit));
        PhotoEditorActivity editor = (PhotoEditorActivity) CameraTestSupport.follow(preview, 1);
        PhotoEditorActivityTest.idleUntil(() -> editor.getCurrentBitmap() != null);

        PhotoEditorActivityTest.clearClickDebounce();
        ViewGroup tools = editor.findViewById(R.id.navigation_layout);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (Integer.valueOf(4).equals(tools.getChildAt(i).getTag())) {
                tools.getChildAt(i).performClick();
            }
        }
        Fragment poster = editor.getSupportFragmentManager().findFragmentById(R.id.id_poster_fragment);
        GalleryTestSupport.settle(() -> CollageDecorTest.shownList(poster.getView(), R.id.bg_rv_images) != null);
        CollageDecorTest.shownList(poster.getView(), R.id.bg_rv_images).getChildAt(0).performClick();
        GalleryTestSupport.settle(() -> ((PosterFragment) poster).getCurrentTemplate() != null);
        poster.getView().findViewById(R.id.save).performClick();
        PhotoEditorActivityTest.idleUntil(() -> editor.getCurrentBitmap().getWidth() == 600);
        List<File> added = PhotoEditorActivityTest.saveToDefaultFolder(editor.findViewById(R.id.save));

        assertFirstPosterFilled(added);
    }

    /**
     * From the start, the gallery home's Template entry: the photo (red over blue) picked, the
     * template list's first poster (600x800, three cells) filled with it and saved: a 600x800 picture
     * with the photo filling each cell on the template's white.
     */
    @Test
    public void templateFromTheMainMenuIsFilledWithThePickedPhotoAndSaved() throws Exception {
        redOverBlueInTheCameraFolder();
        PhotoSelectActivity picker = (PhotoSelectActivity) FreestyleActivityTest.fromMainMenu("Template");
        RecyclerView grid = picker.findViewById(R.id.photo_recycler);
        GalleryTestSupport.settle(() -> grid.getAdapter().getItemCount() > 1);
        PhotoSelectActivityTest.tap(CollageActivityTest.item(picker, grid, 1));
        picker.findViewById(R.id.select_done).performClick();
        TemplateActivity template = (TemplateActivity) CameraTestSupport.follow(picker, 1);
        View root = template.getWindow().getDecorView();
        GalleryTestSupport.settle(() -> CollageDecorTest.shownList(root, R.id.recycle_view) != null);
        CollageDecorTest.shownList(root, R.id.recycle_view).getChildAt(0).performClick();
        GalleryTestSupport.settle(() -> template.findViewById(R.id.template_edit_layout).isShown());
        List<File> added = PhotoEditorActivityTest.saveToDefaultFolder(template.findViewById(R.id.save));

        assertFirstPosterFilled(added);
    }
}
