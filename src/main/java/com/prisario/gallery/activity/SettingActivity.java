/*
 * Settings screen for the gallery. Each row's switch or label is filled from AppConfig static
 * fields and the AppSettings singleton in initData. A click flips the switch and writes the new
 * value back to those stores. Hidden pictures/videos, SD-card badges and location albums are
 * snapshotted at start, and onDestroy posts EventBus events only for those that changed. Changing
 * the trash period hands the activity itself, as a Runnable, to a background executor to reload
 * the trash list, then expired items are deleted on the UI thread. Scroll position survives
 * recreation as a fraction of the content height.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.SlideAnimDialog;
import com.prisario.gallery.dialog.SlideTimeDialog;
import com.prisario.gallery.dialog.TrashTimeDialog;
import com.prisario.gallery.dialog.VideoLoopDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.lb.library.AndroidUtil;
import com.lb.library.DeviceUtil;
import com.lb.library.FileUtil;

import storage.ScopedStorageHelper;

import java.util.List;

import data.AlbumDataManager;

import event.AlbumChangeEvent;
import event.GroupDataChangeEvent;
import event.LocationChangeEvent;
import event.SdLogoChangeEvent;
import event.MediaRefreshEvent;

import photo.video.filter.hd.camera.R;

import slide.SlideAnimNames;

import theme.Theme;

import apptheme.ThemeConfig;

import org.greenrobot.eventbus.EventBus;

import album.AlbumManager;

import executor.ExecutorHolder;

import video.VideoLoopManager;

/**
 * Implements Runnable so saveTrashTime can pass this instance to the shared executor; run only
 * reads the trash list and posts the view work back with runOnUiThread.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable {
    private ScrollView mScrollView;
    private ImageView backButton;

    private LinearLayout autoSlideView;
    private ImageView hidePicSwitch;
    private ImageView hideVideoSwitch;
    private ImageView enableTrashSwitch;
    private ImageView hideTrashSwitch;
    private ImageView showPicTimeSwitch;
    private ImageView showPicAddrSwitch;
    private ImageView showLocationAlbumSwitch;
    // 是否显示SD卡标记
    private ImageView showSDLogoSwitch;
    private ImageView autoPlayVideoSwitch;
    // 随机图片
    private ImageView slideShuffleSwitch;
    // 自动播放相册
    private ImageView autoSlideSwitch;
    private TextView mTrashTime;
    private TextView videoLoopText;
    private TextView slideAnimText;
    private TextView playTimeText;
    private TextView autoTimeText;
    private LinearLayout similarPicView;

    /**
     * Values captured in initData when the screen opens; onDestroy compares them with the current
     * settings so each change event is posted at most once, and only when the value really
     * changed.
     */
    private boolean isHidePic;
    private boolean isHideVideo;
    private boolean isShowLocation;
    private boolean isShowSDLogo;

    /**
     * No new-task flag is added, so callers are expected to pass an Activity context.
     */
    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_setting;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        mScrollView = findViewById(R.id.setting_scroll_view);
        // On pads the vertical scroll bar is hidden.
        if (DeviceUtil.isPad()) {
            mScrollView.setVerticalScrollBarEnabled(false);
        }
        backButton = findViewById(R.id.back);
        findViewById(R.id.appwall);
        TextView title = findViewById(R.id.title_name);
        title.setText(R.string.setting);

        autoSlideView = findViewById(R.id.auto_slide_view);
        hidePicSwitch = findViewById(R.id.hide_pic_switch);
        hideVideoSwitch = findViewById(R.id.hide_video_switch);
        enableTrashSwitch = findViewById(R.id.enable_trash_switch);
        // This switch starts unselected, and neither initData nor its click branch ever selects
        // it.
        enableTrashSwitch.setSelected(false);
        hideTrashSwitch = findViewById(R.id.hide_trash_bin_switch);
        showPicTimeSwitch = findViewById(R.id.show_pic_time_switch);
        showPicAddrSwitch = findViewById(R.id.show_pic_addr_switch);
        showLocationAlbumSwitch = findViewById(R.id.show_location_album_switch);
        showSDLogoSwitch = findViewById(R.id.show_sd_logo_switch);

        // The SD-card badge row is hidden unless at least two storage volumes exist, and always on
        // pads.
        if (FileUtil.getStorageVolumes(this).size() < 2 || DeviceUtil.isPad()) {
            findViewById(R.id.show_sd_logo_view).setVisibility(View.GONE);
        }
        autoPlayVideoSwitch = findViewById(R.id.auto_play_video_switch);
        slideShuffleSwitch = findViewById(R.id.slide_shuffle_switch);
        autoSlideSwitch = findViewById(R.id.auto_slide_switch);
        mTrashTime = findViewById(R.id.trash_time_text);
        videoLoopText = findViewById(R.id.video_loop_text);
        slideAnimText = findViewById(R.id.slide_anim_text);
        playTimeText = findViewById(R.id.play_time_text);
        autoTimeText = findViewById(R.id.auto_play_time_text);
        similarPicView = findViewById(R.id.similar_pic_view);

        // The slide-time row only matters while auto slide is on; the auto slide switch toggles it
        // again later.
        if (AppSettings.getInstance().isAutoPlaySlide()) {
            autoSlideView.setVisibility(View.VISIBLE);
        }

        initListener();
        // initData must run after every findViewById above, since it writes into all these views.
        initData();

        // Restores the fraction saved in onSaveInstanceState. The work is posted so the heights
        // are read after layout. Example: fraction 0.6, content 2400 px, viewport 500 px gives
        // scrollTo(0, 940), which puts the same content point at the bottom edge.
        if (savedInstanceState != null) {
            final float percent = savedInstanceState.getFloat("scrollPercent", 0);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollY = mScrollView.getHeight();
                    int childHeight = mScrollView.getChildAt(0).getHeight();
                    mScrollView.scrollTo(0, (int) (percent * childHeight - scrollY));
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bottom edge of the viewport as a fraction of the content height. Example:
        // scrollY 400, viewport 800 and content 2000 give (400 + 800) / 2000 = 0.6. The
        // childHeight check skips saving when the content has no height, which avoids a division
        // by zero.
        if (mScrollView != null) {
            int preOffset = mScrollView.getScrollY();
            int scrollY = mScrollView.getHeight();
            int childHeight = mScrollView.getChildAt(0).getHeight();
            if (childHeight > 0) {
                outState.putFloat("scrollPercent", (float) (preOffset + scrollY) / childHeight);
            }
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        findViewById(R.id.trash_time_view).setOnClickListener(this);
        findViewById(R.id.video_loop_view).setOnClickListener(this);
        findViewById(R.id.slide_anim_view).setOnClickListener(this);
        findViewById(R.id.slide_time_view).setOnClickListener(this);
        autoSlideView.setOnClickListener(this);
        hidePicSwitch.setOnClickListener(this);
        hideVideoSwitch.setOnClickListener(this);
        enableTrashSwitch.setOnClickListener(this);
        hideTrashSwitch.setOnClickListener(this);
        showPicTimeSwitch.setOnClickListener(this);
        showPicAddrSwitch.setOnClickListener(this);
        showLocationAlbumSwitch.setOnClickListener(this);
        showSDLogoSwitch.setOnClickListener(this);
        autoPlayVideoSwitch.setOnClickListener(this);
        slideShuffleSwitch.setOnClickListener(this);
        autoSlideSwitch.setOnClickListener(this);
        similarPicView.setOnClickListener(this);
    }

    /**
     * Reads every current value into the views. The slide animation and video loop labels index
     * string arrays with the stored mode, so those modes must stay within the arrays' bounds.
     */
    private void initData() {
        isHidePic = AppConfig.hidePic;
        isHideVideo = AppConfig.hideVideo;
        isShowLocation = AppSettings.getInstance().isShowLocationAlbum();
        isShowSDLogo = AppConfig.showSdLogo;
        slideAnimText.setText(getString(SlideAnimNames.names[AppSettings.getInstance().getSlideAnimType()]));
        videoLoopText.setText(getString(VideoOverlayView.loopString[VideoLoopManager.getInstance().getLoopMode()]));
        mTrashTime.setText(getTrashTimeText(AppConfig.trashTime));
        playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + AppConfig.slideTime));
        autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + AppConfig.autoSlideTime));
        hidePicSwitch.setSelected(AppConfig.hidePic);
        hideVideoSwitch.setSelected(AppConfig.hideVideo);
        hideTrashSwitch.setSelected(AppConfig.hideTrash);
        showPicTimeSwitch.setSelected(AppSettings.getInstance().isShowPicTime());
        showPicAddrSwitch.setSelected(AppSettings.getInstance().isShowPicAddr());
        showLocationAlbumSwitch.setSelected(isShowLocation);
        showSDLogoSwitch.setSelected(AppConfig.showSdLogo);
        autoPlayVideoSwitch.setSelected(AppSettings.getInstance().isAutoPlayVideo());
        slideShuffleSwitch.setSelected(AppSettings.getInstance().isSuffleSlide());
        autoSlideSwitch.setSelected(AppSettings.getInstance().isAutoPlaySlide());
    }

    /**
     * Dispatches on the clicked view's id. Most switches use the same pattern: the new value is
     * the inverse of the switch's selected state, and it is written and shown only when it differs
     * from the stored value, so a repeated click with the same result writes nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            AndroidUtil.end(this);
        } else if (v.getId() == R.id.video_loop_view) {
            new VideoLoopDialog(this, new VideoLoopDialog.OnLoopSelectedListener() {
                @Override
                public void onLoopSelected(final String item) {
                    // The dialog only reports the chosen label here; storing the loop mode is left
                    // to the dialog.
                    videoLoopText.setText(item);
                }
            }).show();
        } else if (v.getId() == R.id.slide_anim_view) {
            new SlideAnimDialog(this, new SlideAnimDialog.OnAnimSelectedListener() {
                @Override
                public void onAnimSelected(String item) {
                    slideAnimText.setText(item);
                }
            }).show();
        } else if (v.getId() == R.id.trash_time_view) {
            new TrashTimeDialog(this, new TrashTimeDialog.OnDaysSelectedListener() {
                @Override
                public void onDaysSelected(final int time) {
                    List<ImageEntity> imageList = AlbumManager.getInstance().getTrashImages();
                    // Choosing zero days while the trash holds items asks for confirmation first,
                    // and saveTrashTime runs only from the confirm button. With a null or empty
                    // trash list, zero days is saved at once.
                    if (time == 0 && imageList != null && !imageList.isEmpty()) {
                        new ConfirmDialog(SettingActivity.this, getString(R.string.trash_empty), getString(R.string.empty_trash_msg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveTrashTime(time);
                            }
                        }).show();
                        return;
                    }
                    saveTrashTime(time);
                }
            }).show();
        } else if (v.getId() == R.id.auto_slide_view) {
            showSetTimeDialog(true);
        } else if (v.getId() == R.id.slide_time_view) {
            showSetTimeDialog(false);
        } else if (v.getId() == R.id.similar_pic_view) {
            // Opens the similar-photo scan screen after a 100 ms delay instead of immediately.
            similarPicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SettingActivity.this, SimilarPhotoScanActivity.class);
                    startActivity(intent);
                }
            }, 100);
        } else if (v.getId() == R.id.hide_pic_switch) {
            boolean hide = !hidePicSwitch.isSelected();
            // Hidden pictures go to both the AppConfig field and AppSettings. No event is posted
            // here; onDestroy posts GroupDataChangeEvent if the value differs from the snapshot.
            if (AppConfig.hidePic != hide) {
                AppConfig.hidePic = hide;
                AppSettings.getInstance().setHidePic(hide);
                hidePicSwitch.setSelected(hide);
            }
        } else if (v.getId() == R.id.hide_video_switch) {
            boolean hide = !hideVideoSwitch.isSelected();
            if (AppConfig.hideVideo != hide) {
                AppConfig.hideVideo = hide;
                AppSettings.getInstance().setHideVideo(hide);
                hideVideoSwitch.setSelected(hide);
            }
        } else if (v.getId() == R.id.enable_trash_switch) {
            // The enable-trash switch does nothing when clicked
        } else if (v.getId() == R.id.hide_trash_bin_switch) {
            boolean hide = !hideTrashSwitch.isSelected();
            if (AppConfig.hideTrash != hide) {
                AppConfig.hideTrash = hide;
                AppSettings.getInstance().setHideTrash(hide);
                hideTrashSwitch.setSelected(hide);
                // Unlike hidden pictures and videos, hiding the trash bin posts its album change
                // event right away.
                EventBus.getDefault().post(AlbumChangeEvent.create(0));
            }
        } else if (v.getId() == R.id.show_pic_time_switch) {
            boolean show = !showPicTimeSwitch.isSelected();
            if (AppSettings.getInstance().isShowPicTime() != show) {
                AppSettings.getInstance().setShowPicTime(show);
                showPicTimeSwitch.setSelected(show);
            }
        } else if (v.getId() == R.id.show_pic_addr_switch) {
            boolean show = !showPicAddrSwitch.isSelected();
            if (AppSettings.getInstance().isShowPicAddr() != show) {
                AppSettings.getInstance().setShowPicAddr(show);
                showPicAddrSwitch.setSelected(show);
            }
        } else if (v.getId() == R.id.show_location_album_switch) {
            boolean show = !showLocationAlbumSwitch.isSelected();
            if (AppSettings.getInstance().isShowLocationAlbum() != show) {
                AppSettings.getInstance().setShowLocationAlbum(show);
                showLocationAlbumSwitch.setSelected(show);
                // Turning location albums off also shows a message through AlbumDataManager with
                // the address string.
                if (!show) {
                    AlbumDataManager.getInstance().showMessage(getString(R.string.address));
                }
            }
        } else if (v.getId() == R.id.show_sd_logo_switch) {
            boolean show = !showSDLogoSwitch.isSelected();
            if (AppConfig.showSdLogo != show) {
                AppConfig.showSdLogo = show;
                AppSettings.getInstance().setShowSdLogo(show);
                showSDLogoSwitch.setSelected(show);
            }
        } else if (v.getId() == R.id.auto_play_video_switch) {
            // No comparison with the stored value here; every click writes the new state.
            boolean autoPlay = !autoPlayVideoSwitch.isSelected();
            autoPlayVideoSwitch.setSelected(autoPlay);
            AppSettings.getInstance().setAutoPlayVideo(autoPlay);
        } else if (v.getId() == R.id.slide_shuffle_switch) {
            boolean show = !slideShuffleSwitch.isSelected();
            if (AppSettings.getInstance().isSuffleSlide() != show) {
                AppSettings.getInstance().setSuffleSlide(show);
                slideShuffleSwitch.setSelected(show);
            }
        } else if (v.getId() == R.id.auto_slide_switch) {
            boolean autoSlide = !autoSlideSwitch.isSelected();
            if (AppSettings.getInstance().isAutoPlaySlide() != autoSlide) {
                AppSettings.getInstance().setAutoPlaySlide(autoSlide);
                // The slide-time row follows the switch, showing while auto slide is on and hiding
                // when it is off.
                autoSlideView.setVisibility(autoSlide ? View.VISIBLE : View.GONE);
                autoSlideSwitch.setSelected(autoSlide);
            }
        }
    }

    /**
     * Stores the period, updates the label, then starts run on the executor. Trash loading happens
     * off the UI thread, and expired items are deleted afterwards in loadTrashFinish.
     */
    private void saveTrashTime(final int time) {
        AppConfig.trashTime = time;
        AppSettings.getInstance().setTrashTime(time);
        mTrashTime.setText(getTrashTimeText(time));
        ExecutorHolder.getExecutor().execute(this);
    }

    /**
     * autoPlay picks which label to update: true for the auto slide time, false for the manual
     * slide time. Only the label changes here. Empty values and values starting with "0" are
     * ignored, so "5" is shown while "0" or "05" leave the label as it was.
     */
    private void showSetTimeDialog(final boolean autoPlay) {
        new SlideTimeDialog(this, autoPlay, new SlideTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                if (!TextUtils.isEmpty(time)) {
                    if (!time.startsWith("0")) {
                        if (autoPlay) {
                            autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), time));
                        } else {
                            playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), time));
                        }
                    }
                }
            }
        }).show();
    }

    @Override
    public void run() {
        final List<ImageEntity> trashList = AlbumManager.getInstance().getTrashImages();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTrashFinish(trashList);
            }
        });
    }

    private void loadTrashFinish(List<ImageEntity> trashList) {
        MediaActions.deleteExpiredTrash(this, trashList);
    }

    /**
     * Zero or negative days show the immediate-delete text. Otherwise the singular or plural form
     * is chosen from AppConfig.trashTime, not from days; every caller shown assigns
     * AppConfig.trashTime first, so the two match.
     */
    private String getTrashTimeText(int days) {
        if (days <= 0) {
            return getString(R.string.trash_time_immediately);
        }
        return getString(AppConfig.trashTime < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value, String.valueOf(days));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the all-files access request with the access granted
        if (requestCode == 2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            AppConfig.hideTrash = false;
            AppConfig.trashTime = 30;
            AppSettings.getInstance().setHideTrash(AppConfig.hideTrash);
            AppSettings.getInstance().setTrashTime(AppConfig.trashTime);
            EventBus.getDefault().post(MediaRefreshEvent.create());
            if (mTrashTime != null) mTrashTime.setText(getTrashTimeText(AppConfig.trashTime));
            checkTrashView();
        }
    }

    @Override
    protected void onResume() {
        // Re-checking on every resume keeps the trash rows right after the user comes back from a
        // permission screen.
        super.onResume();
        checkTrashView();
    }

    /**
     * On Android 11 and later without scoped storage access, all three trash rows are hidden.
     * Otherwise the hide and period rows are shown, and the hide switch is re-synced from
     * AppConfig. The enable row stays hidden in both branches.
     */
    private void checkTrashView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !ScopedStorageHelper.isScopedStorageGranted()) {
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.GONE);
            findViewById(R.id.trash_time_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.VISIBLE);
            findViewById(R.id.trash_time_view).setVisibility(View.VISIBLE);
            hideTrashSwitch.setSelected(AppConfig.hideTrash);
        }
    }

    @Override
    protected void onDestroy() {
        if (isShowSDLogo != AppConfig.showSdLogo) {
            EventBus.getDefault().post(SdLogoChangeEvent.create());
        }
        if (isHidePic != AppConfig.hidePic || isHideVideo != AppConfig.hideVideo) {
            EventBus.getDefault().post(GroupDataChangeEvent.create());
        }
        if (isShowLocation != AppSettings.getInstance().isShowLocationAlbum()) {
            EventBus.getDefault().post(LocationChangeEvent.create());
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        ThemeConfig themeConfig = (ThemeConfig) theme;
        mContentView.setBackgroundColor(themeConfig.isLightTheme() ? 0xFFF6F7FC : 0xFF000000);
    }
}
