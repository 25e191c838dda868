package com.prisario.cameratab.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.base.MagicBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mono.BlackWhiteFilter;
import photo.video.filter.hd.camera.R;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterUITest {

    /** The one photo the shutter saved, decoded as stored. */
    static Bitmap shoot(CameraActivity activity) {
        activity.findViewById(R.id.shutter_btn).performClick();
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        File photo = CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}\\.jpg", 1, 10).get(0);
        return BitmapFactory.decodeFile(photo.getPath());
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** A filter picked in the panel (B&W set, first filter) is on the preview and on the saved photo; a long press keeps it as a favourite. */
    @Test
    public void chosenFilterIsOnThePreviewAndThePhotoAndKeptAsFavourite() {
        CameraTestSupport.setUpDevice();
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.rgb(200, 90, 40));
        CameraStandIn.setFrame(scene);
        CameraActivity activity = (CameraActivity) CameraTestSupport.start();
        activity.findViewById(R.id.filter_btn).performClick();
        CameraTestSupport.display(activity, 500);
        RecyclerView sets = activity.findViewById(R.id.filter_set_recyclerview);
        sets.scrollToPosition(11);
        CameraTestSupport.display(activity, 300);
        sets.findViewHolderForAdapterPosition(11).itemView.performClick();
        CameraTestSupport.display(activity, 1000);
        RecyclerView filters = activity.findViewById(R.id.filter_recyclerview);
        View first = filters.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        first.performLongClick();
        CameraTestSupport.display(activity, 500);

        assertEquals("BW", activity.getCurrentModule().getFilter().getName());
        MagicBaseView preview = activity.findViewById(R.id.gl_surface_view);
        assertTrue(preview.getFilter(BlackWhiteFilter.class) instanceof BlackWhiteFilter);
        assertTrue(CameraPreferences.getInstance().getFavoriteFilters().iterator().next().toString().endsWith("&BW"));

        Bitmap photo = shoot(activity);
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // grey (the scene is orange), as bright as the scene's luminance
        assertTrue(Color.red(pixel) - Color.blue(pixel) < 6);
        assertEquals(0.299 * 200 + 0.587 * 90 + 0.114 * 40, Color.green(pixel), 16);
    }

    /** Blur and vignette turned on in More: the saved photo is blurred across the far edges of the scene's colours and darker in the corners. */
    @Test
    public void blurAndVignetteFromMoreAreOnThePhoto() {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = (CameraActivity) CameraTestSupport.start();
        activity.findViewById(R.id.top_bar_more).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.more_blur).performClick();
        more.findViewById(R.id.more_vignette).performClick();
        CameraTestSupport.display(activity, 500);

        // red | green over blue | white: the colours meet on the middle lines
        Bitmap photo = shoot(activity);
        int w = photo.getWidth();
        int h = photo.getHeight();
        for (int[] corner : new int[][]{{2, 2}, {w - 3, 2}, {2, h - 3}, {w - 3, h - 3}}) {
            int c = photo.getPixel(corner[0], corner[1]);
            assertTrue(Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) < 110);
        }
        int centre = photo.getPixel(w / 4, h / 4);
        assertTrue(Math.max(Color.red(centre), Math.max(Color.green(centre), Color.blue(centre))) > 220);
        // far from the sharp circle in the middle, the two colours either side of a line are mixed
        assertTrue(distance(photo.getPixel(8, h / 2 - 3), photo.getPixel(8, h / 2 + 3)) < 80);
        assertTrue(distance(photo.getPixel(8, h / 2 - 80), photo.getPixel(8, h / 2 + 80)) > 150);
    }
}
