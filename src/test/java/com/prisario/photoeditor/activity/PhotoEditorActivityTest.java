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

import com.lb.library.ActivityTracker;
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
}
