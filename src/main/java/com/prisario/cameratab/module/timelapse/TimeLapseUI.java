/*
 * Drives the screen for time-lapse recording. It builds on the preview, overlay, top bar and
 * exposure panel from CommonUI and adds a row with auto, speed and duration buttons that share one
 * seek bar. Speed (a frame interval) and duration are kept in CameraPreferences, and the seek bar
 * listener, the buttons and updateTimeLapse all read them back to keep the info label, the auto
 * button and the seek bar in step. The constructor registers the module for camera and countdown
 * callbacks. Around each recording, showRecordUi and hideRecordUi swap the normal controls for the
 * recording controls.
 */
package com.prisario.cameratab.module.timelapse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.view.visible.OnVisibleChangedListener;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.DotImageView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ProSeekBar;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.TimeLapsePromptView;
import com.prisario.cameratab.views.TimeLapseSeekBar;
import com.prisario.cameratab.views.ToastHelper;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import app.camera.CameraManager;

import java.nio.IntBuffer;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * One object serves as click listener and overlay gesture listener, so every view wired to "this"
 * here or in showRecordUi is dispatched by id in onClick.
 */
public class TimeLapseUI extends CommonUI implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener {
    private VideoTimeView mRecordingTimeView;   //录像时间显示
    /**
     * Besides taking camera and countdown callbacks, the module supplies getMode for module-picker
     * and settings choices, and takePicture/startRecording for touch shooting.
     */
    private TimeLapseModule mTimeLapseModule;
    /**
     * Created on the first showRecordUi call only on API 24+, and null until then; hideRecordUi
     * and uiRotate check for null before using it.
     */
    RotateImageView mResumePauseBtn;   // 暂停/继续按钮
    private final LinearLayout timeLapseLayout; //时间段/延时速度布局
    /**
     * Selected means the auto combination is active: frame interval 133 with the infinity-sign
     * duration. The constructor, the seek bar listener and updateTimeLapse recompute it with that
     * test, and clicking it writes both values.
     */
    private final RotateImageView mTimeLapseAutoBtn;
    /**
     * The speed and duration buttons are never left selected together by onClick; whichever is
     * selected decides which list the shared seek bar shows and which preference a pick writes.
     */
    private final DotImageView mTimeLapseSpeedBtn;
    private final DotImageView mTimeLapseDurationBtn;
    /**
     * Frame intervals, index-aligned with timeLapseSpeedValueEntries, so one seek bar index picks
     * both the stored value and its label.
     */
    private final int[] timeLapseSpeedValue;
    private final String[] timeLapseDurationValue;
    /**
     * Only the text before the first space of each label appears in the info line.
     */
    private final String[] timeLapseSpeedValueEntries;
    private final String timeLapseDurationUnlimitedStr;
    /**
     * Single seek bar reused for speed and duration; setData swaps its labels and updateSelectX
     * moves the thumb.
     */
    public final TimeLapseSeekBar timeLapseSeekBar;
    private final TimeLapsePromptView mTimeLapsePrompt;
    /**
     * Shows "speed | duration" and is hidden whenever the seek bar is visible or the auto
     * combination is chosen.
     */
    public final TextView mTimeLapseInfo;
    private final TextView mTimeLapseName;

