/*
 * Shows a full-screen, swipeable preview of a list of pictures and videos. One of three static
 * openers hands that list over through TempDataStore, while the Intent carries the start item and
 * the mode flags. bindView finds the views and then calls initData, which takes the list, resolves
 * mCurrentPosition, puts the same list object into the adapter and registers PageChangeListener;
 * that listener writes the shared index back on each swipe. EventBus handlers on the main thread
 * edit mImageList in place, then notify the adapter and reselect the page. A slideshow runs
 * through SlideAnimNames, and menu and button actions apply to the item returned by
 * parseCurrentImageEntity.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.dialog.PreviewPermissionDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.ImageMenuBuilder;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.FileUtil;
import com.lb.library.WindowUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ListUtil;
import com.lb.library.StatusBarUtils;
import com.lb.library.TempDataStore;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import album.AlbumHideHelper;
import select.SelectManager;
import data.AlbumDataManager;
import media.MediaStoreManager;
import event.AlbumChangeEvent;
import event.DataDeleteEvent;
import event.DataInsertEvent;
import event.ImageListRefreshEvent;
import event.RotateEvent;
import event.SearchInsertEvent;
import album.AlbumManager;
import executor.ExecutorHolder;
import slide.SlideAnimNames;
import video.VideoPlayerManager;
import popup.DetailMenuPopup;
import popup.MenuItem;
import popup.PopupItemFactory;
import popup.PopupMenuBase;
import popup.RotateMenuPopup;

import photo.video.filter.hd.camera.R;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPreviewActivity extends BasePreviewActivity implements PopupMenuBase.MenuActionListener {
    /**
     * DATA and PICTURE_SELECTOR are keys into TempDataStore, because the list and the selector do
     * not travel in the Intent; the other keys name Intent extras.
     */
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";
    private static final String NEED_UPDATE_DATA = "updata_data";
    private static final String IS_SLIDE = "is_slide";
    private static final String PICTURE_SELECTOR = "picture_selector";

    /**
     * These three fields are package-private because PageChangeListener reads them and writes
     * mCurrentPosition directly.
     */
    PhotoPreviewAdapter mAdapter;
    ViewPager2 mViewPager;
    /**
     * A value of -1 means no position has been chosen yet; bindView sets it from saved state or to
     * -1, and initData resolves it from the Intent.
     */
    int mCurrentPosition;
    /**
     * Posts and cancels slideRunnable on the main thread; onDestroy removes any pending post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * initData replaces this with the list from TempDataStore and gives the adapter that same
     * object, so in-place edits here become visible after notifyDataSetChanged.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ViewGroup mActionBarLayout, mBottomBarLayout, mInfoLayout;
    private ColorImageView mSelectView;
    private boolean isPlaySlide;// 是否以幻灯片模式打开
    /**
     * Set once the idle timer has started a slideshow or stopSlide has run, and never cleared
     * afterwards, so slideRunnable can start a slideshow at most once.
     */
    private boolean hasAutoSlide; // 自动播放，无操作后自动播放
    private boolean isAutoPlay; // 是否自动播放视频
    /**
     * True when the opener asked for NEED_UPDATE_DATA; onDataInsert then always merges inserted
     * items into the live list.
     */
    private boolean needInsertNewImage;
    private boolean showGalleryIcon;
    private TextView mTime, mAddr;
    private GroupEntity mGroupEntity;
    private PopupMenuBase baseTitleMenu;
    private SelectManager mPictureSelector;
    private int mInsetLeft, mInsetRight;
    private SlideAnimNames mSlideHelper;
    private static final String SHOW_GALLERY_ICON = "show_gallery_icon";
    private static final int OPEN_GALLERY = 16;
    /**
     * Replaced by the system screen-off timeout, which is in milliseconds, whenever keep-screen-on
     * is applied; startSlideRunnable uses it as an upper bound for the idle delay.
     */
    private int screenOffTimeout = 15;

    // 改变状态栏颜色
    @Override
    public void changeStateBar() {
        StatusBarUtils.setStatusBar(this, false, 0, true, false, 0xcc000000);
    }

    // 改变信息视图和控制视图显示隐藏
    public void changeViewShowHide() {
        // The action bar's visibility is the only state that decides which way to toggle. Bars are
        // hidden only while the window has focus, so a tap made while another window holds focus
        // leaves them shown.
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (this.hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    /**
     * A negative position becomes 0. The entity at that position is passed rather than its index,
     * and initData finds the index again with indexOf; if the position is past the end, no entity
     * is sent. Example: a list of 3 with position 5 sends none, so the start falls back to the
     * default. NEED_UPDATE_DATA is set for a null group and for group ids 4 and 3.
     * PICTURE_SELECTOR is cleared so a selector left by openSelectActivity is not picked up.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> imageEntities, int position, GroupEntity entity, boolean showGallery) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(SHOW_GALLERY_ICON, showGallery);
        if (position < 0) {
            position = 0;
        }
        if (imageEntities.size() > position) {
            intent.putExtra(POSITION_IMAGE, imageEntities.get(position));
        }
        if (entity == null || entity.getId() == 4 || entity.getId() == 3) {
            intent.putExtra(NEED_UPDATE_DATA, true);
        }
        TempDataStore.put(DATA, new ArrayList<>(imageEntities));
        TempDataStore.put(PICTURE_SELECTOR, null);
        activity.startActivity(intent);
    }

    /**
     * Stores the caller's list as given, while the other openers store a new ArrayList. It sends
     * no group and no update flag, and the stored selector puts initData into select mode, where
     * the detail button is hidden and the select toggle is shown.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> imageList, SelectManager selectManager, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        TempDataStore.put(DATA, imageList);
        TempDataStore.put(PICTURE_SELECTOR, selectManager);
        if (position < 0) {
            position = 0;
        }
        if (imageList.size() > position) {
            intent.putExtra(POSITION_IMAGE, imageList.get(position));
        }
        context.startActivity(intent);
    }

    /**
     * Sends no start item, so initData leaves the position at -1 unless reverseOrder is set;
     * IS_SLIDE makes initData call startSlide instead of showing the bars.
     */
    public static void openSlideActivity(Context context, List<ImageEntity> entities, GroupEntity entity) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(IS_SLIDE, true);
        TempDataStore.put(DATA, new ArrayList<>(entities));
        TempDataStore.put(PICTURE_SELECTOR, null);
        context.startActivity(intent);
    }

    /**
     * Reads the pager's current item, clamps it into the range 0 to size minus 1 and stores it in
     * mCurrentPosition as a side effect. Example: with 5 items and the pager at 7, it stores 4 and
     * returns the last entity. An empty or null list returns a new ImageEntity, so callers never
     * receive null.
     */
    private ImageEntity parseCurrentImageEntity() {
        if (mImageList == null || mImageList.isEmpty()) {
            return new ImageEntity();
        }
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mImageList.get(mCurrentPosition);
    }

    /**
     * Returns early for an empty list or an unresolved index. Otherwise it clears the time when
     * dateTime is 0 and the address when it is empty, mirrors the selector state onto the toggle,
     * and shows the crop icon and label for pictures or the cut icon and label for videos.
     */
    final void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity imageEntity = parseCurrentImageEntity();
        if (imageEntity.getDateTime() != 0) {
            mTime.setText(TimeUtil.formatDate(imageEntity.getDateTime()));
        } else {
            mTime.setText("");
        }

        if (!TextUtils.isEmpty(imageEntity.getAddress())) {
            mAddr.setText(imageEntity.getAddress());
        } else {
            mAddr.setText("");
        }
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(imageEntity));
        }
        ((ImageView) mBottomBarLayout.findViewById(R.id.preview_cut_icon)).setImageResource((imageEntity.isPicture() ? R.drawable.vector_preview_crop : R.drawable.vector_video_cut));
        ((TextView) mBottomBarLayout.findViewById(R.id.preview_cut_text)).setText((imageEntity.isPicture() ? R.string.p_crop : R.string.video_cut));
    }

    /**
     * This is the inverse of showView: the info layout appears only while the control bars are
     * hidden.
     */
    private void hideView() {
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
        hideStatusBar();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // If nothing was stored under DATA, the activity ends before the adapter or any listener
        // is set up.
        mImageList = (ArrayList<ImageEntity>) TempDataStore.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        isAutoPlay = AppSettings.getInstance().isAutoPlayVideo();
        // The selector is read only when the gallery icon is off, which is why bindView reads
        // showGalleryIcon before calling initData.
        mPictureSelector = showGalleryIcon ? null : (SelectManager) TempDataStore.get(PICTURE_SELECTOR, false);
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        isPlaySlide = getIntent().getBooleanExtra(IS_SLIDE, false);
        needInsertNewImage = getIntent().getBooleanExtra(NEED_UPDATE_DATA, false);
        ImageEntity entity = getIntent().getParcelableExtra(POSITION_IMAGE);
        // The start is resolved only on a fresh start, because a restored index is kept. With
        // reverseOrder and no entity it starts at the last item; otherwise indexOf uses equals,
        // and an entity missing from the list yields -1.
        if (mCurrentPosition == -1) {
            if (AppConfig.reverseOrder && entity == null) {
                mCurrentPosition = mImageList.size() - 1;
            } else if (entity != null) {
                mCurrentPosition = mImageList.indexOf(entity);
            }
        }
        setScreenKeepState();
        // The adapter receives mImageList itself, so every event handler below edits the data the
        // pager draws.
        mViewPager.setAdapter(mAdapter = new PhotoPreviewAdapter(this, mImageList));
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // Registered after the initial jump, so that jump does not reach PageChangeListener; the
        // first video is started explicitly below instead.
        mViewPager.registerOnPageChangeCallback(new PageChangeListener(this));
        if (isPlaySlide) {
            startSlide();
        } else {
            // In select mode the bottom bar stays as it is because showView skips it, the detail
            // entry is hidden and the select toggle is shown; no video is auto-played in this
            // mode.
            if (mPictureSelector != null) {
                showView();
                findViewById(R.id.imagePager_detail).setVisibility(View.GONE);
                mSelectView.setVisibility(View.VISIBLE);
                showStatusBar();
            } else {
                showView();
                playVideo();
            }
        }
        changePageShowInfo();


    }

    // 加载播放视频
    final void playVideo() {
        try {
            // An index of -1 or one past the end makes get throw, and the catch absorbs it, so no
            // video starts.
            ImageEntity entity = mImageList.get(mCurrentPosition);
            // Auto-play needs all of the following: no slideshow requested or running, the
            // auto-play setting on, a video item, and a player config type other than 2. The
            // adapter's video list is queued starting at this entity.
            if (!isPlaySlide && !mSlideHelper.isSliding() && isAutoPlay && !entity.isPicture()
                    && VideoPlayerManager.getInstance().getConfig().getType() != 2) {
                VideoPlayerManager.getInstance().play(mAdapter.getVideoEntities(), entity, 0);
                VideoPlayActivity.open(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the single current item; copy_to in onMenuItemClick passes true to the same method
     * instead of false.
     */
    private void moveTo() {
        ImageEntity entity = parseCurrentImageEntity();
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(entity);
        MoveToAlbumActivity.openMoveActivity(this, list, false);
    }

    private void renameDialog() {
        // The entity is captured when the dialog opens, so swiping while the dialog is shown still
        // renames the item that was current at that moment.
        ImageEntity entity = parseCurrentImageEntity();
        BaseDialog dialog = new EditTextDialog(this, new EditTextDialog.EditTextListener() {
            @Override
            public void onInit(EditText editText) {
                editText.setText(FileUtil.getFileName(entity.getPath(), false));
                editText.setHint(entity.isPicture() ? R.string.new_picture_name : R.string.new_video_name);
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, PhotoPreviewActivity.this);
            }

            @Override
            public void onConfirm(Dialog dialog, String name) {
                // A blank or whitespace-only name only shows a toast, and the dialog stays open.
                // The dialog closes only when MediaActions.rename returns true, and the completion
                // callback refreshes the shown info.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtils.showToast(PhotoPreviewActivity.this, getString(R.string.rename_not_empty));
                } else if (MediaActions.rename(PhotoPreviewActivity.this, entity, name, new MediaActions.CompleteCallback() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        changePageShowInfo();
                    }
                })) {
                    dialog.dismiss();
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keep-screen-on is added when the activity was opened as a slideshow or the auto-slide
     * setting is on. It is cleared only in stopSlide. If the timeout setting cannot be read, the
     * previous value is kept.
     */
    private void setScreenKeepState() {
        if (isPlaySlide || AppSettings.getInstance().isAutoPlaySlide()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 显示功能视图，隐藏信息视图
    private void showView() {
        // The bottom bar is skipped in select mode, so it is never shown there.
        if (mPictureSelector == null) mBottomBarLayout.setVisibility(View.VISIBLE);
        mActionBarLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        showStatusBar();
    }

    // 开启幻灯片
    private void startSlide() {
        // Hides all three layouts for the slideshow and cancels any pending idle post, so the
        // timer cannot call startSlide again while the slideshow runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSlideHelper.prepare(mImageList, parseCurrentImageEntity());
        mSlideHelper.setRunning(true);
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(slideRunnable);
    }

    private void startSlideRunnable() {
        // Does nothing in select mode or when auto-slide is off. Each call removes the pending
        // post and reposts it, so touches keep pushing the start back. The delay is autoSlideTime
        // seconds in milliseconds, capped by screenOffTimeout. Example: 5 seconds gives 5000 ms,
        // but a 3000 ms screen timeout makes the delay 3000.
        if (mPictureSelector != null) {
            return;
        }
        if (AppSettings.getInstance().isAutoPlaySlide()) {
            mHandler.removeCallbacks(slideRunnable);
            int time = AppConfig.autoSlideTime;
            long delay = time * 1000 > screenOffTimeout ? screenOffTimeout : time * 1000L;
            mHandler.postDelayed(slideRunnable, delay);
        }
    }

    /**
     * Fires only after no touch has re-armed it within the delay, and starts the slideshow at most
     * once, guarded by hasAutoSlide.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasAutoSlide) {
                startSlide();
                hasAutoSlide = true;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        // A fresh start uses -1 so that initData picks the start item; a restore uses the index
        // saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            mCurrentPosition = -1;
        } else {
            mCurrentPosition = savedInstanceState.getInt("position", -1);
        }
        SlideTouchLayout slideTouchLayout = findViewById(R.id.preview_slide_view);
        // Created before initData because startSlide and playVideo both use it.
        mSlideHelper = new SlideAnimNames(this, slideTouchLayout);
        mViewPager = findViewById(R.id.preview_view_pager);
        SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        // Dragging up either closes the preview or opens the details of the item currently shown.
        slideUpLayout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onClose() {
                PhotoPreviewActivity.this.finish();
            }

            @Override
            public void onDetail() {
                DetailPreviewActivity.openDetailActivity(PhotoPreviewActivity.this, parseCurrentImageEntity());
            }
        });
        slideUpLayout.setDragCloseView(findViewById(R.id.root_layout), mViewPager);
        // Read here before initData, because it decides whether a selector is used at all.
        showGalleryIcon = getIntent().getBooleanExtra(SHOW_GALLERY_ICON, false);
        View view = findViewById(R.id.imagePager_gallery);
        View appWallView = findViewById(R.id.app_wall_layout);
        // The gallery icon opens MainActivity for result OPEN_GALLERY, and onActivityResult
        // reapplies the settings on return. Without the icon, the app wall is hidden as well.
        if (showGalleryIcon) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PhotoPreviewActivity.this, MainActivity.class);
                    startActivityForResult(intent, OPEN_GALLERY);
                }
            });
        } else {
            view.setVisibility(View.GONE);
            appWallView.setVisibility(View.GONE);
        }

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        slideUpLayout.addDragHideView(mActionBarLayout);
        slideUpLayout.addDragHideView(mBottomBarLayout);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mSelectView.setBackgroundView(findViewById(R.id.select_image_bg));
        mTime = findViewById(R.id.preview_time);
        // The time and address are only switched on here; onActivityResult later sets them in both
        // directions.
        if (AppSettings.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (AppSettings.getInstance().isShowPicAddr()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
        findViewById(R.id.detail_btn).setOnClickListener(this::onStartClick);
        // Runs only after every view field is assigned, because initData shows and hides those
        // layouts and fills the info text.
        initData();

        // The window is edge-to-edge, so the action bar is padded with the left and right system
        // insets. It is repadded only when either value changes. Example: a left inset of 80 gives
        // a padding of 80,0,0,0. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (v, insets) -> {
            if (mActionBarLayout != null && (insets.getSystemWindowInsetLeft() != mInsetLeft || insets.getSystemWindowInsetRight() != mInsetRight)) {
                mInsetLeft = insets.getSystemWindowInsetLeft();
                mInsetRight = insets.getSystemWindowInsetRight();
                mActionBarLayout.setPadding(mInsetLeft, 0, mInsetRight, 0);
            }
            return insets;
        });

        if (hasSelectedPermission()) {
            // After 300 ms, shows PreviewPermissionDialog if the current file cannot be read. A
            // null path makes new File throw, and that exception is ignored like any other.
            mViewPager.postDelayed(() -> {
                ImageEntity entity = parseCurrentImageEntity();
                try {
                    File file = new File(entity.getPath());
                    if (!file.canRead()) {
                        PreviewPermissionDialog dialog = new PreviewPermissionDialog(this);
                        dialog.show();
                    }
                } catch (Exception ignored) {

                }
            }, 300);
        }
    }

    public void onStartClick(View view) {
        // Repeated fast clicks are dropped. An empty list toasts and closes the activity, and a
        // pager index past the end only toasts, so each branch below has a valid current item.
        if (ClickFilter.isFastClick()) return;
        if (mImageList.isEmpty()) {
            ToastUtils.showToast(this, R.string.data_error);
            finish();
            return;
        }
        if (mViewPager.getCurrentItem() >= mImageList.size()) {
            ToastUtils.showToast(this, R.string.data_error);
            return;
        }
        int id = view.getId();
        if (id == R.id.imagePager_back) {
            onBackPressed();
        } else if (id == R.id.detail_btn) {
            baseTitleMenu = new DetailMenuPopup(this, this);
            baseTitleMenu.show(view);
        } else if (id == R.id.imagePager_detail) {
            DetailPreviewActivity.openDetailActivity(this, parseCurrentImageEntity());
        } else if (id == R.id.preview_cut) {
            ImageEntity entity = parseCurrentImageEntity();
            if (entity.isPicture()) {
                MediaActions.crop(this, entity);
            } else {
                MediaActions.cut(this, entity);
            }
        } else if (id == R.id.imagePager_edit) {
            MediaActions.edit(this, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_share) {
            ShareActivity.shareInPreview(PhotoPreviewActivity.this, mImageList, null, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_delete) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            MediaActions.delete(this, list, null);
        } else if (id == R.id.select_image) {
            if (mPictureSelector != null) {
                // The selector receives the inverse of the toggle's current state before the
                // toggle flips, so both end in the same state; without a selector, only the toggle
                // flips.
                mPictureSelector.setSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            }
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    @Override
    public void finish() {
        // Hands the item on screen to SharedElementHelper before closing; an empty list hands over
        // a blank entity.
        SharedElementHelper.setCurrentEntity(parseCurrentImageEntity());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3, 2 and 4 refresh the media store only on RESULT_OK, while code 1
        // refreshes it for any result.
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK) {
            MediaStoreManager.getInstance().refresh();
        } else if (requestCode == 1) {
            MediaStoreManager.getInstance().refresh();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            MediaStoreManager.getInstance().refresh();
        } else if (requestCode == OPEN_GALLERY) {
            // Settings may have changed in the gallery screen, so the time and address visibility
            // and the auto slideshow's screen state are applied again.
            mTime.setVisibility(AppSettings.getInstance().isShowPicTime() ? View.VISIBLE : View.GONE);
            mAddr.setVisibility(AppSettings.getInstance().isShowPicAddr() ? View.VISIBLE : View.GONE);
            setScreenKeepState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press while a popup is showing only closes the popup, and that down event is consumed
        // so it does not reach the pager. Every other event restarts the idle slideshow timer, and
        // an exception from the normal dispatch yields false.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        startSlideRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open popup first, before the activity handles back.
            if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first stops a running slideshow. With the gallery icon shown and ads enabled but
        // adFlag unset, it turns AdsHelper.enabled off and leaves directly; later presses show the
        // interstitial, whose callback calls the superclass method so this override is not entered
        // again.
        if (mSlideHelper != null && mSlideHelper.isSliding()) {
            stopSlide();
            return;
        }
        if (showGalleryIcon) {
            if (AdsHelper.enabled && !AdsHelper.adFlag) {
                AdsHelper.enabled = false;
                super.onBackPressed();
            } else {
                AdsHelper.showFeatureInterstitial(this, 0, new Runnable() {
                    @Override
                    public void run() {
                        PhotoPreviewActivity.super.onBackPressed();
                    }
                });
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A slideshow that is running is resumed after the configuration change.
        if (mSlideHelper != null && mSlideHelper.isSliding()) {
            mSlideHelper.resumeSlide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again on every focus change. Gaining focus re-arms the idle
        // timer only when no slideshow runs, and losing focus cancels it, so no slideshow starts
        // behind another window.
        hideNavigationBar();
        if (hasFocus) {
            if (mSlideHelper != null && !mSlideHelper.isSliding()) startSlideRunnable();
        } else {
            mHandler.removeCallbacks(slideRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(final AlbumChangeEvent event) {
        // Type 3 only redraws, and because it matches no branch below, nothing more is done.
        if (event.type == 3) {
            mAdapter.notifyDataSetChanged();
        }
        // Because && binds tighter than ||, this reads: type 8, 10, 7 or 6; or type 4 with a
        // group; or type 1 with group id 2. For types other than 4, the inner test below
        // short-circuits before mGroupEntity is used, so a null group is fine there.
        if ((event.type == 8
                || event.type == 10
                || event.type == 7
                || event.type == 6
                || event.type == 4
                && mGroupEntity != null
                || event.type == 1
                && mGroupEntity != null
                && mGroupEntity.getId() == 2)) {
            // Type 4 removes nothing for group ids 2, 6, 3 and 8. All other matched cases remove
            // the event's entity, or the pager's current index when the event carries none.
            if (!(event.type == 4
                    && (mGroupEntity.getId() == 2
                    || mGroupEntity.getId() == 6
                    || mGroupEntity.getId() == 3
                    || mGroupEntity.getId() == 8))) {
                ImageEntity entity = event.getEntity();
                if (entity != null) {
                    mImageList.remove(entity);
                } else {
                    mImageList.remove(mViewPager.getCurrentItem());
                }
            }

            // An emptied list ends the activity. If no group is set, an ImageListRefreshEvent is
            // posted first.
            if (mImageList.size() == 0) {
                if (mGroupEntity == null) {
                    EventBus.getDefault().post(new ImageListRefreshEvent());
                }
                AndroidUtil.end(this);
                return;
            }
            // Index 0 is not reselected, because the pager already falls back to it.
            if (mCurrentPosition > 0)
                mViewPager.setCurrentItem(mCurrentPosition, false);
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        } else if (event.type == 1 && !isResume) {
            // 在后台重新加载图片列表
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<ImageEntity> entities = AlbumDataManager.getInstance().queryImages(AlbumHideHelper.filter(FileUtil.getRootPath()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageList.clear();
                            mImageList.addAll(entities);
                            mAdapter.notifyDataSetChanged();
                            changePageShowInfo();
                            if (mCurrentPosition > 0) {
                                mViewPager.setCurrentItem(mCurrentPosition, false);
                            }
                        }
                    });
                }
            });
        }

        ImageEntity entity = event.getEntity();
        // Type 5 without a group inserts at the current index after clamping that index to the
        // range 0 to size. The index then moves up by one so the same item stays shown. Example:
        // at 2, the new item takes index 2 and the old one moves to 3, which is reselected.
        if (event.type == 5 && mGroupEntity == null && entity != null) {
            if (mCurrentPosition < 0) mCurrentPosition = 0;
            if (mCurrentPosition > mImageList.size()) mCurrentPosition = mImageList.size();
            mImageList.add(mCurrentPosition, entity);
            mCurrentPosition += 1;
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataDelete(DataDeleteEvent event) {
        List<ImageEntity> delList = event.getEntities();
        if (mImageList == null || ListUtil.isEmpty(mImageList)) return;
        // The current item is noted before removal. If it survives, the index follows it; for
        // example, with A B C D at C and A deleted, the index becomes 1. If it was deleted, the
        // index is left unchanged and changePageShowInfo clamps to the pager's item.
        ImageEntity entity = mImageList.get(mCurrentPosition);
        mImageList.removeAll(delList);
        if (mImageList.size() == 0) {
            AndroidUtil.end(this);
            return;
        }

        int size = mImageList.indexOf(entity);
        if (size >= 0) {
            mCurrentPosition = size;
        }
        mAdapter.notifyDataSetChanged();
        changePageShowInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataInsert(DataInsertEvent event) {
        if (ListUtil.isEmpty(mImageList)) {
            return;
        }
        // The merge works on a copy, so the list the adapter draws stays unchanged until it is
        // replaced below. Items already present are appended again; nothing here removes
        // duplicates.
        ArrayList<ImageEntity> entityList = new ArrayList<>(mImageList);
        if (mGroupEntity == null) {
            entityList.addAll(event.getEntities());
        } else {
            // Inside a group, only inserted items whose bucket id equals the group's are kept.
            for (ImageEntity entity : event.getEntities()) {
                if (mGroupEntity.getBucketId() == entity.getBucketId()) {
                    entityList.add(entity);
                }
            }
        }

        Collections.sort(entityList, new Comparator<ImageEntity>() {

            // Sorts newest first. The method returns only the sign of the long difference, because
            // the difference itself may not fit an int. Example: dates 100 and 200 give 200 - 100
            // > 0, so the result is 1 and the item dated 100 sorts after the one dated 200.
            public int compareEntities(ImageEntity entity1, ImageEntity entity2) {

                long value1 = entity2.getDateTime() -  entity1.getDateTime();
                if (value1 > 0) {
                    return 1;
                } else if (value1 < 0) {
                    return -1;
                }
                return 0;
            }

            @Override
            public int compare(ImageEntity o1, ImageEntity o2) {
                return compareEntities(o1, o2);
            }
        });

        ImageEntity entity = mImageList.get(mCurrentPosition);
        // The live list is replaced only in update-data mode, or inside a group when the event
        // carried entities. The pager returns to the index that the current item has after the
        // merge.
        if (needInsertNewImage) {
            mCurrentPosition = entityList.indexOf(entity);
            mImageList.clear();
            mImageList.addAll(entityList);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }

        if (!needInsertNewImage && event.getEntities().size() > 0) {
            if (mGroupEntity != null && mImageList != null) {
                mCurrentPosition = entityList.indexOf(entity);
                mImageList.clear();
                mImageList.addAll(entityList);
                mAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
        }
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Edge-to-edge is set before the content view, which is why bindView pads the action bar
        // with the system insets.
        WindowUtils.setEdgeToEdge(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending idle slideshow so it cannot run after destruction.
        mHandler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by bindView, so a recreated activity keeps its page instead of resolving the
        // start again.
        outState.putInt("position", mCurrentPosition);
    }

    @Override
    public void setBannerVisibility(int visibility) {
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        // The main menu is built for the item currently shown, so its entries can differ between
        // items.
        ArrayList<MenuItem> list = new ArrayList<>();
        ImageMenuBuilder.addMenuItems(list, parseCurrentImageEntity());
        return list;
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        return PopupItemFactory.createSubItems();
    }

    @Override
    public void onMenuItemClick(MenuItem object, View view) {
        // Items are told apart by their title string resource. Choosing rotate replaces
        // baseTitleMenu with the rotate popup, so touch and back then close that popup. Rotating
        // left is sent as 270 degrees.
        if (object.getTitleResId() == R.string.copy_to) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            MoveToAlbumActivity.openMoveActivity(this, list, true);
        } else if (object.getTitleResId() == R.string.move_to) {
            moveTo();
        } else if (object.getTitleResId() == R.string.play_slide_show) {
            startSlide();
        } else if (object.getTitleResId() == R.string.main_rotate) {
            baseTitleMenu = new RotateMenuPopup(this, this);
            baseTitleMenu.show(view);
        } else if (object.getTitleResId() == R.string.rotate_left) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 270);
        } else if (object.getTitleResId() == R.string.rotate_right) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 90);
        } else if (object.getTitleResId() == R.string.rotate_180) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 180);
        } else if (object.getTitleResId() == R.string.main_rename) {
            renameDialog();
        } else if (object.getTitleResId() == R.string.set_up_photos) {
            MediaActions.setAs(this, parseCurrentImageEntity());
        } else if (object.getTitleResId() == R.string.print) {
            MediaActions.print(this, parseCurrentImageEntity());
        } else if (object.getTitleResId() == R.string.open_with) {
            MediaActions.openWith(this,parseCurrentImageEntity());
        } else if (object.getTitleResId() == R.string.remove_from_folder) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            if (AlbumManager.getInstance().removeFromAlbum(list, "")) {
                ToastUtils.showToast(this, getString(R.string.remove_from_folder_finish, 1));
            }
        } else if (object.getTitleResId() == R.string.show_on_map) {
            BitmapSaver.showOnMap(parseCurrentImageEntity(), this);
        } else if (object.getTitleResId() == R.string.remove_collection || object.getTitleResId() == R.string.collection) {
            ImageEntity entity = parseCurrentImageEntity();
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(entity);
            // Sets the favorite flag to the opposite of the current item's state.
            MediaActions.setFavorite(this, list, entity.isFavorite() ? false : true);
        }
    }

    // 停止幻灯片
    public void stopSlide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pager jumps to the item where the slideshow ended; an item not in the list gives -1.
        // After 300 ms the slide view finishes and the bars return. Setting hasAutoSlide keeps the
        // idle timer from starting another slideshow.
        mCurrentPosition = mImageList.indexOf(mSlideHelper.getCurrentEntity());
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.postDelayed(() -> {
            mSlideHelper.finishSlide();
            showView();
        }, 300);
        hasAutoSlide = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onDataChange checks this flag to decide whether a type 1 event triggers a background
        // reload.
        isResume = false;
    }

    private boolean isResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread; it rotates the
     * item currently shown by the event's angle.
     */
    @Subscribe
    public void onRotateImage(RotateEvent event) {
        MediaActions.rotateImage(parseCurrentImageEntity(), event.degrees);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchInsert(SearchInsertEvent event) {
        // A null list, or an event with no entities, changes nothing.
        if (mImageList == null) {
            return;
        }
        if (event.getEntities() == null || event.getEntities().isEmpty()) {
            return;
        }
        // With reverseOrder set, new entities are appended. Otherwise they are prepended and the
        // index is shifted by their count to keep the same item. Example: at 4 with 3 added, the
        // index becomes 7.
        if (AppConfig.reverseOrder) {
            mImageList.addAll(event.getEntities());
        } else {
            mImageList.addAll(0, event.getEntities());
            mCurrentPosition += event.getEntities().size();
        }

        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }
}
