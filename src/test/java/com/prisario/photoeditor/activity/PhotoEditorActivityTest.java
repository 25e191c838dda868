package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaActions;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.save.SaveManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import media.UriUtils;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    /** A PNG photo in the app's files, one colour per half (top, bottom). */
    public static File photo(String name, int width, int height, int top, int bottom) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, y < height / 2 ? top : bottom);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor as the camera review opens it, laid out on a phone-sized screen, once the photo is read. */
    public static ActivityController<PhotoEditorActivity> open(EditorParams params) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(EditorParams.EXTRA_PARAMS, params);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible();
        idleUntil(() -> controller.get().getCurrentBitmap() != null);
        return controller;
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Clears the screens' click debounce, whose clock restarts with each test. */
    public static void clearClickDebounce() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.lb.library.ClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    /** Clicks the save button and returns the pictures it added to the default save folder. */
    public static java.util.List<File> saveToDefaultFolder(android.view.View save) throws Exception {
        clearClickDebounce();
        File dir = new File(UriUtils.SAVE_PATHS[0]);
        java.util.List<File> before = dir.exists() ? java.util.Arrays.asList(dir.listFiles()) : new java.util.ArrayList<>();
        save.performClick();
        idleUntil(() -> !SaveManager.getInstance().isSaving());
        java.util.List<File> added = new java.util.ArrayList<>(java.util.Arrays.asList(dir.listFiles()));
        added.removeAll(before);
        return added;
    }

    /** Save writes the picture, at the photo's size, into the folder the caller gave, and reports OK. */
    @Test
    public void saveWritesThePictureToTheCallersFolder() throws Exception {
        File photo = photo("edit.png", 120, 80, Color.RED, Color.BLUE);
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
        PhotoEditorActivity activity = open(new EditorParams().setSavePath(saveDir.getPath()).setPhotoPath(photo.getPath())).get();

        activity.findViewById(R.id.save).performClick();
        idleUntil(() -> !SaveManager.getInstance().isSaving());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] files = saveDir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
        assertTrue(Color.red(saved.getPixel(60, 10)) > 200);
        assertTrue(Color.blue(saved.getPixel(60, 70)) > 200);
    }

    /**
     * The gallery's edit action opens the editor on a camera photo; fit at
     * 3:4, fit's save, then the editor's save: a 3:4 picture of the output width, the photo across
     * its width, centred, on the blurred photo.
     */
    @Test
    public void fitFromTheGalleryEditSavesTheChosenRatioWithThePhotoCentred() throws Exception {
        CameraTestSupport.setUpDevice();
        // 400 x 200: a green band over the top tenth, red below
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, Color.GREEN);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/fit.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery's edit action on that photo, from the preview screen it belongs to
        ImageEntity entity = new ImageEntity();
        entity.setPath(file.getPath());
        entity.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        MediaActions.edit(preview, entity);
        PhotoEditorActivity editor = (PhotoEditorActivity) CameraTestSupport.follow(preview, 1);
        idleUntil(() -> editor.getCurrentBitmap() != null);

        ViewGroup tools = editor.findViewById(R.id.navigation_layout);
        tools.getChildAt(0).performClick();
        Fragment fit = editor.getSupportFragmentManager().findFragmentById(R.id.id_poster_fragment);
        GalleryTestSupport.settle(() -> false);
        ViewGroup fitTools = fit.getView().findViewById(R.id.navigation_layout);
        clearClickDebounce();
        fitTools.getChildAt(0).performClick();
        RecyclerView ratios = editor.getWindow().getDecorView().findViewById(R.id.ratio_recycler);
        GalleryTestSupport.settle(() -> ratios.findViewHolderForAdapterPosition(3) != null);
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        GalleryTestSupport.settle(() -> false);
        fit.getView().findViewById(R.id.save).performClick();
        idleUntil(() -> editor.getCurrentBitmap().getWidth() != 400);
        java.util.List<File> added = saveToDefaultFolder(editor.findViewById(R.id.save));
        assertEquals(1, added.size());
        Bitmap saved = BitmapFactory.decodeFile(added.get(0).getPath());
        int w = saved.getWidth();
        assertEquals(1080, w);
        assertEquals(4 / 3f, saved.getHeight() / (float) w, 0.01f);
        // the photo (w x w/2) starts at (4w/3 - w/2) / 2 = 5w/12: green just inside, background red just above
        int top = 5 * w / 12;
        assertTrue(Color.green(saved.getPixel(w / 2, top + w / 40)) > 200);
        assertTrue(Color.red(saved.getPixel(w / 2, top - w / 40)) > 200);
        assertTrue(Color.red(saved.getPixel(w / 2, top + w / 4)) > 200);
    }
}
