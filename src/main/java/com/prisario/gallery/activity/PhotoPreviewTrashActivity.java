/*
 * Previews trash items handed over through TempDataStore, in one of two modes. Plain mode offers a
 * restore or permanent-delete menu; selection mode, used when a SelectManager is supplied, shows a
 * check toggle instead. The static openers store the list and selector under fixed keys and put
 * the starting entity in the intent; initData reads them back, finds the entity's index and wires
 * the pager. In plain mode the bars auto-hide after 5000 ms, while in selection mode the show and
 * hide helpers do nothing, so the action bar stays up. Album events of type 8 or 10 remove the
 * current page and close the screen once the list is empty.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.util.TimeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.WindowUtils;
import com.lb.library.StatusBarUtils;
import com.lb.library.TempDataStore;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import select.SelectManager;

import photo.video.filter.hd.camera.R;

import popup.MenuItem;
import popup.PopupMenuBase;
import popup.TrashMenuPopup;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPreviewTrashActivity extends BasePreviewActivity implements PopupMenuBase.MenuActionListener {
    private static final String POSITION_IMAGE = "preview_position";
    private static final String DATA = "preview_data";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private ViewPager2 mViewPager;
    private ViewGroup mActionBarLayout;
    private SelectManager mPictureSelector;
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ViewGroup mInfoLayout;
    private TextView mTime, mAddr;
    private PhotoPreviewAdapter mAdapter;
    private int mCurrentPosition;
    private ImageView mSelectView;

    /**
     * Stores a fresh ArrayList copy of the list and clears the selector key, which selects plain
     * mode. position must be a valid index into data.
     */
    public static void openPreviewActivity(BaseGalleryActivity activity, List<ImageEntity> data, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        TempDataStore.put(DATA, new ArrayList<ImageEntity>(data));
        TempDataStore.put(PICTURE_SELECTOR, null);
        intent.putExtra(POSITION_IMAGE, data.get(position));
        activity.startActivity(intent);
    }

    /**
     * Stores the caller's list without wrapping it. initData casts it to ArrayList, so callers
     * must pass an ArrayList.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> data, SelectManager selectManager, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        TempDataStore.put(DATA, data);
        TempDataStore.put(PICTURE_SELECTOR, selectManager);
        intent.putExtra(POSITION_IMAGE, data.get(position));
        context.startActivity(intent);
    }

    @Override
    public void changeStateBar() {
        StatusBarUtils.setStatusBar(this, false, 0, true, false, 0xCC000000);
    }


    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public void setBannerVisibility(int visibility) {
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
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
        mViewPager = findViewById(R.id.preview_view_pager);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mTime = findViewById(R.id.preview_time);
        if (AppSettings.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (AppSettings.getInstance().isShowPicAddr()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        ImageView mButtonImg = findViewById(R.id.detail_btn);
        mButtonImg.setImageResource(R.drawable.vector_preview_menu);
        mButtonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        initData();
    }

    private void initData() {
        // A missing list ends the screen immediately.
        mImageList = (ArrayList<ImageEntity>) TempDataStore.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (SelectManager) TempDataStore.get(PICTURE_SELECTOR, false);
        // The starting entity is found with indexOf, so a match depends on ImageEntity.equals.
        // With no match the index is -1, and changePageShowInfo then skips its update.
        ImageEntity entity = getIntent().getParcelableExtra(POSITION_IMAGE);

        // 未传入图片时定位到最后一张
        if (AppConfig.reverseOrder && entity == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (entity != null) {
            mCurrentPosition = mImageList.indexOf(entity);
        }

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
        // Selection mode forces the action bar visible, hides the menu button and shows the select
        // toggle; plain mode goes through showView, which also starts auto-hide.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.detail_btn).setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }


    /**
     * 切换页面时,设置标题
     */
    private void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity entity = parseCurrentImageEntity();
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
        // The toggle is re-synced from the selector on every page change, so it reflects the shown
        // item.
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
    }

    /**
     * Does nothing in selection mode, which keeps the action bar pinned.
     */
    private void hideView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        }
    }

    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            // Hiding happens only while the window has focus; a tap without focus leaves the bars
            // as they are.
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    private void showView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            showStatusBar();
        }
    }

    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                hideView();
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
        // Gaining focus restarts the auto-hide delay, and losing focus cancels any pending hide.
        if (hasFocus) {
            startHideViewRunnable();
        } else {
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch pushes the auto-hide back; exceptions from the normal dispatch are swallowed
        // and reported as unhandled.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(AlbumChangeEvent event) {
        int type = event.type;
        if (type == 8 || type == 10) {
            // Removes the pager's current item rather than the stored position, then steps back
            // one, stopping at 0.
            mImageList.remove(mViewPager.getCurrentItem());
            // Example: with 3 items on page 0, item 0 is removed and the position stays 0, which
            // now shows the former item 1.
            mCurrentPosition = Math.max(mCurrentPosition - 1, 0);
            if (mImageList.isEmpty()) {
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
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(MenuItem.create(R.string.main_restore));
        menuItems.add(MenuItem.create(R.string.permanently_delete));
        return menuItems;
    }

    public void onStartClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else if (v.getId() == R.id.detail_btn) {
            // The trash menu opens only in plain mode and only while the bars are visible.
            if (mPictureSelector == null && mActionBarLayout.getVisibility() == View.VISIBLE) {
                new TrashMenuPopup(this, this).show(v);
            }
        } else if (v.getId() == R.id.select_image) {
            // The selector receives the inverse of the toggle's current state, then the view
            // itself flips; in plain mode only the view flips.
            if (mPictureSelector != null) {
                mPictureSelector.setSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            }
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    private ImageEntity parseCurrentImageEntity() {
        // A negative pager position counts as 0, and an out-of-range one falls back to the first
        // item. The list must not be empty.
        int position = mViewPager != null && mViewPager.getCurrentItem() >= 0 ? mViewPager.getCurrentItem() : 0;
        return position < mImageList.size() ? mImageList.get(position) : mImageList.get(0);
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem, View view) {
        // The current item is wrapped in a one-element list, because restore and permanent delete
        // both take lists.
        ArrayList<ImageEntity> mList = new ArrayList<>(1);
        mList.add(parseCurrentImageEntity());
        if (menuItem.getTitleResId() == R.string.main_restore) { // 恢复图库
            MediaActions.restore(PhotoPreviewTrashActivity.this, mList, null);
        } else if (menuItem.getTitleResId() == R.string.permanently_delete) { // 永久删除
            MediaActions.permanentlyDelete(PhotoPreviewTrashActivity.this, mList, null);
        }
    }
}
