package com.prisario.cameratab.module.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import filter.Filter;
import imageprocess.FilterProcessor;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodCameraModuleTest {

    /** A food filter picked in Food mode's strip tints the saved photo as its table says. */
    @Test
    public void foodFilterTintsTheSavedPhoto() throws Exception {
        CameraTestSupport.setUpDevice();
        int colour = Color.rgb(200, 150, 90);
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(colour);
        CameraStandIn.setFrame(scene);
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Food");
        assertTrue(activity.getCurrentModule() instanceof FoodCameraModule);
        activity.findViewById(R.id.filter_btn).performClick();
        CameraTestSupport.display(activity, 500);
        RecyclerView strip = activity.findViewById(R.id.food_filter_recyclerview);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        CameraTestSupport.display(activity, 500);
        Filter filter = activity.getCurrentModule().getFilter();
        assertEquals("Lookup_Yummy", filter.getName());
        // a tap on the preview closes the strip; the filter button that opens it again shows its icon
        CameraTestSupport.tap(activity.findViewById(R.id.gesture_view), 0.5f, 0.4f);
        CameraTestSupport.display(activity, 500);
        ImageView filterButton = activity.findViewById(R.id.filter_btn);
        assertFalse(strip.isShown());
        assertTrue(filterButton.isShown());
        assertNotNull(filterButton.getDrawable());

        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        File file = CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}\\.jpg", 1, 10).get(0);
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        int saved = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);

        Bitmap plain = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        plain.eraseColor(colour);
        FilterProcessor processor = new FilterProcessor(activity);
        processor.setFilter(filter);
        processor.setImage(plain);
        int tinted = processor.render(false).getPixel(0, 0);
        // the table's tint, not the scene's colour
        assertTrue(Math.abs(Color.red(tinted) - Color.red(colour)) + Math.abs(Color.green(tinted) - Color.green(colour))
                + Math.abs(Color.blue(tinted) - Color.blue(colour)) > 30);
        assertEquals(Color.red(tinted), Color.red(saved), 6);
        assertEquals(Color.green(tinted), Color.green(saved), 6);
        assertEquals(Color.blue(tinted), Color.blue(saved), 6);
    }
}
