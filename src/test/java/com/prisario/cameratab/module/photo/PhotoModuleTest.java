package com.prisario.cameratab.module.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.graphics.Rect;
import android.widget.SeekBar;
import android.hardware.camera2.CaptureRequest;

import com.prisario.cameratab.activity.ReviewPictureActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.camera.CameraManager;
import standin.camera.CameraStandIn;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoModuleTest {
    private CameraActivity activity;
    private File folder;
    private CameraStandIn standIn;

    @Before
    public void setUp() {
        standIn = CameraTestSupport.setUpDevice();
        activity = (CameraActivity) CameraTestSupport.start();
        folder = new File(CameraPreferences.getInstance().getStoragePath());
    }

    /** The plain colour a JPEG pixel stands for. */
    static int near(int pixel) {
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    /** The saved picture as a viewer shows it: turned by its EXIF orientation. */
    static Bitmap upright(File photo) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        Matrix matrix = new Matrix();
        matrix.postRotate(new ExifInterface(photo.getPath()).getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The shutter saves IMG_yyyyMMdd_HHmmss.jpg (back camera) with EXIF, a MediaStore row and the thumbnail. */
    @Test
    public void shutterSavesThePhotoInTheCameraFolder() throws Exception {
        activity.findViewById(R.id.shutter_btn).performClick();
        List<File> photos = CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}\\.jpg", 1, 10);
        File photo = photos.get(0);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // The back camera's 4:3 size, upright, its scene red | green over blue | white.
        Bitmap bitmap = upright(photo);
        assertEquals(1200, bitmap.getWidth());
        assertEquals(1600, bitmap.getHeight());
        assertEquals(Color.RED, near(bitmap.getPixel(300, 400)));
        assertEquals(Color.WHITE, near(bitmap.getPixel(900, 1200)));
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + "=?",
                new String[]{photo.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
        View thumbnail = activity.findViewById(R.id.gallery_btn);
        CameraTestSupport.await(() -> thumbnail.getTag() != null, 10);
        assertEquals(photo.getPath(), thumbnail.getTag());
    }

    private View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    private List<File> photos() {
        File[] files = folder.listFiles((dir, name) -> name.startsWith("IMG_"));
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The 3 s self-timer from the timer popup: nothing before 3 s, the photo after. */
    @Test
    public void selfTimerShootsAfterItsDelay() {
        click(R.id.top_bar_timer);
        popup(R.id.timer_3s).performClick();
        assertEquals(3, CameraPreferences.getInstance().getTimerDelay());
        click(R.id.shutter_btn);
        CameraTestSupport.follow(activity, 2);
        assertTrue(photos().isEmpty());
        CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10);
    }

    /** Switched to the front camera, flash on lights the screen white at full brightness for the shot, which is mirrored. */
    @Test
    public void frontFlashLightsTheScreenForTheShot() throws Exception {
        // The switch is taken only once the camera is open (slow under load).
        CameraTestSupport.await(() -> CameraManager.getInstance().isCameraOpened(), 10);
        click(R.id.switch_camera_switch);
        // The switch runs on a pool thread behind the covered preview: the old preview may still run.
        CameraTestSupport.await(() -> "1".equals(CameraPreferences.getInstance().getCameraId())
                && CameraManager.getInstance().isPreviewing(), 10);
        assertTrue(CameraManager.getInstance().isFrontCamera());
        click(R.id.top_bar_flash);
        popup(R.id.flash_on).performClick();
        assertEquals("FLASH_VALUE_ON", CameraPreferences.getInstance().getFlashState("1"));
        click(R.id.shutter_btn);
        View frame = activity.findViewById(R.id.frame_layout);
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getForeground()).getColor());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
                activity.getWindow().getAttributes().screenBrightness, 0f);
        File photo = CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10).get(0);
        CameraTestSupport.follow(activity, 1);
        assertNull(frame.getForeground());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270,
                new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // the front camera's 4:3 size, upright and mirrored: green at the top left
        Bitmap bitmap = upright(photo);
        assertEquals(960, bitmap.getWidth());
        assertEquals(Color.GREEN, near(bitmap.getPixel(240, 320)));
    }

    /** 16:9 picked on the back camera: the photo is its 16:9 size. */
    @Test
    public void sixteenByNineOnTheBackCamera() throws Exception {
        CameraTestSupport.await(() -> CameraManager.getInstance().isPreviewing(), 10);
        click(R.id.top_bar_resolution);
        popup(R.id.rate_16_9).performClick();
        CameraTestSupport.follow(activity, 2);
        assertEquals(new Size(1920, 1080), CameraPreferences.getInstance().getPhotoSize("0", false));
        CameraTestSupport.await(() -> CameraManager.getInstance().isPreviewing(), 10);
        click(R.id.shutter_btn);
        Bitmap bitmap = upright(CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}\\.jpg", 1, 10).get(0));
        assertEquals(1080, bitmap.getWidth());
        assertEquals(1920, bitmap.getHeight());
        assertEquals(Color.RED, near(bitmap.getPixel(270, 480)));
    }

    /** Holding the shutter (hold = burst) saves numbered frames until it is released. */
    @Test
    public void holdingTheShutterShootsABurst() {
        CameraPreferences.getInstance().setHoldShutterFunction(false);
        View shutter = activity.findViewById(R.id.shutter_btn);
        shutter.setPressed(true);
        assertTrue(shutter.performLongClick());
        List<File> burst = CameraTestSupport.awaitFiles(folder, "IMG_\\d{8}_\\d{6}_\\d+\\.jpg", 3, 20);
        shutter.setPressed(false);
        assertTrue(burst.get(0).length() > 0);
        CameraTestSupport.follow(activity, 3);
        int count = photos().size();
        CameraTestSupport.follow(activity, 2);
        assertEquals(count, photos().size());
    }

    /** A timed burst of 2 shots 1 s apart from one shutter press. */
    @Test
    public void timedBurstTakesTheChosenCount() {
        CameraPreferences.getInstance().setTimeBurstEnabled(true);
        CameraPreferences.getInstance().setTimeBurstCount(2);
        CameraPreferences.getInstance().setTimeBurstInterval(1);
        click(R.id.shutter_btn);
        CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 2, 20);
        CameraTestSupport.follow(activity, 3);
        assertEquals(2, photos().size());
    }

    /** Collage 1x2 from the More popup: two shots, then the review screen with the collage. */
    @Test
    public void collageOfTwoShotsOpensTheReview() {
        click(R.id.top_bar_more);
        popup(R.id.more_collage).performClick();
        popup(R.id.collage_0x12).performClick();
        assertEquals(18, activity.getPictureMode());
        CameraTestSupport.await(() -> CameraManager.getInstance().isPreviewing(), 10);
        click(R.id.shutter_btn);
        // One grab per drawn frame: the first is taken before the second is asked for.
        CameraTestSupport.followUntil(activity, ReviewPictureActivity.class, 3);
        click(R.id.shutter_btn);
        Activity review = CameraTestSupport.followUntil(activity, ReviewPictureActivity.class, 20);
        assertTrue(review instanceof ReviewPictureActivity);
        assertTrue(review.getIntent().getBooleanExtra("IS_COLLAGE", false));
    }

    /** Volume key (setting on) and touch-to-shoot each take a photo. */
    @Test
    public void volumeKeyAndTouchShoot() {
        CameraPreferences.getInstance().setVolumeKeyControl(true);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, up));
        CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10);
        CameraTestSupport.follow(activity, 1);

        click(R.id.top_bar_more);
        popup(R.id.more_touch_shot).performClick();
        assertTrue(CameraPreferences.getInstance().isTouchTakeShoot());
        CameraTestSupport.tap(activity.findViewById(R.id.gesture_view), 0.3f, 0.4f);
        CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 2, 10);
    }

    /** A pinch zooms (shown on the zoom view), a tap focuses and meters there and shows the EV bar, moving it sets the exposure; the shot carries all. */
    @Test
    public void zoomTapFocusAndExposureReachTheShot() {
        CameraTestSupport.await(() -> CameraManager.getInstance().isPreviewing(), 10);
        CameraTestSupport.follow(activity, 1);
        View gestures = activity.findViewById(R.id.gesture_view);
        CameraTestSupport.pinch(gestures, 50, 1500);
        assertEquals(4f, CameraManager.getInstance().getZoom(), 0f);
        assertEquals("4.0x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());
        CameraTestSupport.follow(activity, 1);
        CameraTestSupport.tap(gestures, 0.3f, 0.4f);
        CameraTestSupport.follow(activity, 1);
        SeekBar exposure = activity.findViewById(R.id.exposure_seek_bar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure_seek_bar_wrap).getVisibility());
        for (int i = 0; i < 3; i++) {
            exposure.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        click(R.id.shutter_btn);
        CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10);
        CaptureRequest request = standIn.getLastCapture();
        assertEquals(1, (int) request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) request.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(1, request.get(CaptureRequest.CONTROL_AF_REGIONS).length);
        assertEquals(1, request.get(CaptureRequest.CONTROL_AE_REGIONS).length);
        // The 4000 x 3000 sensor's centre quarter at 4x.
        assertEquals(new Rect(1500, 1125, 2500, 1875), request.get(CaptureRequest.SCALER_CROP_REGION));
    }
}
