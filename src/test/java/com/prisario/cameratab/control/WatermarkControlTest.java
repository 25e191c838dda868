package com.prisario.cameratab.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.FileUtil;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import download.DownloadHelper;
import photo.video.filter.hd.camera.R;
import standin.download.ResourceServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkControlTest {
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /** More -> watermark, a template downloaded from the resource server is drawn on the photo. */
    @Test
    public void downloadedWatermarkIsDrawnOnThePhoto() throws Exception {
        CameraTestSupport.setUpDevice();
        writeTemplate(new File(server.getRoot(), "watermark/zip/mark1.zip"), "\"image\":\"mark.png\",\"x\":0.05,\"y\":0.6,\"width\":0.5");
        writeTemplate(new File(server.getRoot(), "watermark/zip/mark2.zip"), "\"text\":\"{location}\",\"textY\":0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ResourceServerStandIn.start(server.getRoot());
        CameraActivity activity = (CameraActivity) CameraTestSupport.start();
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        activity.findViewById(R.id.shutter_btn).performClick();
        File plain = CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10).get(0);

        activity.findViewById(R.id.top_bar_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_watermark).performClick();
        CameraTestSupport.display(activity, 1000);
        ViewPager2 pager = activity.findViewById(R.id.watermark_view_pager);
        assertEquals(5, pager.getAdapter().getItemCount());
        RecyclerView page = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        page.getChildAt(0).performClick();
        WaterMarkLayout layout = activity.findViewById(R.id.water_mark_layout);
        CameraTestSupport.await(layout::canDraw, 10);
        activity.findViewById(R.id.watermark_shoot_btn).performClick();
        List<File> photos = CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 2, 10);
        // The template's picture in the lower left, where the plain shot is blue.
        Bitmap before = upright(plain);
        Bitmap after = upright(photos.get(photos.get(0).equals(plain) ? 1 : 0));
        int x = after.getWidth() * 3 / 10;
        int y = after.getHeight() * 7 / 10;
        assertEquals(Color.BLUE, near(before.getPixel(x, y)));
        assertEquals(Color.MAGENTA, near(after.getPixel(x, y)));

        // "None" takes the watermark off again.
        activity.findViewById(R.id.watermark_none).performClick();
        assertFalse(layout.canDraw());

        // A place template: the place edited on its row goes into the watermark.
        page.getChildAt(1).performClick();
        CameraTestSupport.await(layout::canDraw, 10);
        View row = activity.findViewById(R.id.edit_location);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Activity edit = CameraTestSupport.follow(activity, 1);
        ((EditText) edit.findViewById(R.id.edit_location_text)).setText("Harbour");
        edit.findViewById(R.id.edit_location_save).performClick();
        CameraTestSupport.follow(activity, 1);
        assertEquals("Harbour", ((TextView) activity.findViewById(R.id.current_location_text_view)).getText().toString());
        assertEquals("Harbour", ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());

        // After a restart, the first template, its unpacked folder gone, is unpacked again from
        // its download and drawn.
        activity = (CameraActivity) CameraTestSupport.restart();
        activity.findViewById(R.id.top_bar_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_watermark).performClick();
        CameraTestSupport.display(activity, 1000);
        activity.findViewById(R.id.watermark_none).performClick();
        WaterMarkLayout restarted = activity.findViewById(R.id.water_mark_layout);
        assertFalse(restarted.canDraw());
        assertTrue(FileUtil.delete(new File(DownloadHelper.getWatermarkDir(), "mark1")));
        pager = activity.findViewById(R.id.watermark_view_pager);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        CameraTestSupport.await(restarted::canDraw, 10);
    }

    /** The plain colour a JPEG pixel stands for. */
    private static int near(int pixel) {
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    private static Bitmap upright(File photo) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        Matrix matrix = new Matrix();
        matrix.postRotate(new ExifInterface(photo.getPath()).getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A template archive: watermark.json with the given fields, and a magenta picture. */
    private static void writeTemplate(File zip, String fields) throws Exception {
        zip.getParentFile().mkdirs();
        Bitmap mark = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        mark.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("watermark.json"));
            out.write(("{" + fields + "}").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("mark.png"));
            out.write(png.toByteArray());
        }
    }
}
