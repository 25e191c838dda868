/*
 * Shows the picture named by the launching intent's data URI in a swipeable pager, along with the
 * rest of its album when the URI resolves to a known entity. bindView wires the views and calls
 * initData, which hands loading to a background executor through run(); run builds the list and
 * posts it to onLoadEnded on the UI thread, which installs the adapter and the page callback.
 * mCurrentPosition is shared by the loader, the page callback, the album-change handler and
 * parseCurrentImageEntity, which rewrites it from the pager on every call. Edit, share and delete
 * are allowed only when checkImageCanOperation accepts the loaded list.
 */
package com.prisario.gallery.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtils;
import com.lb.library.StatusBarUtils;
import com.lb.library.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import event.AlbumChangeEvent;
import executor.ExecutorHolder;
import k8.EntityUtils;

import photo.video.filter.hd.camera.R;

import popup.MenuItem;
import popup.PopupItemFactory;
import popup.PopupMenuBase;
import popup.RotateMenuPopup;
import popup.DetailMenuPopup;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own loader Runnable and as the listener for the popups it opens, so both run() and
 * onMenuItemClick are called from outside the lifecycle callbacks.
 */
public class PhotoPreviewIntentActivity extends BasePreviewActivity implements PopupMenuBase.MenuActionListener, Runnable {
    private ViewPager2 mViewPager;
    private ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    /**
     * Most recently opened popup, reassigned whenever the detail or rotate popup opens; touch and
     * back-key handling dismiss it while it is showing.
     */
    private PopupMenuBase baseTitleMenu;
    /**
     * Final and refilled in place by onLoadEnded, and onDataChange removes entries from it
     * directly.
     */
    private final ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ViewGroup mInfoLayout;
    private TextView mTime, mAddr;
    private PhotoPreviewAdapter mAdapter;
    /**
     * Index into mImageList. run() sets it on the worker thread before posting to the UI, and the
     * page callback and parseCurrentImageEntity update it later; it can drop to -1 after a
     * removal.
     */
    private int mCurrentPosition = 0;
    /**
     * Set by initData before the executor starts, then read by run() on the worker thread.
     */
    private Uri data;


    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        WindowUtils.setEdgeToEdge(this);
        AdsHelper.showAdOnExternalIntent(getIntent());
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        View mButtonImg = findViewById(R.id.detail_btn);
        mButtonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });

        mViewPager = findViewById(R.id.preview_view_pager);
        final SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        slideUpLayout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDetail() {
                // The detail screen opens on slide-up only when the current entity has a non-empty
                // description.
                ImageEntity entity = parseCurrentImageEntity();
                if (!TextUtils.isEmpty(entity.getDescription()))
                    DetailPreviewActivity.openDetailActivity(PhotoPreviewIntentActivity.this, entity);
            }
        });

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        mInfoLayout = findViewById(R.id.preview_info);
        mTime = findViewById(R.id.preview_time);
        // The time and address views are switched on only when their setting is enabled; otherwise
        // they keep the visibility from the layout.
        if (AppSettings.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (AppSettings.getInstance().isShowPicAddr()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        data = getIntent().getData();
        // Without a URI the screen shows a toast and ends before any loading is queued.
        if (data == null) {
            ToastUtils.showToast(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        // run() executes on the executor thread, so URI resolution and album queries stay off the
        // UI thread.
        ExecutorHolder.getExecutor().execute(this);
    }

    @Override
    public void run() {
        final List<ImageEntity> result = new ArrayList<>();
        ImageEntity itemImageEntity = EntityUtils.fromUri(this, data);
        // An unresolvable URI becomes a one-item list holding the raw URI string and media type 1,
        // with no bucket id set.
        if (itemImageEntity == null) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setUri(data.toString());
            imageEntity.setMediaType(1);
            result.add(imageEntity);
        } else {
            // Unknown paths are inserted into the album store first, then every image in the same
            // bucket is loaded with AppConfig.albumColumns, so the pager can swipe to the entity's
            // neighbours.
            if (AlbumDataManager.getInstance().findByPath(itemImageEntity.getPath()) == null)
                AlbumDataManager.getInstance().insert(itemImageEntity);
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setBucketId(itemImageEntity.getBucketId());
            result.addAll(AlbumDataManager.getInstance().getGroupImages(groupEntity, AppConfig.albumColumns));
            mCurrentPosition = findCurrentIndex(itemImageEntity, result);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(result);
            }
        });
    }

    /**
     * Linear scan that matches on path equality. It returns 0 when nothing matches, so the pager
     * then opens on the first item of the bucket.
     */
    private int findCurrentIndex(ImageEntity itemImageEntity, List<ImageEntity> currentList) {
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getPath().equals(itemImageEntity.getPath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 数据加载结束
     */
    private void onLoadEnded(List<ImageEntity> data) {
        mImageList.clear();
        mImageList.addAll(data);
        // The adapter is set before setCurrentItem so the index refers to loaded pages. The
        // callback is registered afterwards, so the initial jump does not trigger it, and
        // changePageShowInfo is called explicitly below.
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        // First toggle after loading: bars are hidden if already visible or if the list cannot be
        // operated on; otherwise they are shown and the auto-hide timer starts.
        changeViewShowHide();
        changePageShowInfo();
        // 排除从相册以外的地方打开的图片分享,编辑,删除操作
        if (!checkImageCanOperation()) {
            findViewById(R.id.detail_btn).setVisibility(View.GONE);
        }

    }

    /**
     * 切换页面时,设置标题
     */
    private void changePageShowInfo() {
        // Skips the update for an empty list or after onDataChange has moved the position to -1.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity entity = parseCurrentImageEntity();
        // A dateTaken of 0 counts as unknown. The text is cleared in both else branches so the
        // previous page's time or address does not linger.
        if (entity.getDateTaken() != 0) {
            mTime.setText(TimeUtil.formatDate(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        if (!TextUtils.isEmpty(entity.getAddress())) {
            mAddr.setText(entity.getAddress());
        } else {
            mAddr.setText("");
        }
        ((ImageView) mBottomBarLayout.findViewById(R.id.preview_cut_icon)).setImageResource(entity.isImage() ? R.drawable.vector_preview_crop : R.drawable.vector_video_cut);
        ((TextView) mBottomBarLayout.findViewById(R.id.preview_cut_text)).setText(entity.isImage() ? R.string.p_crop : R.string.video_cut);
    }


    private boolean checkImageCanOperation() {
        // Only the first item is checked: a nonzero bucket id on it enables operations for the
        // whole list.
        return mImageList != null && mImageList.size() != 0 && mImageList.get(0).getBucketId() != 0;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs only while the action bar is visible, so a delayed post that arrives after the user has
     * hidden the bars does nothing.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                changeViewShowHide();
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
    }

    @Override
    public void changeStateBar() {
        StatusBarUtils.setStatusBar(this, false, 0, true, false, 0xCC000000);
    }

    public void changeViewShowHide() {
        // When the list cannot be operated on, this branch is always taken, so the bars stay
        // hidden for such content.
        if (mActionBarLayout.getVisibility() == View.VISIBLE || !checkImageCanOperation()) {
            mActionBarLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        } else {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            showStatusBar();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_DOWN while a popup is showing only dismisses the popup and is consumed, so it
        // never reaches the pager.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 如果点击别的地方则隐藏菜单
            if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        // Every other event restarts the auto-hide delay. An exception from the normal dispatch is
        // printed and reported as unhandled.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and is consumed; only a second press reaches
        // onBackPressed, which finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键时若菜单显示则隐藏菜单
            if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startHideViewRunnable() {
        // Removing before posting keeps a single pending hide, so each touch pushes the deadline
        // 5000 ms later.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending hide so it cannot run against a destroyed activity.
        if (mActionBarLayout != null) {
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(AlbumChangeEvent event) {
        int type = event.type;
        // Event type 3 only redraws the pages and leaves the list and position untouched.
        if (type == 3) { // 更新
            mAdapter.notifyDataSetChanged();
        }
        if (type == 8) { //更新
            // Removes the current item and steps back one. From position 2 of 5 items, index 2
            // goes and the pager is moved to 1. When the new position is -1, the pager keeps
            // whatever item the refresh leaves. At -1, changePageShowInfo returns without updating
            // the text.
            mImageList.remove(mCurrentPosition);
            mCurrentPosition--;
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            if (mCurrentPosition >= 0) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        List<MenuItem> menuList = new ArrayList<>();
        // Only images get the rotate submenu, set-as and print; every item gets open-with. The
        // rotate submenu entries come from getFirstSubPopupItem.
        if (parseCurrentImageEntity().isImage()) { // 视频不显示旋转、设为和打印
            menuList.add(MenuItem.createSubMenu(R.string.main_rotate));
            menuList.add(MenuItem.create(R.string.set_up_photos));
            menuList.add(MenuItem.create(R.string.print));
        }
        menuList.add(MenuItem.create(R.string.open_with));
        return menuList;
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        return PopupItemFactory.createSubItems();
    }

    public void onStartClick(final View view) {
        // Rapid repeat clicks are dropped before any handling.
        if (ClickFilter.isFastClick()) {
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
            ImageEntity imageEntity = parseCurrentImageEntity();
            if (imageEntity.isImage()) {
                MediaActions.crop(PhotoPreviewIntentActivity.this, imageEntity);
            } else {
                MediaActions.cut(PhotoPreviewIntentActivity.this, imageEntity);
            }
        } else {
            onBottomClick(view);
        }
    }

    private void onBottomClick(View view) {
        // Edit, share and delete are refused with a toast for lists that checkImageCanOperation
        // rejects.
        if (!checkImageCanOperation()) {
            ToastUtils.showToast(this, R.string.can_not_operation);
            return;
        }
        ImageEntity imageEntity = parseCurrentImageEntity();
        int id = view.getId();
        if (id == R.id.imagePager_edit) {
            MediaActions.edit(PhotoPreviewIntentActivity.this, imageEntity);
        } else if (id == R.id.imagePager_share) {
            MediaActions.share(PhotoPreviewIntentActivity.this, imageEntity);
        } else if (id == R.id.imagePager_delete) {
            // Delete takes a list, so the current entity is wrapped in a one-element list.
            List<ImageEntity> deleteList = new ArrayList<>(1);
            deleteList.add(imageEntity);
            MediaActions.delete(PhotoPreviewIntentActivity.this, deleteList, null);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem, View view) {
        // Rotate opens a second popup in place of the first. Rotate-left passes 270 degrees,
        // rotate-right 90 and rotate-180 180.
        if (menuItem.getTitleResId() == R.string.main_rotate) {
            baseTitleMenu = new RotateMenuPopup(this, this);
            baseTitleMenu.show(view);
        } else if (menuItem.getTitleResId() == R.string.rotate_left) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 270);
        } else if (menuItem.getTitleResId() == R.string.rotate_right) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 90);
        } else if (menuItem.getTitleResId() == R.string.rotate_180) {
            MediaActions.rotateImage(parseCurrentImageEntity(), 180);
        } else if (menuItem.getTitleResId() == R.string.set_up_photos) {
            MediaActions.setAs(PhotoPreviewIntentActivity.this, parseCurrentImageEntity());
        } else if (menuItem.getTitleResId() == R.string.print) {
            MediaActions.print(PhotoPreviewIntentActivity.this, parseCurrentImageEntity());
        } else if (menuItem.getTitleResId() == R.string.open_with) {
            MediaActions.openWith(PhotoPreviewIntentActivity.this, parseCurrentImageEntity());
        }
    }

    /**
     * 得到当前页面
     */
    private ImageEntity parseCurrentImageEntity() {
        // Reads the pager position, clamps it into 0..size-1 and stores it back into
        // mCurrentPosition. For example, pager item 7 with 5 entries becomes 4. Callers need a
        // non-empty list.
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mCurrentPosition >= 0 && mCurrentPosition < mImageList.size() ? mImageList.get(mCurrentPosition) : mImageList.get(0);
    }
}
