package com.prisario.cameratab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SplashActivity;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.PhotoUtils;
import com.lb.library.ApplicationState;
import com.lb.library.FileUtil;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.prisario.gallery.GalleryTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.CameraManager;
import recorder.MediaMuxerHelper;
import standin.camera.CameraStandIn;

/** The app started as a user starts it: a back and a front camera, permissions granted, launcher intent to SplashActivity. */
public final class CameraTestSupport {
    /** The stream map's own (HAL) formats of JPEG and of SurfaceTexture/MediaRecorder outputs. */
    private static final int HAL_BLOB = 0x21;
    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22;

    private CameraTestSupport() {
    }

    /** Cameras "0" (back, with flash) and "1" (front), as a phone has them, the camera and media stand-ins, every permission granted. */
    public static CameraStandIn setUpDevice() {
        Application app = GalleryTestSupport.setUp();
        FileUtil.sdcardPath = FileUtil.getSdcardRootPath();
        ApplicationState.getInstance().setInitialized(false);
        android.hardware.camera2.CameraManager system =
                (android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(system).addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK, 90, true,
                new Size(1920, 1080), new Size(1600, 1200), new Size(800, 600)));
        shadowOf(system).addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT, 270, false,
                new Size(1280, 960), new Size(640, 480)));
        shadowOf(app).grantPermissions(SplashActivity.ALL_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        mountStorage();
        CameraStandIn standIn = new CameraStandIn();
        CameraStandIn.setFrame(null);
        CameraManager.getInstance().setBackend(standIn);
        MediaMuxerHelper.setMuxerFactory(standIn);
        MagicBaseView.setRenderHost(standIn);
        // The save path sizes a filtered picture to the GPU's texture limit, which it asks EGL for once and keeps;
        // Robolectric has no EGL, so the answer of a GPU with a 4096 px limit is there already.
        ReflectionHelpers.setStaticField(PhotoUtils.class, "maxTextureSize", 4096);
        return standIn;
    }

    /** Gives the camera a manual sensor (ISO 100-3200, 1/8000-1 s, focus, EV -6..6 in 1/3, white balance and scene modes); call before start(). */
    public static void manualSensor(String cameraId) throws CameraAccessException {
        android.hardware.camera2.CameraManager system = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraCharacteristics shadow = Shadow.extract(system.getCameraCharacteristics(cameraId));
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(125_000L, 1_000_000_000L));
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO,
                CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT});
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{CameraMetadata.CONTROL_SCENE_MODE_NIGHT,
                CameraMetadata.CONTROL_SCENE_MODE_SPORTS});
    }

    /** A finger put down and lifted at the given point of the view (fractions of its size). */
    public static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        float px = view.getWidth() * x;
        float py = view.getHeight() * y;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Two fingers put down on the view's centre, moved from the first span to the second (px) in steps, and lifted. */
    public static void pinch(View view, float fromSpan, float toSpan) {
        long now = android.os.SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy, 0));
        for (int step = 0; step <= 5; step++) {
            float half = (fromSpan + (toSpan - fromSpan) * step / 5) / 2;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = cx - half;
            at[1].x = cx + half;
            at[0].y = at[1].y = cy;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            if (step == 5) {
                action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 140, MotionEvent.ACTION_UP, at[0].x, cy, 0));
            }
        }
    }

    /** An AVC video and an AAC audio encoder (1920x1088 at most), as the short-video recorder looks them up. */
    public static void encoders() {
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1088);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        for (MediaFormat format : new MediaFormat[]{video, audio}) {
            String mime = format.getString(MediaFormat.KEY_MIME);
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                    .newBuilder().setMediaFormat(format).setIsEncoder(true);
            if (format == video) {
                capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
            }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("standin." + mime)
                    .setIsEncoder(true).setCapabilities(capabilities.build()).build());
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        }
    }

    /** External storage mounted with 400 MB free, as the recording modes ask before they record. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParentFile(), 100_000, 100_000, 100_000);
    }

    /** A removable SD card (its root) with 400 MB free, in as the app starts; call after setUpDevice(). */
    public static File insertCard() {
        File card = ShadowEnvironment.addExternalDir("sdcard");
        ShadowStatFs.registerStats(card, 100_000, 100_000, 100_000);
        FileUtil.sdcardPath = FileUtil.getSdcardRootPath();
        return card;
    }

    /** Launches SplashActivity from the launcher and returns the activity in front once the start settles. */
    public static Activity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The first start of a process readies the camera on a pool thread: real time for it; the camera then settles for 2 s.
        return follow(followUntil(splash, CameraActivity.class, 10), 2);
    }

    /** The app's process ends and the launcher starts it again, its stored settings kept; returns the screen in front. */
    public static Activity restart() {
        GalleryTestSupport.endTest();
        // A new process starts in the device's configuration.
        RuntimeEnvironment.setQualifiers(RuntimeEnvironment.getQualifiers());
        GalleryTestSupport.freshProcess(RuntimeEnvironment.getApplication());
        ApplicationState.getInstance().setInitialized(false);
        return start();
    }

    /** Lets the main looper run for the given seconds, starts each app activity started meanwhile, and returns the last. */
    public static Activity follow(Activity from, int seconds) {
        Activity current = from;
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            // the app's own screens; system screens (permission grants, settings, share sheets) are the host's
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        return current;
    }

    /** Runs the main looper for the given time while the window is drawn every frame, as a display does (scroll animations). */
    public static void display(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(screen));
        }
    }

    /** The file of the save folder whose name matches, once written (the screen goes on meanwhile); fails after 20 s. */
    public static File savedFile(Activity activity, String nameRegex) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            display(activity, 100);
            File[] files = new File(CameraPreferences.getInstance().getStoragePath()).listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().matches(nameRegex) && file.length() > 0) {
                    Thread.sleep(200);
                    display(activity, 100);
                    return file;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + nameRegex + " saved");
    }

    /** Picks a mode as the user does: a tap on its label in the mode picker, or on "More" and then on its tile. */
    public static CameraActivity pickMode(CameraActivity activity, String label) {
        ViewGroup labels = (ViewGroup) activity.getModulePicker().getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (((TextView) labels.getChildAt(i)).getText().toString().equalsIgnoreCase(label)) {
                labels.getChildAt(i).performClick();
                display(activity, 1000);
                return activity;
            }
        }
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        display(activity, 1000);
        tile(activity.getWindow().getDecorView(), label, null).performClick();
        display(activity, 1000);
        return activity;
    }

    /** The item of a list (More panel) whose text is the label. */
    private static View tile(View view, String label, View item) {
        if (item != null && view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = tile(child, label, view instanceof RecyclerView ? child : item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result of the finished activity back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Runs the main looper until the view with the id is there (content inflated off the main thread). */
    public static <T extends android.view.View> T waitForView(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 200 && activity.findViewById(id) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.findViewById(id);
    }

    /** Like follow, with background work given real time too, until an activity of the type is in front (or the time is up). */
    public static Activity followUntil(Activity from, Class<? extends Activity> type, int seconds) {
        Activity current = from;
        for (int i = 0; i < seconds && !type.isInstance(current); i++) {
            current = follow(current, 1);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    /** Runs the main looper, with real time for background work, until the condition holds or the seconds pass. */
    public static void await(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the folder holds count files named by regex, done being written (sorted by name). */
    public static List<File> awaitFiles(File folder, String regex, int count, int seconds) {
        long written = -1;
        for (int i = 0; i <= seconds * 10; i++) {
            File[] all = folder.listFiles((dir, name) -> name.matches(regex));
            long length = 0;
            for (File file : all == null ? new File[0] : all) {
                length += file.length();
            }
            if (all != null && all.length >= count && length == written) {
                Arrays.sort(all);
                return Arrays.asList(all);
            }
            written = all != null && all.length >= count ? length : -1;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no " + count + " files " + regex + " in " + folder);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CameraCharacteristics characteristics(int facing, int orientation, boolean flash, Size... pictures) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(c);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, flash ? 4f : 2f);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-4, 4));
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : pictures) {
            map.addOutputSize(HAL_BLOB, size);
        }
        map.addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(1280, 720));
        map.addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(960, 720));
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }
}
