package app.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;

import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.FileNameUtils;
import com.prisario.cameratab.utils.LocationHelper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device camera on Camera2: the back (main) and front (secondary) camera, the preview session
 * (the preview's SurfaceTexture and a JPEG ImageReader), still capture, flash, zoom, focus and
 * metering, exposure, the Pro controls, face detection and recording. Every Camera2 call runs on
 * one camera thread; setters post their change there and it reaches the repeating request at once.
 */
public class CameraManager {
    public static final String[] ISO_VALUES = {"50", "100", "200", "400", "800", "1600", "3200", "6400"};
    public static final String[] SHUTTER_VALUES = {"1/8000", "1/4000", "1/2000", "1/1000", "1/500", "1/250",
            "1/125", "1/60", "1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4", "8", "15", "30"};
    /**
     * The longer times offered by the night mode.
     */
    public static final String[] EXPOSURE_TIME_VALUES = {"1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4",
            "8", "16", "32"};

    private static final String FLASH_OFF = "FLASH_VALUE_OFF";
    private static final String FLASH_AUTO = "FLASH_VALUE_AUTO";
    private static final String FLASH_ON = "FLASH_VALUE_ON";
    private static final String FLASH_TORCH = "FLASH_VALUE_TORCH";
    /**
     * Used for the half of a manual exposure that is left on auto while no frame has reported it.
     */
    private static final int DEFAULT_ISO = 100;
    private static final long DEFAULT_EXPOSURE_TIME = 33333333L;

    private static volatile CameraManager instance;

    public static class CameraConfig {
        /**
         * True when there is a second camera to switch to.
         */
        public final boolean switchable;

        CameraConfig(boolean switchable) {
            this.switchable = switchable;
        }
    }

    private final CameraCapabilities capabilities = new CameraCapabilities();
    private final Map<String, CameraCharacteristics> characteristics = new ConcurrentHashMap<>();
    private CameraBackend backend = new Camera2Backend();
    private android.hardware.camera2.CameraManager system;
    private Handler handler;

    private volatile String mainCameraId;
    private volatile String secondaryCameraId;
    private volatile String currentCameraId;
    private volatile CameraMode currentMode = CameraMode.PHOTO;
    private volatile int displayRotation;
    private volatile int pictureRotation;
    private volatile int rollAngle;
    private volatile CameraEventListener eventListener;

    // State below belongs to the camera thread, except where volatile.
    private CameraDevice device;
    private CameraCaptureSession session;
    private CaptureRequest.Builder previewRequest;
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    private ImageReader jpegReader;
    private CameraStateCallback stateCallback;
    private volatile Size previewSize;
    private Size pictureSize;
    /**
     * True once setPreviewSize chose the sizes; otherwise they come from the preferences of the
     * current camera and mode when the session is made.
     */
    private boolean sizesSet;
    /**
     * True while the camera is wanted open: from startPreview/setPreviewSize until closeCamera.
     */
    private boolean active;
    private boolean opening;
    private int sessionCount;
    private int captureCount;
    private boolean focusPending;
    private volatile boolean opened;
    private volatile boolean previewing;
    private volatile boolean capturing;
    private volatile long openTime;

    private String flashMode = FLASH_OFF;
    private volatile float zoom = 1f;
    private int exposureCompensation;
    private int iso;
    private long exposureTime;
    private int awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
    private float focusDistance = -1f;
    private int sceneMode;
    private boolean faceDetection;
    private MeteringRectangle[] focusRegions;
    private MeteringRectangle[] meteringRegions;
    private Integer autoIso;
    private Long autoExposureTime;

    private MediaRecorder recorder;
    private boolean recorderStarted;
    private String recordPath;
    private volatile boolean recording;

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the hardware that delivers pictures and recordings (a stand-in under Robolectric).
     */
    public void setBackend(CameraBackend backend) {
        this.backend = backend;
    }

    /**
     * Finds the main (first back-facing) and secondary (first front-facing, else any other)
     * camera, fills the capabilities of both, restores the camera chosen last and stores default
     * photo, video and short-video sizes for each camera that has none. False when there is no
     * camera or the camera service fails.
     */
    public boolean initCamera(Activity activity) {
        Context context = activity.getApplicationContext();
        system = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        displayRotation = CameraUtils.getDisplayRotation(activity);
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("camera");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        String main = null;
        String secondary = null;
        try {
            String[] ids = system.getCameraIdList();
            characteristics.clear();
            for (String id : ids) {
                characteristics.put(id, system.getCameraCharacteristics(id));
            }
            main = findCamera(ids, CameraMetadata.LENS_FACING_BACK, null);
            if (main == null && ids.length > 0) {
                main = ids[0];
            }
            secondary = findCamera(ids, CameraMetadata.LENS_FACING_FRONT, main);
            if (secondary == null) {
                secondary = findCamera(ids, -1, main);
            }
        } catch (CameraAccessException e) {
            return false;
        }
        if (main == null) {
            return false;
        }
        mainCameraId = main;
        secondaryCameraId = secondary;
        fillCapabilities(main, true);
        if (secondary != null) {
            fillCapabilities(secondary, false);
        }
        CameraPreferences preferences = CameraPreferences.getInstance();
        String saved = preferences.getCameraId();
        currentCameraId = saved.equals(secondary) ? secondary : main;
        if (!currentCameraId.equals(saved)) {
            preferences.setCameraId(currentCameraId);
        }
        seedSizes(main, true);
        if (secondary != null) {
            seedSizes(secondary, false);
        }
        return true;
    }

    /**
     * The first id with the given facing (any facing for -1) other than except.
     */
    private String findCamera(String[] ids, int facing, String except) {
        for (String id : ids) {
            Integer lensFacing = characteristics.get(id).get(CameraCharacteristics.LENS_FACING);
            if (!id.equals(except) && (facing == -1 || (lensFacing != null && lensFacing == facing))) {
                return id;
            }
        }
        return null;
    }

    /**
     * Fills one camera's half of CameraCapabilities, with the meanings its callers give the
     * fields: pictureSizes (largest first) and videoSizes the same sizes as an array, sceneModes
     * the video sizes, effectModes the time-lapse sizes, the exposure compensation range,
     * exposureRange the exposure time range, supportsAutoFocus a lens that can focus, and the four
     * ratio flags
     * whether there are 1:1 (supportsSmoothZoom), 16:9 (supportsOneShot), 4:3
     * (supportsContinuous) and wider than 1.8 (supportsTouchMetering) picture sizes.
     */
    private void fillCapabilities(String cameraId, boolean primary) {
        CameraCharacteristics c = characteristics.get(cameraId);
        StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] pictures = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        Size[] previews = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        Size[] recorded = map == null ? null : map.getOutputSizes(MediaRecorder.class);
        pictures = pictures == null ? new Size[0] : pictures;
        previews = previews == null ? new Size[0] : previews;
        recorded = recorded == null ? new Size[0] : recorded;
        ArrayList<Size> pictureList = new ArrayList<Size>(CameraUtils.sortSizesByArea(pictures.clone()));
        int profileId = profileId(cameraId);
        List<Size> videoList = new ArrayList<>();
        List<Size> timeLapseList = new ArrayList<>();
        List<Size> recordedList = CameraUtils.sortSizesByArea(recorded.clone());
        for (Size size : recordedList) {
            if (CameraUtils.hasLegacyProfileForSize(size, profileId)) {
                videoList.add(size);
            }
            if (CameraUtils.hasProfileForSize(size, profileId)) {
                timeLapseList.add(size);
            }
        }
        // A camera without camcorder profiles records at the sizes its stream map offers.
        if (videoList.isEmpty()) {
            videoList.addAll(recordedList);
        }
        if (timeLapseList.isEmpty()) {
            timeLapseList.addAll(recordedList);
        }
        boolean square = false;
        boolean wide = false;
        boolean standard = false;
        boolean full = false;
        for (Size size : pictureList) {
            float ratio = (float) size.getWidth() / size.getHeight();
            square |= size.getWidth() == size.getHeight();
            wide |= ratio == 16f / 9f;
            standard |= ratio == 4f / 3f;
            full |= ratio > 1.8f;
        }
        Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        Float minimumFocus = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        Range<Integer> evRange = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational evStep = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        boolean manual = contains(c.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES),
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) || CameraUtils.isHardwareLevelSupported(c);
        Range<Float> zoomRange = zoomRatioRange(c);
        Range<Integer>[] fpsRanges = c.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        int[] fps = new int[fpsRanges == null ? 0 : fpsRanges.length * 2];
        for (int i = 0; i < fps.length / 2; i++) {
            fps[i * 2] = fpsRanges[i].getLower();
            fps[i * 2 + 1] = fpsRanges[i].getUpper();
        }
        Range<Integer>[] highSpeed = map == null ? null : map.getHighSpeedVideoFpsRanges();
        int[] frameRates = new int[highSpeed == null ? 0 : highSpeed.length];
        for (int i = 0; i < frameRates.length; i++) {
            frameRates[i] = highSpeed[i].getUpper();
        }
        int[] sceneModes = c.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        int[] stabilization = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (primary) {
            capabilities.pictureSizes = pictureList;
            capabilities.videoSizes = pictures;
            capabilities.previewSizes = previews;
            capabilities.sceneModes = videoList;
            capabilities.effectModes = timeLapseList;
            capabilities.hasFlash = flash != null && flash;
            capabilities.supportsHdr = contains(sceneModes, CameraMetadata.CONTROL_SCENE_MODE_HDR);
            capabilities.supportsOis = contains(stabilization, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
            capabilities.supportsAutoFocus = minimumFocus != null && minimumFocus > 0;
            capabilities.activeArray = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            capabilities.fpsRanges = fps;
            capabilities.frameRates = frameRates;
            capabilities.minExposureCompensation = evRange == null ? 0 : evRange.getLower();
            capabilities.maxExposureCompensation = evRange == null ? 0 : evRange.getUpper();
            capabilities.exposureStep = evStep == null ? 0f : evStep.floatValue();
            capabilities.exposureRange = manual ? c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE) : null;
            capabilities.isoRange = manual ? c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE) : null;
            capabilities.zoomRange = zoomRange;
            capabilities.maxZoom = zoomRange.getUpper();
            capabilities.zoomStep = (zoomRange.getUpper() - 1f) / 100f;
            capabilities.supportsSmoothZoom = square;
            capabilities.supportsOneShot = wide;
            capabilities.supportsContinuous = standard;
            capabilities.supportsTouchMetering = full;
            capabilities.awbModes = c.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            capabilities.availableSceneModes = sceneModes;
            capabilities.apertures = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
            capabilities.physicalSensorSize = c.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        } else {
            capabilities.pictureSizesLegacy = pictureList;
            capabilities.videoSizesLegacy = pictures;
            capabilities.previewSizesLegacy = previews;
            capabilities.sceneModesLegacy = videoList;
            capabilities.effectModesLegacy = timeLapseList;
            capabilities.hasFlashLegacy = flash != null && flash;
            capabilities.supportsHdrLegacy = contains(sceneModes, CameraMetadata.CONTROL_SCENE_MODE_HDR);
            capabilities.supportsOisLegacy = contains(stabilization, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
            capabilities.supportsAutoFocusLegacy = minimumFocus != null && minimumFocus > 0;
            capabilities.activeArrayLegacy = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            capabilities.fpsRangesLegacy = fps;
            capabilities.frameRatesLegacy = frameRates;
            capabilities.minExposureCompensationLegacy = evRange == null ? 0 : evRange.getLower();
            capabilities.maxExposureCompensationLegacy = evRange == null ? 0 : evRange.getUpper();
            capabilities.exposureStepLegacy = evStep == null ? 0f : evStep.floatValue();
            capabilities.exposureRangeLegacy = manual ? c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE) : null;
            capabilities.isoRangeLegacy = manual ? c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE) : null;
            capabilities.zoomRangeLegacy = zoomRange;
            capabilities.maxZoomLegacy = zoomRange.getUpper();
            capabilities.zoomStepLegacy = (zoomRange.getUpper() - 1f) / 100f;
            capabilities.supportsSmoothZoomLegacy = square;
            capabilities.supportsOneShotLegacy = wide;
            capabilities.supportsContinuousLegacy = standard;
            capabilities.supportsTouchMeteringLegacy = full;
            capabilities.awbModesLegacy = c.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            capabilities.availableSceneModesLegacy = sceneModes;
        }
    }

    /**
     * The zoom ratio range (Android 11+), else 1 up to the largest digital zoom.
     */
    private static Range<Float> zoomRatioRange(CameraCharacteristics c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Range<Float> range = c.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
            if (range != null) {
                return range;
            }
        }
        Float maxZoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return new Range<>(1f, maxZoom == null ? 1f : Math.max(1f, maxZoom));
    }

    /**
     * CamcorderProfile numbers cameras from 0; Camera2 ids are those numbers as text.
     */
    private static int profileId(String cameraId) {
        try {
            return Integer.parseInt(cameraId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores a 4:3 photo size, a video size of at most 720p (the second largest when the largest
     * is taller) and a 16:9 short-video ratio where 16:9 sizes exist (else 4:3), each only where
     * the camera has none stored.
     */
    private void seedSizes(String cameraId, boolean primary) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        ArrayList<Size> pictures = primary ? capabilities.pictureSizes : capabilities.pictureSizesLegacy;
        if (preferences.getPhotoSize(cameraId, false) == null && !pictures.isEmpty()) {
            Size size = CameraUtils.chooseSizeByRatio(pictures, 4f / 3f,
                    primary ? capabilities.videoSizes : capabilities.videoSizesLegacy);
            preferences.savePhotoSize(size.getWidth(), size.getHeight(), cameraId, false);
        }
        List<Size> videos = primary ? capabilities.sceneModes : capabilities.sceneModesLegacy;
        if (preferences.getVideoSize(cameraId) == null && !videos.isEmpty()) {
            boolean second = videos.get(0).getHeight() > 720 && videos.size() > 1;
            preferences.setVideoSize(videos.get(second ? 1 : 0), cameraId);
        }
        if (preferences.getShortVideoResolution(cameraId) == 0f) {
            boolean wide = primary ? capabilities.supportsOneShot : capabilities.supportsOneShotLegacy;
            preferences.setShortVideoResolution(wide ? 16f / 9f : 4f / 3f, cameraId);
        }
    }

    private CameraCharacteristics current() {
        String id = currentCameraId;
        return id == null ? null : characteristics.get(id);
    }

    public String getCurrentCameraId() {
        return currentCameraId;
    }

    public String getMainCameraId() {
        return mainCameraId;
    }

    /**
     * Null when the device has a single camera.
     */
    public String getSecondaryCameraId() {
        return secondaryCameraId;
    }

    /**
     * The camera switchCamera would change to; null when there is none.
     */
    public String getNextCameraId() {
        return isPrimaryCamera() ? secondaryCameraId : mainCameraId;
    }

    public boolean isPrimaryCamera() {
        String id = currentCameraId;
        return id == null || id.equals(mainCameraId);
    }

    public boolean isFrontCamera() {
        CameraCharacteristics c = current();
        Integer facing = c == null ? null : c.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
    }

    public CameraCapabilities getCameraCapabilities() {
        return capabilities;
    }

    public CameraConfig getCameraConfig() {
        return new CameraConfig(secondaryCameraId != null);
    }

    /**
     * The sensor's mounting angle: how far its image is turned from the screen's natural upright.
     */
    public int getCameraOrientation() {
        CameraCharacteristics c = current();
        Integer orientation = c == null ? null : c.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    /**
     * How far a picture grabbed from the screen must be turned to stand upright: the device
     * orientation, a multiple of 90.
     */
    public int getPictureRotation() {
        return pictureRotation;
    }

    /**
     * The display rotation in degrees, as found when the camera was initialised.
     */
    public int getDisplayRotation() {
        return displayRotation;
    }

    public Rect getActiveArraySize() {
        return capabilities.getActiveArray();
    }

    /**
     * A mode starts on automatic controls (its UI shows zoom 1 and no compensation; Pro and Night
     * send their own settings when the camera opens), at the sizes stored for it.
     */
    public void setCurrentMode(CameraMode mode) {
        currentMode = mode;
        post(() -> {
            sizesSet = false;
            resetControls();
        });
    }

    public CameraMode getCurrentMode() {
        return currentMode;
    }

    /**
     * When the camera last opened, in System.currentTimeMillis() time.
     */
    public long getOpenTime() {
        return openTime;
    }

    /**
     * The device orientation snapped to a multiple of 90, and the angle itself (0..359) that
     * auto-level reads back as the roll.
     */
    public void updateOrientation(int orientation, int angle) {
        pictureRotation = orientation % 360;
        rollAngle = angle;
    }

    public int getRollAngle() {
        return rollAngle;
    }

    /**
     * The rotation that turns the sensor's image upright for the current device orientation.
     */
    private int getJpegOrientation() {
        int rotation = isFrontCamera() ? -pictureRotation : pictureRotation;
        return (getCameraOrientation() + rotation + 360) % 360;
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Runs on the camera thread and waits for it.
     */
    private void runAndWait(Runnable runnable) {
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Opens the current camera if needed and starts its preview into texture. The callback hears
     * onPreviewStarted and then onCameraOpened with the camera id once the preview runs.
     */
    public void startPreview(SurfaceTexture texture, CameraStateCallback callback) {
        post(() -> {
            surfaceTexture = texture;
            stateCallback = callback;
            active = true;
            if (device == null) {
                openDevice();
            } else {
                createSession();
            }
        });
    }

    /**
     * Restarts the preview with the given preview size and picture size (0, 0 for no still
     * pictures, as in the video modes), opening the camera if it is closed.
     */
    public void setPreviewSize(int previewWidth, int previewHeight, int pictureWidth, int pictureHeight) {
        post(() -> {
            previewSize = new Size(previewWidth, previewHeight);
            pictureSize = pictureWidth > 0 && pictureHeight > 0 ? new Size(pictureWidth, pictureHeight) : null;
            sizesSet = true;
            active = true;
            if (device == null) {
                openDevice();
            } else {
                createSession();
            }
        });
    }

    /**
     * Ends the preview session; the camera stays open.
     */
    public void stopPreview() {
        post(this::closeSession);
    }

    /**
     * Closes the session and the camera device. A running recording is dropped.
     */
    public void closeCamera() {
        post(() -> {
            active = false;
            releaseRecorder();
            recording = false;
            closeDevice();
            sizesSet = false;
        });
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Changes to the other camera and remembers it (CAMERA_ID_KEY); its preview starts in the
     * texture the last one used.
     */
    public void switchCamera() {
        String next = getNextCameraId();
        if (next == null) {
            return;
        }
        currentCameraId = next;
        CameraPreferences.getInstance().setCameraId(next);
        post(() -> {
            closeDevice();
            resetControls();
            sizesSet = false;
            if (active) {
                openDevice();
            }
        });
    }

    private void resetControls() {
        zoom = 1f;
        exposureCompensation = 0;
        iso = 0;
        exposureTime = 0;
        autoIso = null;
        autoExposureTime = null;
        awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
        focusDistance = -1f;
        sceneMode = 0;
        focusRegions = null;
        meteringRegions = null;
        focusPending = false;
        handler.removeCallbacks(resetFocus);
    }

    private void openDevice() {
        if (device != null || opening || currentCameraId == null || system == null) {
            return;
        }
        opening = true;
        try {
            system.openCamera(currentCameraId, deviceCallback, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            opening = false;
        }
    }

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            opening = false;
            // Closed or switched while opening: this camera is not wanted any more.
            if (!active || !camera.getId().equals(currentCameraId)) {
                camera.close();
                if (active) {
                    openDevice();
                }
                return;
            }
            device = camera;
            opened = true;
            openTime = System.currentTimeMillis();
            createSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            opening = false;
            if (camera == device) {
                closeDevice();
            } else {
                camera.close();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            onDisconnected(camera);
        }
    };

    private void closeDevice() {
        closeSession();
        if (device != null) {
            device.close();
            device = null;
        }
        opened = false;
    }

    private void closeSession() {
        sessionCount++;
        captureCount++;
        capturing = false;
        focusPending = false;
        previewing = false;
        previewRequest = null;
        if (session != null) {
            session.close();
            session = null;
        }
        if (jpegReader != null) {
            jpegReader.close();
            jpegReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    /**
     * Sizes for a session the callers did not size: in the video modes the stored video size (or
     * the short-video ratio) and no picture, otherwise the stored photo size with a preview of its
     * ratio.
     */
    private void chooseSizes() {
        CameraPreferences preferences = CameraPreferences.getInstance();
        Size[] previews = capabilities.getPreviewSizes();
        CameraMode mode = currentMode;
        if (mode == CameraMode.VIDEO || mode == CameraMode.TIMELAPSE) {
            pictureSize = null;
            Size size = preferences.getVideoSize(currentCameraId);
            previewSize = size != null ? size : CameraUtils.chooseOptimalSize(previews, 16f / 9f);
        } else if (mode == CameraMode.SHORT_VIDEO) {
            pictureSize = null;
            float ratio = preferences.getShortVideoResolution(currentCameraId);
            previewSize = CameraUtils.chooseOptimalSize(previews, ratio > 0 ? ratio : 16f / 9f);
        } else {
            Size size = preferences.getPhotoSize(currentCameraId, false);
            if (size == null && !capabilities.getPictureSizes().isEmpty()) {
                size = (Size) capabilities.getPictureSizes().get(0);
            }
            pictureSize = size;
            previewSize = CameraUtils.chooseOptimalSize(previews,
                    size == null ? 4f / 3f : (float) size.getWidth() / size.getHeight());
        }
    }

    private void createSession() {
        if (device == null || surfaceTexture == null) {
            return;
        }
        closeSession();
        if (!sizesSet) {
            if (capabilities.getPreviewSizes().length == 0) {
                return;
            }
            chooseSizes();
        }
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        previewSurface = new Surface(surfaceTexture);
        List<Surface> outputs = new ArrayList<>();
        outputs.add(previewSurface);
        if (pictureSize != null) {
            jpegReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            outputs.add(jpegReader.getSurface());
        }
        if (recorder != null) {
            outputs.add(recorder.getSurface());
        }
        final int count = sessionCount;
        CameraPreferences preferences = CameraPreferences.getInstance();
        faceDetection = preferences.isFaceDetection() && isFaceDetectionSupported();
        try {
            device.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    if (count != sessionCount) {
                        configured.close();
                        return;
                    }
                    session = configured;
                    onSessionReady();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    failed.close();
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            closeSession();
        }
    }

    private void onSessionReady() {
        try {
            previewRequest = device.createCaptureRequest(recorder != null
                    ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
        } catch (CameraAccessException e) {
            return;
        }
        previewRequest.addTarget(previewSurface);
        if (recorder != null) {
            previewRequest.addTarget(recorder.getSurface());
        }
        repeat();
        previewing = true;
        if (recorder != null && !recorderStarted) {
            backend.startRecording(recorder, recordPath);
            recorderStarted = true;
        }
        CameraEventListener listener = eventListener;
        if (listener != null) {
            listener.onFocusChanged(isFrontCamera(), capabilities.getActiveArray());
        }
        CameraStateCallback callback = stateCallback;
        if (callback != null) {
            callback.onPreviewStarted();
            callback.onCameraOpened(currentCameraId);
        }
    }

    /**
     * Puts the current controls into the repeating preview request.
     */
    private void repeat() {
        if (session == null || previewRequest == null) {
            return;
        }
        applyControls(previewRequest);
        try {
            session.setRepeatingRequest(previewRequest.build(), previewCallback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            // The session closed meanwhile; the next one gets the controls.
        }
    }

    private final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            if (iso <= 0 && exposureTime <= 0) {
                autoIso = result.get(CaptureResult.SENSOR_SENSITIVITY);
                autoExposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            }
            CameraEventListener listener = eventListener;
            if (focusPending) {
                Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                if (state != null && (state == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || state == CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                    focusPending = false;
                    if (listener != null) {
                        listener.onAutoFocusComplete(state == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED);
                    }
                }
            }
            if (faceDetection && listener != null) {
                Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
                if (faces != null) {
                    listener.onFacesDetected(faces);
                }
            }
        }
    };

    private void applyControls(CaptureRequest.Builder builder) {
        CameraCharacteristics c = current();
        if (c == null) {
            return;
        }
        boolean video = currentMode == CameraMode.VIDEO || currentMode == CameraMode.TIMELAPSE
                || currentMode == CameraMode.SHORT_VIDEO;
        CameraPreferences preferences = CameraPreferences.getInstance();
        // HDR (More panel) is the camera's HDR scene where it has one; a scene picked in a mode wins.
        int scene = sceneMode == 0 && !video && preferences.isHdr() && capabilities.isHdrSupported()
                ? CameraMetadata.CONTROL_SCENE_MODE_HDR : sceneMode;
        if (scene != 0) {
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
            builder.set(CaptureRequest.CONTROL_SCENE_MODE, scene);
        } else {
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        }
        int[] afModes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (focusDistance >= 0 && capabilities.isManualFocusSupported()) {
            Float minimumFocus = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance * minimumFocus);
        } else if (focusRegions != null && contains(afModes, CameraMetadata.CONTROL_AF_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, focusRegions);
        } else {
            int continuous = video ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            if (contains(afModes, continuous)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, continuous);
            }
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, null);
        }
        if (iso > 0 || exposureTime > 0) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
            builder.set(CaptureRequest.SENSOR_SENSITIVITY, iso > 0 ? iso : autoIso != null ? autoIso : DEFAULT_ISO);
            long time = exposureTime > 0 ? exposureTime : autoExposureTime != null ? autoExposureTime : DEFAULT_EXPOSURE_TIME;
            builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, time);
            builder.set(CaptureRequest.SENSOR_FRAME_DURATION, time);
            builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
        } else {
            boolean flashUnit = capabilities.isFlashSupported();
            int aeMode = CameraMetadata.CONTROL_AE_MODE_ON;
            if (flashUnit && FLASH_AUTO.equals(flashMode)) {
                aeMode = CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
            } else if (flashUnit && FLASH_ON.equals(flashMode)) {
                aeMode = CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
            }
            builder.set(CaptureRequest.CONTROL_AE_MODE, aeMode);
            builder.set(CaptureRequest.FLASH_MODE, flashUnit && FLASH_TORCH.equals(flashMode)
                    ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        }
        builder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
        builder.set(CaptureRequest.CONTROL_AWB_MODE, awbMode);
        builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetection
                ? CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE : CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF);
        // Noise reduction (More panel): the camera's best quality reduction, else its fast one.
        int noiseReduction = preferences.isReductionEnabled()
                ? CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY : CameraMetadata.NOISE_REDUCTION_MODE_FAST;
        if (contains(c.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES), noiseReduction)) {
            builder.set(CaptureRequest.NOISE_REDUCTION_MODE, noiseReduction);
        }
        applyZoom(builder, c);
    }

    private void applyZoom(CaptureRequest.Builder builder, CameraCharacteristics c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && c.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) != null) {
            builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, zoom);
            return;
        }
        Rect area = capabilities.getActiveArray();
        if (area == null) {
            return;
        }
        int width = (int) (area.width() / zoom);
        int height = (int) (area.height() / zoom);
        int left = (area.width() - width) / 2;
        int top = (area.height() - height) / 2;
        builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + width, top + height));
    }

    private boolean isFaceDetectionSupported() {
        CameraCharacteristics c = current();
        if (c == null) {
            return false;
        }
        Integer maxFaces = c.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        return maxFaces != null && maxFaces > 0 && contains(c.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES),
                CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE);
    }

    public void setCameraEventListener(CameraEventListener listener) {
        eventListener = listener;
    }

    /**
     * Takes a still picture at the picture size: the listener hears onCaptureStarted, then
     * onPreviewFrame with the JPEG (turned by its EXIF orientation for the device orientation).
     * Ignored while a picture is being taken or without a picture size.
     */
    public void capture() {
        if (capturing) {
            return;
        }
        capturing = true;
        post(this::captureStill);
    }

    private void captureStill() {
        final CameraEventListener listener = eventListener;
        if (session == null || jpegReader == null) {
            capturing = false;
            return;
        }
        final int count = ++captureCount;
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(jpegReader.getSurface());
            applyControls(builder);
            builder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation());
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) CameraPreferences.getInstance().getImageQuality());
            // the GPS tag setting: the camera writes the last fix into the picture's EXIF
            android.location.Location location = LocationHelper.getInstance().getLastLocation();
            if (location != null) {
                builder.set(CaptureRequest.JPEG_GPS_LOCATION, location);
            }
            if (listener != null) {
                listener.onCaptureStarted();
            }
            backend.capture(session, builder.build(), jpegReader, handler, (jpeg, width, height) -> {
                if (count != captureCount) {
                    return;
                }
                capturing = false;
                if (listener != null) {
                    listener.onPreviewFrame(jpeg, width, height);
                }
            });
        } catch (CameraAccessException | IllegalStateException e) {
            capturing = false;
        }
    }

    /**
     * Drops a still capture in progress: its picture is not delivered.
     */
    public void stopCapture() {
        capturing = false;
        post(() -> {
            captureCount++;
            capturing = false;
        });
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * value is FLASH_VALUE_OFF, _AUTO, _ON or _TORCH. With torch (the video modes' torch button)
     * anything but FLASH_VALUE_TORCH turns the light off.
     */
    public void setFlashMode(String value, boolean torch) {
        post(() -> {
            flashMode = torch && !FLASH_TORCH.equals(value) ? FLASH_OFF : value;
            repeat();
        });
    }

    public void setTorch(boolean on) {
        setFlashMode(on ? FLASH_TORCH : FLASH_OFF, true);
    }

    /**
     * A flash unit, or the screen light of a front camera without one.
     */
    public boolean supportsFlash() {
        return capabilities.isFlashSupported() || hasFrontFlash();
    }

    /**
     * True for a front camera without a flash unit, which lights the face with the screen.
     */
    public boolean hasFrontFlash() {
        return isFrontCamera() && !capabilities.isFlashSupported();
    }

    /**
     * Sets the zoom ratio, kept between 1 and the camera's maximum, and returns the one applied.
     */
    public float setZoom(float value) {
        float max = Math.max(1f, capabilities.getMaxZoom());
        zoom = Math.max(1f, Math.min(value, max));
        post(this::repeat);
        return zoom;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Multiplies the zoom by a pinch's scale factor and returns the new zoom.
     */
    public float setZoomScale(float scaleFactor) {
        return setZoom(zoom * scaleFactor);
    }

    /**
     * Focuses on the point (x, y) of a width x height preview, and meters there too when
     * metering is set; metering starts again from no compensation, as the callers' EV bars go
     * back to their middle. False when the camera can do neither there; the listener hears
     * onAutoFocusComplete when the lens settles.
     */
    public boolean focusAt(boolean metering, float x, float y, int width, int height) {
        CameraCharacteristics c = current();
        Rect area = capabilities.getActiveArray();
        if (c == null || area == null || !opened || width <= 0 || height <= 0) {
            return false;
        }
        Integer maxFocus = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer maxMetering = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        final boolean focus = maxFocus != null && maxFocus > 0;
        final boolean meter = metering && maxMetering != null && maxMetering > 0;
        if (!focus && !meter) {
            return false;
        }
        final MeteringRectangle[] region = {regionAt(x / width, y / height, area)};
        post(() -> {
            handler.removeCallbacks(resetFocus);
            focusRegions = focus ? region : null;
            meteringRegions = meter ? region : null;
            if (metering) {
                exposureCompensation = 0;
            }
            repeat();
            if (focus) {
                triggerFocus(CameraMetadata.CONTROL_AF_TRIGGER_START);
                focusPending = true;
            }
        });
        return true;
    }

    /**
     * The sensor area under a point of the preview given as fractions of its width and height.
     * The preview shows the sensor turned by its orientation, and mirrored for a front camera.
     */
    private MeteringRectangle regionAt(float fractionX, float fractionY, Rect area) {
        Matrix matrix = new Matrix();
        if (isFrontCamera()) {
            matrix.postScale(-1f, 1f, 0.5f, 0.5f);
        }
        matrix.postRotate(-getCameraOrientation(), 0.5f, 0.5f);
        float[] point = {fractionX, fractionY};
        matrix.mapPoints(point);
        int half = Math.min(area.width(), area.height()) / 10;
        int centerX = Math.max(half, Math.min(area.width() - half, (int) (point[0] * area.width())));
        int centerY = Math.max(half, Math.min(area.height() - half, (int) (point[1] * area.height())));
        return new MeteringRectangle(centerX - half, centerY - half, half * 2, half * 2,
                MeteringRectangle.METERING_WEIGHT_MAX - 1);
    }

    private void triggerFocus(int trigger) {
        if (session == null || previewRequest == null) {
            return;
        }
        previewRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, trigger);
        try {
            session.capture(previewRequest.build(), previewCallback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            // The session closed meanwhile.
        }
        previewRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
    }

    private final Runnable resetFocus = () -> {
        focusRegions = null;
        meteringRegions = null;
        focusPending = false;
        triggerFocus(CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        repeat();
    };

    /**
     * Stops a touch focus in progress; its region stays until the focus is reset.
     */
    public void cancelFocus() {
        post(() -> {
            handler.removeCallbacks(resetFocus);
            focusPending = false;
            triggerFocus(CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        });
    }

    /**
     * After delay ms, drops the touch regions and goes back to continuous focus.
     */
    public void resetFocusDelayed(long delay) {
        post(() -> {
            handler.removeCallbacks(resetFocus);
            handler.postDelayed(resetFocus, delay);
        });
    }

    /**
     * An index within the capabilities' exposure compensation range, in steps of
     * getExposureCompensationStep().
     */
    public void setExposureCompensation(int value) {
        post(() -> {
            exposureCompensation = value;
            repeat();
        });
    }

    /**
     * Turns auto exposure off. A value of 0 or less keeps that half on the value the camera chose
     * last (iso in ISO units, exposureTime in nanoseconds); both 0 or less is auto exposure.
     */
    public void setManualExposure(int iso, long exposureTime) {
        post(() -> {
            this.iso = iso;
            this.exposureTime = exposureTime;
            repeat();
        });
    }

    public void setAutoExposure() {
        setManualExposure(0, 0L);
    }

    /**
     * A CaptureRequest.CONTROL_AWB_MODE value.
     */
    public void setAwbMode(int mode) {
        post(() -> {
            awbMode = mode;
            repeat();
        });
    }

    /**
     * Manual focus: 0 is infinity, 1 the nearest distance the lens reaches.
     */
    public void setFocusDistance(float distance) {
        post(() -> {
            focusDistance = Math.max(0f, Math.min(1f, distance));
            repeat();
        });
    }

    public void setAutoFocus() {
        post(() -> {
            focusDistance = -1f;
            repeat();
        });
    }

    /**
     * A CaptureRequest.CONTROL_SCENE_MODE value; 0 (disabled) for none.
     */
    public void setSceneMode(int mode) {
        post(() -> {
            sceneMode = mode;
            repeat();
        });
    }

    /**
     * Sends the current controls again.
     */
    public void applySettings() {
        post(this::repeat);
    }

    /**
     * Back to automatic exposure, focus, white balance, no scene and no compensation.
     */
    public void resetProParameters() {
        post(() -> {
            iso = 0;
            exposureTime = 0;
            exposureCompensation = 0;
            focusDistance = -1f;
            sceneMode = 0;
            awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
            repeat();
        });
    }

    /**
     * Face detection as the setting (FACE_DETECTION_KEY) has it, where the camera can detect faces.
     */
    public void startFaceDetection() {
        post(() -> {
            faceDetection = CameraPreferences.getInstance().isFaceDetection() && isFaceDetectionSupported();
            repeat();
        });
    }

    public void stopFaceDetection() {
        post(() -> {
            faceDetection = false;
            repeat();
        });
    }

    /**
     * Records the preview at the stored video size into the save folder as
     * VID_yyyyMMdd_HHmmss.mp4 named from startTime. A time-lapse records no sound and takes a
     * frame every TIME_LAPSE_FRAME_INTERVAL_KEY ms. listener hears the recorder's limits (the
     * file may grow to the free space of the folder).
     */
    public void startRecording(boolean timeLapse, long startTime, MediaRecorder.OnInfoListener listener) {
        if (recording) {
            return;
        }
        recording = true;
        post(() -> {
            CameraPreferences preferences = CameraPreferences.getInstance();
            Size size = preferences.getVideoSize(currentCameraId);
            if (size == null) {
                size = previewSize;
            }
            File folder = new File(preferences.getStoragePath());
            folder.mkdirs();
            String path = new File(folder, FileNameUtils.formatFileName(FileNameUtils.videoNameFormat, startTime)
                    + ".mp4").getAbsolutePath();
            MediaRecorder mediaRecorder = new MediaRecorder();
            try {
                if (!timeLapse) {
                    mediaRecorder.setAudioSource(preferences.getRecorderAudioSource());
                }
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setOutputFile(path);
                mediaRecorder.setVideoEncodingBitRate(CameraUtils.estimateBitrate(size.getWidth(), size.getHeight(), 30));
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.setVideoSize(size.getWidth(), size.getHeight());
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                if (timeLapse) {
                    mediaRecorder.setCaptureRate(1000.0 / preferences.getTimeLapseFrameInterval());
                } else {
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setAudioEncodingBitRate(128000);
                    mediaRecorder.setAudioSamplingRate(44100);
                }
                mediaRecorder.setMaxFileSize(folder.getUsableSpace());
                mediaRecorder.setOrientationHint(getJpegOrientation());
                mediaRecorder.setOnInfoListener(listener);
                mediaRecorder.prepare();
            } catch (IOException | RuntimeException e) {
                mediaRecorder.release();
                recording = false;
                return;
            }
            recorder = mediaRecorder;
            recordPath = path;
            recorderStarted = false;
            // The session is made again with the recorder's surface; it starts the recorder.
            createSession();
        });
    }

    /**
     * Ends the recording and returns its file, or null when nothing was recorded. With
     * restartPreview the preview goes on without the recorder, else the session ends.
     */
    public String stopRecording(boolean restartPreview) {
        final String[] path = new String[1];
        runAndWait(() -> {
            if (recorder == null) {
                return;
            }
            path[0] = recordPath;
            if (recorderStarted) {
                try {
                    backend.stopRecording(recorder, recordPath);
                } catch (RuntimeException e) {
                    // Stopped before any frame was written: the file holds no video.
                    new File(recordPath).delete();
                    path[0] = null;
                }
            } else {
                path[0] = null;
            }
            releaseRecorder();
            if (restartPreview) {
                createSession();
            } else {
                closeSession();
            }
        });
        recording = false;
        return path[0];
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recorderStarted = false;
    }

    public void pauseRecording() {
        post(() -> {
            if (recorder != null && recorderStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.pause();
            }
        });
    }

    public void resumeRecording() {
        post(() -> {
            if (recorder != null && recorderStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
            }
        });
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Camera2's own delivery: the JPEG comes from the session's ImageReader.
     */
    private static class Camera2Backend implements CameraBackend {
        @Override
        public void capture(CameraCaptureSession session, CaptureRequest request, ImageReader reader,
                            Handler handler, PictureCallback callback) throws CameraAccessException {
            reader.setOnImageAvailableListener(imageReader -> {
                Image image = imageReader.acquireNextImage();
                if (image == null) {
                    return;
                }
                try {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] jpeg = new byte[buffer.remaining()];
                    buffer.get(jpeg);
                    callback.onPictureTaken(jpeg, image.getWidth(), image.getHeight());
                } finally {
                    image.close();
                }
            }, handler);
            session.capture(request, null, handler);
        }

        @Override
        public void startRecording(MediaRecorder recorder, String path) {
            recorder.start();
        }

        @Override
        public void stopRecording(MediaRecorder recorder, String path) {
            recorder.stop();
        }
    }
}