    public TimeLapseUI(CameraActivity activity, TimeLapseModule timeLapseModule, ViewGroup rootView) {
        super(activity, rootView);
        mActivity = activity;
        mTimeLapseModule = timeLapseModule;
        mCameraView.setCameraListener(mTimeLapseModule);
        //注意更新UI顺序
        mCameraView.setFilter(activity.getCameraFilterFactory().getDefaultFilter());
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(timeLapseModule);
        //录像时间
        mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
        mRecordingTimeView.setDisplayCentiSeconds(true);
        mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
        // The stored interval is read once here and reused for the auto-button test, the first
        // info text and updateTimeLapse.
        int timeLapseFrameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
        mTimeLapseName = activity.findViewById(R.id.time_lapse_name);
        timeLapseLayout = mRootView.findViewById(R.id.time_lapse_seek_bar_layout);
        mTimeLapseAutoBtn = mRootView.findViewById(R.id.time_lapse_auto_btn);
        mTimeLapseAutoBtn.setOnClickListener(this);
        String timeLapseDuration = CameraPreferences.getInstance().getTimeLapseDuration();
        // Selected only when the stored duration is the infinity sign and the interval is exactly
        // 133. With any other stored pair the button starts deselected.
        mTimeLapseAutoBtn.setSelected(timeLapseDuration.equals("\u221E") && timeLapseFrameInterval == 133);
        mTimeLapseSpeedBtn = mRootView.findViewById(R.id.time_lapse_speed_btn);
        mTimeLapseSpeedBtn.setOnClickListener(this);
        mTimeLapseDurationBtn = mRootView.findViewById(R.id.time_lapse_duration_btn);
        mTimeLapseDurationBtn.setOnClickListener(this);
        Resources r = activity.getResources();
        timeLapseSpeedValue = r.getIntArray(R.array.pref_video_time_lapse_frame_interval_entryvalues);
        timeLapseDurationValue = r.getStringArray(R.array.pref_video_time_lapse_duration_values);
        timeLapseSpeedValueEntries = r.getStringArray(R.array.pref_video_time_lapse_frame_interval_entries);
        mTimeLapseName.setText(R.string.time_lapse_speed);
        timeLapseDurationUnlimitedStr = r.getString(R.string.setting_time_lapse_duration_unlimited);
        mTimeLapsePrompt = mRootView.findViewById(R.id.time_lapse_prompt);
        mTimeLapseInfo = mRootView.findViewById(R.id.time_lapse_info);
        timeLapseSeekBar = mRootView.findViewById(R.id.time_lapse_seek_bar);
        timeLapseSeekBar.setOnVisibilityChangedListener(new TimeLapseSeekBar.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                // Reads the preferences again rather than using the values captured above, because
                // picks made since construction have changed them. Passing "visible" hides the
                // info label while the seek bar is shown.
                updateTimeLapseInfo(visibility, CameraPreferences.getInstance().getTimeLapseFrameInterval(), CameraPreferences.getInstance().getTimeLapseDuration());
            }
        });
        // A seek bar visible at startup yields true, which hides the info label and leaves its
        // text unbuilt.
        updateTimeLapseInfo(timeLapseSeekBar.getVisibility() == View.VISIBLE, timeLapseFrameInterval, timeLapseDuration);
        timeLapseSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
            @Override
            public void onValueSelected(int index) {
                // Stays 0 if the stored interval matches none of the speed values, so the prompt
                // then shows the first speed label.
                int selectIndex = 0;
                boolean isSpeed = false;
                // Any pick made while the speed button is not selected is taken as an index into
                // the duration list.
                if (!mTimeLapseSpeedBtn.isSelected()) {
                    CameraPreferences.getInstance().setTimeLapseDuration(timeLapseDurationValue[index]);
                    int timeLapseFrameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
                    // Index 0 of the duration list together with interval 133 is the pairing that
                    // keeps the auto button selected here.
                    isSpeed = (index == 0 && timeLapseFrameInterval == 133);
                    for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                        if (timeLapseSpeedValue[i] == timeLapseFrameInterval) {
                            selectIndex = i;
                            break;
                        }
                    }
                    mTimeLapsePrompt.onDurationChanged(timeLapseDurationValue[index], timeLapseSpeedValueEntries[selectIndex]);
                } else {
                    CameraPreferences.getInstance().setTimeLapseFrameInterval(timeLapseSpeedValue[index]);
                    boolean infinity = CameraPreferences.getInstance().getTimeLapseDuration().equals("\u221E");
                    isSpeed = (index == 0 && infinity);
                    mTimeLapsePrompt.onSpeedChanged(timeLapseSpeedValueEntries[index]);
                    updateTimeLapse(timeLapseSpeedValue[index]);
                }
                mTimeLapseAutoBtn.setSelected(isSpeed);
            }
        });
        // Shared by press and release so that a release can cancel the hide posted by the press.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mTimeLapsePrompt.setVisibility(View.INVISIBLE);
            }
        };
        timeLapseSeekBar.setTouchEventListener(new TimeLapseSeekBar.OnTouchEventListener() {
            @Override
            public void onTouchEvent(boolean isDown) {
                // On press the prompt is hidden 600 ms later. A release within that time removes
                // the pending hide, and either way the release shows the prompt again.
                if (isDown) {
                    mTimeLapsePrompt.postDelayed(runnable, 600);
                } else {
                    mTimeLapsePrompt.removeCallbacks(runnable);
                    mTimeLapsePrompt.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hides the time-lapse row while the exposure panel is visible; otherwise shows it, but
        // only when no recording is running.
        OnVisibleChangedListener onVisibleChangedListener = new OnVisibleChangedListener() {

            @Override
            public void onVisibleChanged() {
                if (mExposureWrap.getVisibility() == View.VISIBLE) {
                    timeLapseLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (!CameraManager.getInstance().isRecording()) {
                        timeLapseLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Sets the time view's time-lapse factor before any recording starts and fills the info
        // label from the stored interval and duration.
        updateTimeLapse(timeLapseFrameInterval);
        // Sizes the preview and related controls for the camera's stored or first supported video
        // size.
        initControlView(CameraPreferences.getInstance().getCameraId());
        mShutterBtn.setMode(ShutterButton.ShutterMode.TIME_LAPSE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        mShutterBtn.setVisibility(View.VISIBLE);
        // Clears any long-click handler on the shutter button.
        mShutterBtn.setOnLongClickListener(null);
        activity.findViewById(R.id.floating_shutter_button).setVisibility(View.INVISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
    }

    /**
     * At 0 or 180 degrees the timer sits unrotated, centred at the top 9 dp down. At 90 or 270 it
     * is rotated in place and pinned to the right or left edge, vertically centred on the preview.
     */
    private void setRecordingTimeViewRotation(int displayRotation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
        if (displayRotation == 0 || displayRotation == 180) {
            layoutParams.topMargin = DensityUtils.dpToPx(mActivity, 9);
            layoutParams.bottomMargin = 0;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mRecordingTimeView.setRotation(0);
        } else {
            layoutParams.topMargin = 0;
            // Screen centre minus preview centre. For example, a 2000 px screen with a preview
            // from 200 to 1600 gives 1000 - 900 = 100, which moves the vertically centred view up
            // 100 px to the preview's centre.
            layoutParams.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
            if (displayRotation == 90) {
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                layoutParams.leftMargin = 0;
                // Rotating turns the view's width into height around its centre, so this negative
                // margin pulls it toward the edge. With width 200 and height 40 the margin is -60,
                // and the rotated text ends half its height (20 px) from the edge.
                layoutParams.rightMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
            } else {
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                layoutParams.leftMargin = -(mRecordingTimeView.getWidth() / 2 - mRecordingTimeView.getHeight());
                layoutParams.rightMargin = 0;
            }
            mRecordingTimeView.setRotation(displayRotation);
        }
        mRecordingTimeView.setLayoutParams(layoutParams);
    }

    /**
     * A true first argument (the seek bar is visible) only hides the label. A false one shows it
     * and rebuilds the text; an interval not in the list falls back to the last speed label. The
     * infinity sign shows the unlimited string, and any other duration shows the value followed by
     * the minutes string.
     */
    private void updateTimeLapseInfo(boolean refreshOnly, int timeLapseFrameInterval, String timeLapseDuration) {
        boolean isSpeed = mTimeLapseAutoBtn.isSelected();
        if (isSpeed) {
            mTimeLapseInfo.setVisibility(View.INVISIBLE);
        } else {
            mTimeLapseInfo.setVisibility(refreshOnly ? View.INVISIBLE : View.VISIBLE);
            if (!refreshOnly) {
                int selectIndex = timeLapseSpeedValue.length - 1;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (timeLapseFrameInterval == timeLapseSpeedValue[i]) {
                        selectIndex = i;
                        break;
                    }
                }
                String[] tmp = timeLapseSpeedValueEntries[selectIndex].split(" ");
                if (timeLapseDuration.equals("\u221E")) {
                    mTimeLapseInfo.setText(tmp[0] + " | " + timeLapseDurationUnlimitedStr);
                } else {
                    mTimeLapseInfo.setText(tmp[0] + " | " + timeLapseDuration + " " + mActivity.getResources().getString(R.string.setting_time_lapse_mins));
                }
            }
        }
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        if (mActivity.isMoreModule(mTimeLapseModule.getMode())) {
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
        }
        if (mExposureWrap.getVisibility() != View.VISIBLE) {
            timeLapseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Divides the time view's running duration by the factor set in updateTimeLapse. With a factor
     * of 4, a reading of 8000 gives 2000.
     */
    public long getVideoRecorderDuration() {
        return mRecordingTimeView.getDuration() / mRecordingTimeView.getTimeLapseSeconds();
    }

    /**
     * Returns true only when it actually closed the seek bar, which lets onSingleTapUp use a tap
     * just to dismiss it.
     */
    public boolean hiddenTimeLapseSeekBar() {
        if (timeLapseSeekBar.getVisibility() == View.VISIBLE) {
            mTimeLapseSpeedBtn.setSelected(false);
            mTimeLapseDurationBtn.setSelected(false);
            timeLapseSeekBar.setVisibility(View.INVISIBLE);
            mTimeLapseName.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Reverses showRecordUi. It stops and hides the timer, swaps the shoot button for the gallery
     * button, restores the top bar and camera switch, and picks the picker or the name view by
     * mode group.
     */
    public void hideRecordUi() {
        mRecordingTimeView.cancelCount();
        mRecordingTimeView.setAlpha(0f);
        mShootBtn.setVisibility(View.GONE);//拍照按钮隐藏
        mActivity.getGalleryBtn().setVisibility(View.VISIBLE);//相册按钮显示
        mTopBar.setVisibility(View.VISIBLE);//头部菜单显示
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);//切换按钮显示
        if (mActivity.isMoreModule(mTimeLapseModule.getMode())) {
            mActivity.getModulePicker().setVisibility(View.INVISIBLE);
            mActivity.getModuleNameView().setVisibility(View.VISIBLE);
        } else {
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
            mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
        }
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
        mShutterBtn.stopTimeLapseAnim();
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        // Same API-level check as in showRecordUi, which is the only place the pause button is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mResumePauseBtn != null) {
                mResumePauseBtn.setVisibility(View.INVISIBLE);
            }
        }
        mOverlayView.setShowFaceRect(true);

        // An exposure panel that is still visible keeps the row hidden; hideExposureLayoutRunnable
        // brings it back later.
        if (mExposureWrap.getVisibility() != View.VISIBLE) {
            timeLapseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes exposure, zoom, flash and torch controls for the current camera's capabilities,
     * then lays out the preview for the chosen video size.
     */
    public void initControlView(String cameraId) {
        setUpExposure();
        // Zoom is enabled only when the maximum zoom exceeds 1.0, and the label resets to "1.0x".
        if (camera2Info.getMaxZoom() > 1.0) {
            mZoomBtn.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
        } else {
            mOverlayView.setIsZoomSupport(false);
        }
        View topBarTorchSpace = mRootView.findViewById(R.id.top_bar_torch_space);
        if (camera2Info.isFlashSupported()) {
            mFlashBtn.setVisibility(View.VISIBLE);
            topBarTorchSpace.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setOnClickListener(this);
            setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
        } else {
            mFlashBtn.setVisibility(View.GONE);
            topBarTorchSpace.setVisibility(View.GONE);
            mTorchBtnRecording.setVisibility(View.GONE);
        }
        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        List<Size> sizeList = camera2Info.getEffectModes();
        // A stored size the camera does not list falls back to the first listed size.
        if (!sizeList.contains(videoSize)) {
            videoSize = sizeList.get(0);
        }
        setupResolutionBtnIcon(videoSize);
        // Width over height, so 1920x1080 gives exactly 16f/9 and 640x480 gives exactly 4f/3,
        // which lets setupResolution's equality tests match.
        setupResolution((float) videoSize.getWidth() / videoSize.getHeight());
        mActivity.setBlurImageViewLayout((FrameLayout.LayoutParams) previewLayout.getLayoutParams());
        // Only a running preview is stopped and resized. The new size is applied on a pooled
        // thread; the local copy exists because the Runnable needs an effectively final value.
        if (CameraManager.getInstance().isPreviewing()) {
            CameraManager.getInstance().stopPreview();
            final Size finalVideoSize = videoSize;
            ExecutorUtils.runOnCachedPool(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().setPreviewSize(finalVideoSize.getWidth(), finalVideoSize.getHeight(), 0, 0);
                }
            });
        }
    }

    public boolean isTorchBtnShown() {
        return mTorchBtnRecording.getVisibility() == View.VISIBLE;
    }

    @Override
    public void notifyFinishFocus() {
        mOverlayView.setFocusEnd();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.top_bar_flash) {
            onClickTorch(v);
        } else if (id == R.id.top_bar_torch_recording) {
            // Toggles this camera between torch and off. It shows a toast for the new state,
            // applies it to the camera, updates the button and stores it under the camera id so
            // initControlView and popupHide restore it.
            String cameraId = CameraManager.getInstance().getCurrentCameraId();
            String torchState = CameraPreferences.getInstance().getTorchState(cameraId);
            boolean isTorch = torchState.equals("FLASH_VALUE_TORCH");
            String value = isTorch ? "FLASH_VALUE_OFF" : "FLASH_VALUE_TORCH";
            ToastHelper.showToast(mActivity, isTorch ? R.string.camera_flashmode_off : R.string.camera_flashmode_torch);
            CameraManager.getInstance().setFlashMode(value, true);
            setupTorchButton(value);
            CameraPreferences.getInstance().setTorchState(cameraId, value);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, true);
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity, mTimeLapseModule.getMode());
        } else if (id == R.id.shoot_btn) {
            // The shot animation is fitted to the preview's vertical bounds before the frame is
            // grabbed.
            mActivity.getShootView().setTop(previewLayout.getTop());
            mActivity.getShootView().setBottom(previewLayout.getBottom());
            mActivity.getShootView().startAnimator();
            mCameraView.takeShot(new PhotoCameraView.TakeShotListener() {
                @Override
                public void onScreenshot(final IntBuffer buffer, final int width, final int height) {
                    ExecutorUtils.runOnCachedPool(new Runnable() {
                        @Override
                        public void run() {
                            // Off the UI thread, the pixel buffer becomes a bitmap. It is flipped
                            // vertically, mirrored horizontally only for the front camera with
                            // mirroring off, rotated by the picture rotation mod 360, and then
                            // saved.
                            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bmp.copyPixelsFromBuffer(buffer);
                            Matrix matrix = new Matrix();
                            matrix.setScale(1, -1);
                            if (CameraManager.getInstance().isFrontCamera()) {
                                if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
                                    matrix.postScale(-1, 1);
                                }
                            }
                            matrix.postRotate(CameraManager.getInstance().getPictureRotation() % 360);
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                            PhotoUtils.saveBitmap(bmp, mActivity, null, null);
                        }
                    });
                }
            });
        } else if (id == R.id.video_resume_pause_btn) {
            // The selected state means paused. Below API 24 only the on-screen counter and the
            // shutter animation pause; the recorder itself is not paused there.
            if (!v.isSelected()) { //暂停
                mResumePauseBtn.setSelected(true);
                mRecordingTimeView.pauseCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraManager.getInstance().pauseRecording();
                    ToastHelper.showToast(mActivity, R.string.record_paused);
                }
                mShutterBtn.pauseTimeLapseAnim();
            } else {
                mResumePauseBtn.setSelected(false);
                mRecordingTimeView.continueCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraManager.getInstance().resumeRecording();
                    ToastHelper.showToast(mActivity, R.string.record_resumed);
                }
                mShutterBtn.startTimeLapseAnim();
            }
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_timer) {
            onClickTimer((AppCompatImageView) v);
        } else if (id == R.id.time_lapse_auto_btn) {
            // Does nothing if auto is already selected. Otherwise it stores interval 133 with the
            // unlimited duration, moves the thumb to index 0 of whichever list is shown, and
            // refreshes through updateTimeLapse.
            if (!v.isSelected()) {
                v.setSelected(true);
                CameraPreferences.getInstance().setTimeLapseFrameInterval(133);
                CameraPreferences.getInstance().setTimeLapseDuration("\u221E");
                timeLapseSeekBar.updateSelectX(0);
                mTimeLapseInfo.setVisibility(View.INVISIBLE);
                updateTimeLapse(133);
            }
        } else if (id == R.id.time_lapse_speed_btn) {
            // First click deselects duration and opens the speed list at the stored interval; a
            // second click closes it.
            if (!v.isSelected()) {
                mTimeLapseDurationBtn.setSelected(false);
                v.setSelected(true);
                int timeLapseFrameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
                int selectIndex = timeLapseSpeedValue.length;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (timeLapseFrameInterval == timeLapseSpeedValue[i]) {
                        selectIndex = i;
                        break;
                    }
                }
                timeLapseSeekBar.setVisibility(View.VISIBLE);
                mTimeLapseName.setText(R.string.time_lapse_speed);
                mTimeLapseName.setVisibility(View.VISIBLE);
                timeLapseSeekBar.setData(timeLapseSpeedValueEntries);
                timeLapseSeekBar.updateSelectX(selectIndex);
            } else {
                v.setSelected(false);
                timeLapseSeekBar.setVisibility(View.INVISIBLE);
                mTimeLapseName.setVisibility(View.INVISIBLE);

            }
            // Any click here closes the exposure panel and cancels its timed hide so it cannot
            // fire later.
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.setVisibility(View.INVISIBLE);
        } else if (id == R.id.time_lapse_duration_btn) {
            // Same toggle as the speed button, but for durations; a stored duration that is not in
            // the list selects the last entry.
            if (!v.isSelected()) {
                mTimeLapseSpeedBtn.setSelected(false);
                v.setSelected(true);
                String timeLapseDuration = CameraPreferences.getInstance().getTimeLapseDuration();
                int selectIndex = timeLapseDurationValue.length - 1;
                for (int i = 0; i < timeLapseDurationValue.length; i++) {
                    if (timeLapseDuration.equals(timeLapseDurationValue[i])) {
                        selectIndex = i;
                        break;
                    }
                }
                timeLapseSeekBar.setVisibility(View.VISIBLE);
                mTimeLapseName.setText(R.string.time_lapse_duration);
                mTimeLapseName.setVisibility(View.VISIBLE);
                timeLapseSeekBar.setData(timeLapseDurationValue);
                timeLapseSeekBar.updateSelectX(selectIndex);
            } else {
                v.setSelected(false);
                timeLapseSeekBar.setVisibility(View.INVISIBLE);
                mTimeLapseName.setVisibility(View.INVISIBLE);
            }
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFling(int dir, boolean isInPicker) {
        // A fling inside the module picker slides it. Elsewhere it switches camera, but never
        // during recording.
        if (isInPicker) {
            mActivity.getModulePicker().slide(dir);
        } else {
            if (!CameraManager.getInstance().isRecording()) {
                mActivity.switchCamera();
            }
        }
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        float r = detector.getScaleFactor();
        float z = CameraManager.getInstance().setZoomScale(r);
        // Rounds the resulting zoom to one decimal, so 2.37 gives Math.round(23.7) = 24 and shows
        // "2.4x".
        mZoomBtn.setText(Math.round(z * 10) / 10f + "x");
    }

    @Override
    public void onScaleBegin() {
        // The zoom label is visible only while a pinch is in progress.
        mZoomBtn.setAlpha(1f);
    }

    @Override
    public void onScaleEnd() {
        mZoomBtn.setAlpha(0f);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // A tap that closes the open seek bar does nothing else.
        if (hiddenTimeLapseSeekBar()) {
            return;
        }
        // With touch shooting on, a tap takes a picture when no countdown is running. During a
        // countdown it cancels the countdown and starts recording at once.
        if (CameraPreferences.getInstance().isTouchTakeShoot()) {
            if (isCountDownFinish()) {
                mTimeLapseModule.takePicture();
            } else {
                cancelCountDown();
                mTimeLapseModule.startRecording();
            }
        } else {
            // Otherwise it focuses and meters at the tap point. On success it shows the exposure
            // panel for 2 s, unless the panel is GONE, which leaves it gone. On failure it ends
            // the focus animation right away.
            mOverlayView.startFocusAnim(x, y);
            CameraManager.getInstance().cancelFocus();
            boolean meteringResult = CameraManager.getInstance().focusAt(true, x, y, previewLayout.getWidth(), previewLayout.getHeight());
            if (meteringResult) {
                if (mExposureWrap.getVisibility() != View.GONE) {
                    mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
                    mExposureWrap.setVisibility(View.VISIBLE);
                    mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
                }
            } else {
                mOverlayView.setFocusEnd();
            }
            // Focus resets 4 s after the tap, and the exposure slider returns to its midpoint (for
            // example, a max of 100 gives 50).
            CameraManager.getInstance().resetFocusDelayed(4000);
            mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);

        }
    }

    /**
     * Hides the exposure panel and restores the time-lapse row only if no countdown is running and
     * nothing is recording.
     */
    private Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
            if (mOverlayView.isCountDownFinish() && !CameraManager.getInstance().isRecording()) {
                timeLapseLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public void popupHide(int from) {
        super.popupHide(from);
        // Only a popup close reported with 3 refreshes the torch button from the stored per-camera
        // state.
        if (from == 3)
            setupTorchButton(CameraPreferences.getInstance().getTorchState(CameraManager.getInstance().getCurrentCameraId()));
    }

    /**
     * Lays out the preview for ratio r (width over height of the video size) and places the
     * exposure panel, the time-lapse row, the info label and the prompt around it.
     */
    public void setupResolution(float r) {
        FrameLayout.LayoutParams params = resetPreviewLayoutParams();
        int bottomLayoutOriginalHeight = mActivity.getBottomLayoutOriginalHeight();
        int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
        float disposableSpace = calculateRemainDisposableSpace(screenRate, bottomLayoutOriginalHeight);
        int shutterOffset = mActivity.updateShutterLayout(disposableSpace);   //调整shutter位置
        // When the spare height is negative, a twelfth of the screen height is used instead; on a
        // 2400 px screen that is 200.
        int deltaHeight = disposableSpace >= 0 ? (int) disposableSpace : App.screenHeight / 12; //可分配高度
        int exposureWrapHeight = DensityUtils.dpToPx(mActivity, 56);
        int exposureBottom = deltaHeight + navigationBarHeight + exposureWrapHeight + bottomLayoutOriginalHeight;

        params.width = App.screenWidth;
        // The preview is screen-wide and r times as tall, so 1080 px wide at 16:9 gives 1920 px.
        params.height = (int) (params.width * r);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        layoutParams.bottomMargin = exposureBottom;
        mExposureWrap.setLayoutParams(layoutParams);
        layoutParams = (FrameLayout.LayoutParams) timeLapseLayout.getLayoutParams();
        // The row sits above the bottom controls and the navigation bar, plus half the spare
        // height and 16 dp.
        layoutParams.bottomMargin = bottomLayoutOriginalHeight + navigationBarHeight + deltaHeight / 2 + DensityUtils.dpToPx(mActivity, 16);
        timeLapseLayout.setLayoutParams(layoutParams);
        int contentTop = StatusBarUtils.getToolbarHeight(mActivity);
        if (r == 16f / 9) { //计算16:9
            params = calculate16X9Rate(params);
        } else if (r == 4f / 3) {
            params = calculate4X3Rate(params, bottomLayoutOriginalHeight);
        } else {
            // For ratios other than 16:9 and 4:3, the fit is judged against 1.5 times the width,
            // for example 1620 px for a 1080 px width.
            float contentHeight = params.width * 1.5f;  //视频内容的高度
            int height = (int) (App.screenHeight - bottomLayoutOriginalHeight - disposableSpace / 2 - contentTop);
            float freeHeight = height; //剩余内容高度
            int defaultMargin = 0;
            // If the space above the bottom controls exceeds that height, the preview is pinned to
            // the top. When more than 48 dp would be left over, it is instead anchored just above
            // the shutter button.
            if (freeHeight > contentHeight) { //有剩余空间
                params.gravity = Gravity.TOP;
                defaultMargin = DensityUtils.dpToPx(mActivity, 4);
                if (disposableSpace > defaultMargin) {
                    freeHeight -= contentHeight;
                    if (freeHeight > DensityUtils.dpToPx(mActivity, 48)) { //显示到底部
                        params.gravity = Gravity.BOTTOM;
                        params.bottomMargin = shutterOffset + mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size) + DensityUtils.dpToPx(mActivity, 6);
                    } else if (freeHeight > DensityUtils.dpToPx(mActivity, 16)) {
                        params.topMargin = contentTop;
                    } else {
                        params.topMargin = StatusBarUtils.getTopInset(mActivity) + defaultMargin * 2;
                    }
                } else {
                    params.topMargin = contentTop;
                }
            } else {
                // Without enough room, it stays at the top with no margin if the space left above
                // the exposure panel still fits the content. Otherwise it is bottom-anchored with
                // the navigation bar height as margin, plus a quarter of the spare height when the
                // content fits.
                params.gravity = Gravity.TOP;
                int topMargin = (int) (App.screenHeight - bottomLayoutOriginalHeight
                        - disposableSpace - exposureWrapHeight);
                if (topMargin > contentHeight) {
                    params.topMargin = 0;
                } else {
                    defaultMargin = StatusBarUtils.getNavigationBarHeight(mActivity);
                    if (disposableSpace > 0) {
                        height = (int) (App.screenHeight - contentTop - disposableSpace / 2 - defaultMargin);
                    } else {
                        height = App.screenHeight - contentTop - defaultMargin;
                    }
                    params.gravity = Gravity.BOTTOM;
                    if (height > contentHeight) {
                        if (disposableSpace > 0) {
                            params.bottomMargin = (int) (defaultMargin + disposableSpace / 4);
                        } else {
                            params.bottomMargin = defaultMargin;
                        }
                    } else {
                        params.bottomMargin = defaultMargin;
                    }
                }
            }
        }
        previewLayout.setLayoutParams(params);
        mActivity.setBlurImageViewLayout(params);
        // Top edge of the preview in screen terms. For bottom gravity, a 2400 px screen with a 300
        // px margin and a 1620 px preview gives 480.
        int topMargin = params.gravity == Gravity.TOP ? params.topMargin : App.screenHeight - params.bottomMargin - params.height;
        layoutParams = (FrameLayout.LayoutParams) mTimeLapseInfo.getLayoutParams();
        // Info and prompt follow the preview's top edge but never go above the toolbar height.
        layoutParams.topMargin = Math.max(topMargin, contentTop);
        mTimeLapseInfo.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) mTimeLapsePrompt.getLayoutParams();
        layoutParams.topMargin = Math.max(topMargin, contentTop);
        mTimeLapsePrompt.setLayoutParams(layoutParams);

        // Posted so that the picker reads the preview's bottom after the new layout params have
        // been laid out.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                mActivity.getModulePicker().onPreviewSizeChanged(previewLayout.getBottom());
            }
        });
    }

    /**
     * Heights above 1088 show 4K; 1088 or 1080 show 1080p; 720 shows 720p. A height of 480 shows
     * VGA when 640 wide and 480p otherwise. Any other height leaves the icon unchanged.
     */
    public void setupResolutionBtnIcon(Size videoSize) {
        int height = videoSize.getHeight();
        if (height > 1080 + 8) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_4k);
        } else if (height == 1088 || height == 1080) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_1080p);
        } else if (height == 720) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_720p);
        } else if (height == 480) {
            if (videoSize.getWidth() == 640) {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_vga);
            } else {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_480p);
            }
        }
    }

    /**
     * Switches to recording controls. The timer starts, the shoot button replaces the gallery
     * button, and the top bar, camera switch, picker and module name are hidden while the
     * recording bar appears.
     */
    public void showRecordUi() {
        mRecordingTimeView.startCount();
        mRecordingTimeView.setAlpha(1f);
        mShootBtn.setVisibility(View.VISIBLE);
        mActivity.getGalleryBtn().setVisibility(View.GONE);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        mActivity.getModulePicker().setVisibility(View.INVISIBLE); //切换按钮
        mActivity.getModuleNameView().setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
        mShutterBtn.startTimeLapseAnim();
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
        // On API 24+ the pause button is created once, sized and rotated like the camera switch
        // button, and added to its layout. Each recording resets it to the not-paused state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mResumePauseBtn == null) {
                mResumePauseBtn = new CircleImageView(mActivity);
                View cameraBtn = mActivity.getCameraSwitchBtn();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cameraBtn.getWidth(), cameraBtn.getHeight());
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                mResumePauseBtn.setImageResource(R.drawable.video_pause_resume_selector);
                mActivity.getCameraBtnLayout().addView(mResumePauseBtn, layoutParams);
                mResumePauseBtn.setId(R.id.video_resume_pause_btn);
                mResumePauseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mResumePauseBtn.setOnClickListener(this);
                mResumePauseBtn.setRotation(cameraBtn.getRotation());
            } else {
                mResumePauseBtn.setVisibility(View.VISIBLE);
            }
            mResumePauseBtn.setSelected(false);
        }
        mOverlayView.setShowFaceRect(false);
        timeLapseLayout.setVisibility(View.INVISIBLE);
        // Positions the timer for the shoot button's current rotation, since uiRotate may have run
        // before it was shown.
        setRecordingTimeViewRotation((int) mShootBtn.getRotation());
    }

    @Override
    public void showViews(boolean isShow) {
        super.showViews(isShow);
        if (mExposureWrap.getVisibility() == View.VISIBLE) {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
        timeLapseLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startCountDown(int time) {
        super.startCountDown(time);
        // The row stays hidden during the countdown; cancelCountDown and
        // hideExposureLayoutRunnable bring it back.
        timeLapseLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void uiRotate(int degree, boolean animation) {
        // Rotates the controls this mode adds on top of CommonUI's. The pause button is rotated
        // only once it exists, and the timer is repositioned for the new angle.
        super.uiRotate(degree, animation);
        mTorchBtnRecording.uiRotate(degree, animation);
        mShootBtn.uiRotate(degree, animation);
        mTimeLapseAutoBtn.uiRotate(degree, animation);
        mTimeLapseSpeedBtn.uiRotate(degree, animation);
        mTimeLapseDurationBtn.uiRotate(degree, animation);
        if (mResumePauseBtn != null) {
            mResumePauseBtn.uiRotate(degree, animation);
        }
        setRecordingTimeViewRotation(degree);
    }

    /**
     * Converts a frame interval in ms to a recording time factor: speed = 1000 / interval, and the
     * factor is (int)(30 / speed). Interval 133 is set to speed 7.5, giving factor 4, where
     * 1000/133 would give 3. 1000 gives 30 and 2000 gives 60.
     */
    public void updateTimeLapse(int finalInterval) {
        double speed = 1000.0 / finalInterval;
        if (finalInterval == 133) {
            speed = 7.5;
        }
        final int timeLapseSeconds = (int) (30 / speed);
        mRecordingTimeView.setTimeLapseSeconds(timeLapseSeconds);
        String timeLapseDuration = CameraPreferences.getInstance().getTimeLapseDuration();
        int selectIndex = 0;
        // Re-displays the list of the selected mode so the thumb matches the stored value; with
        // neither button selected the seek bar is left as it is.
        if (mTimeLapseSpeedBtn.isSelected()) {
            selectIndex = timeLapseSpeedValue.length;
            for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                if (finalInterval == timeLapseSpeedValue[i]) {
                    selectIndex = i;
                    break;
                }
            }
            timeLapseSeekBar.setVisibility(View.VISIBLE);
            mTimeLapseName.setText(R.string.time_lapse_speed);
            mTimeLapseName.setVisibility(View.VISIBLE);
            timeLapseSeekBar.setData(timeLapseSpeedValueEntries);
            timeLapseSeekBar.updateSelectX(selectIndex);
        } else if (mTimeLapseDurationBtn.isSelected()) {
            selectIndex = timeLapseDurationValue.length - 1;
            for (int i = 0; i < timeLapseDurationValue.length; i++) {
                if (timeLapseDuration.equals(timeLapseDurationValue[i])) {
                    selectIndex = i;
                    break;
                }
            }
            timeLapseSeekBar.setVisibility(View.VISIBLE);
            mTimeLapseName.setText(R.string.time_lapse_duration);
            mTimeLapseName.setVisibility(View.VISIBLE);
            timeLapseSeekBar.setData(timeLapseDurationValue);
            timeLapseSeekBar.updateSelectX(selectIndex);
        }
        // Same auto test as the constructor; it overrides the auto button from the passed interval
        // and the stored duration.
        boolean isSpeed = (timeLapseDuration.equals("\u221E") && finalInterval == 133);
        mTimeLapseAutoBtn.setSelected(isSpeed);
        if (isSpeed) {
            mTimeLapseInfo.setVisibility(View.INVISIBLE);
        } else {
            // Rebuilds the info text the same way updateTimeLapseInfo does, but only while the
            // seek bar is hidden.
            if (timeLapseSeekBar.getVisibility() != View.VISIBLE) {
                mTimeLapseInfo.setVisibility(View.VISIBLE);
                selectIndex = timeLapseSpeedValue.length - 1;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (finalInterval == timeLapseSpeedValue[i]) {
                        selectIndex = i;
                        break;
                    }
                }
                String[] tmp = timeLapseSpeedValueEntries[selectIndex].split(" ");
                if (timeLapseDuration.equals("\u221E")) {
                    mTimeLapseInfo.setText(tmp[0] + " | " + timeLapseDurationUnlimitedStr);
                } else {
                    mTimeLapseInfo.setText(tmp[0] + " | " + timeLapseDuration + " " + mActivity.getResources().getString(R.string.setting_time_lapse_mins));
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this mode's controls.
        return R.layout.time_lapse_module;
    }
}
