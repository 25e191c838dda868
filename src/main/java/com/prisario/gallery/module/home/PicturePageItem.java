/*
 * Shows all images as a grouped grid timeline with a selection mode, a selection title bar and
 * option menus. The constructor builds the views, the grid and the adapter. loadInBackground
 * fetches every image from AlbumDataManager, and onLoadEnded hands them to the adapter, hides the
 * loading animation, optionally scrolls, and updates counts and the permission tip. EventBus
 * registration follows attach and detach; column, date-view, slide-mode and data events trigger a
 * relayout or a reload. Menu choices are saved to AppSettings, mirrored in AppConfig static
 * fields, and announced as events that this item also handles.
 */
package com.prisario.gallery.module.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.PermissionDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.expainview.ExpainLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.ListPaddingDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.lb.library.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import config.FeatureFlags;
import k8.EntityUtils;
import select.SelectManager;

import data.AlbumDataManager;

import event.AlbumChangeEvent;
import event.ColumnsChangeEvent;
import event.ConfigChangeEvent;
import event.DataChangedEvent;
import event.DateViewChangeEvent;
import event.GroupDataChangeEvent;
import event.PermissionGrantedEvent;
import event.SlideModeChangeEvent;

import org.greenrobot.eventbus.EventBus;

import photo.video.filter.hd.camera.R;

import popup.ItemPopupMenu;
import popup.MenuItem;
import popup.OptionMenu;
import popup.PopupItemFactory;
import popup.PopupMenuBase;
import org.greenrobot.eventbus.ThreadMode;

public class PicturePageItem extends BaseCustomPagerItem implements SelectManager.SelectListener {

    private ColorImageView mSelectAll;
    private TextView mSelectCount;

    private ImageTimelineAdapter mAdapter;
    private View mEmptyView;
    private GridLayoutManager mLayoutManager;
    private ExpainLayout mExpandLayout;
    private LottieAnimationView mAnimationView;

    /**
     * Holds the popup shown most recently from the title bar or option menu; dispatchTouchEvent
     * dismisses it when it is showing.
     */
    private PopupMenuBase baseTitleMenu;
    /**
     * Refreshed on every selection size change; decides whether the More menu offers add or
     * remove, and the favorite action applies the opposite value.
     */
    private boolean isAllFavorite;
    /**
     * When true, the next finished load ends with a scroll to the start or the end; the posted
     * scroll then clears it. It starts true, so the first load scrolls.
     */
    private boolean isScrollToBottom = true;
    private View mPermissionLayout;
    private GalleryRecyclerView mRecyclerView;
    private SlidingSelectLayout mSlidingSelectLayout;

    public PicturePageItem(BaseGalleryActivity mActivity) {
        super(mActivity);
        initView();
        initData();
    }

    private void initData() {
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();

        mLayoutManager = new GridLayoutManager(mActivity, AppConfig.columnsSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Header rows take the full row and every other cell takes one column; with 4 columns a
        // header gets span 4 and an image gets 1. The span count is read on each lookup, so it
        // follows later setSpanCount calls.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (mAdapter.isHeader(pos)) {
                    return mLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // The adapter is created and registered as a selection listener only once, so the
        // SelectManager gets this listener a single time.
        if (mAdapter == null) {
            mAdapter = new ImageTimelineAdapter(mActivity, null);
            mAdapter.attachViews(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectManager().addSelectListener(this);
        }
        // The group header decoration takes the adapter, so it can only be added after the adapter
        // exists.
        mRecyclerView.addItemDecoration(new GroupHeaderDecoration(mActivity, mAdapter));

    }

    private void initView() {
        // Selection-mode title bar, inflated without a parent; its select-all, delete, share and
        // menu buttons all route to onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = (ColorImageView) mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = (TextView) mOperationTitleView.findViewById(R.id.select_count);

        ((TextView) mOperationTitleView.findViewById(R.id.select_delete)).setOnClickListener(this);
        ((TextView) mOperationTitleView.findViewById(R.id.select_share)).setOnClickListener(this);
        ((ImageView) mOperationTitleView.findViewById(R.id.select_menu)).setOnClickListener(this);


        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_picture_page_item, null);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mAnimationView = mContentView.findViewById(R.id.load_anim_view);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mRecyclerView.addItemDecoration(new ListPaddingDecoration(DensityUtils.dpToPx(mActivity, 16.0F)));
        // The grid starts hidden while the loading animation plays.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mPermissionLayout = mContentView.findViewById(R.id.permission_tip_layout);
        mContentView.findViewById(R.id.permission_button).setOnClickListener(this);

        mExpandLayout = mContentView.findViewById(R.id.photo_expain_view);
        // The expand layout is given the grid as its child; onConfigChange later calls regainView
        // on it.
        mExpandLayout.setChildView(mRecyclerView);
    }

    private void omSelectMenuClick(MenuItem option) {
        // The selection is copied into a new list, and the chosen action receives that copy.
        List<ImageEntity> images = new ArrayList<ImageEntity>(mAdapter.getSelectManager().getSelectedItems());

        if (option.getTitleResId() == R.string.copy_to) {
            // The third argument is true for copy and false for move.
            MoveToAlbumActivity.openMoveActivity(mActivity, images, true);
        } else if (option.getTitleResId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, images, false);
        } else if (option.getTitleResId() == R.string.remove_collection || option.getTitleResId() == R.string.collection) {
            // Every selected item gets the opposite of isAllFavorite, and select mode is left only
            // when MediaActions reports success.
            if (MediaActions.setFavorite(mActivity, images, !isAllFavorite)) {
                mAdapter.exitSelectMode();
            }
        } else if (option.getTitleResId() == R.string.collage) {
            MediaActions.collage(mActivity, images);
        } else if (option.getTitleResId() == R.string.set_up_photos) {
            // This entry is offered only when exactly one item is selected, so index 0 is that
            // item.
            MediaActions.setAs(mActivity, images.get(0));
        } else if (option.getTitleResId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, images);
        }

    }

    private void refreshAllSelectState(boolean isAll) {
        mSelectAll.setSelected(isAll);
    }

    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void attachToParent(ViewGroup mParent) {
        super.attachToParent(mParent);
        // Registering here and unregistering before detaching means events arrive only while the
        // page is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A showing popup takes the touch and is dismissed; otherwise false lets the event carry
        // on.
        if (baseTitleMenu != null) {
            if (baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        List<MenuItem> items = new ArrayList<>();
        // Exactly one of the two slide entries is checked. reverseOrder true checks the reverse
        // entry.
        items.add(AppConfig.reverseOrder ? MenuItem.create(R.string.picture_slide_normal) : MenuItem.createChecked(R.string.picture_slide_normal));
        items.add(AppConfig.reverseOrder ? MenuItem.createChecked(R.string.picture_slide_reverse) : MenuItem.create(R.string.picture_slide_reverse));
        return items;
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.select));
        items.add(MenuItem.createSubMenu(R.string.view_as));
        items.add(MenuItem.createSubMenu(R.string.display_columns));
        items.add(MenuItem.createSubMenu(R.string.date_view));
        // The create-video entry is added only when its feature flag is on.
        if (FeatureFlags.createVideoEnabled) {
            items.add(MenuItem.create(R.string.create_video));
        }

        items.add(MenuItem.create(R.string.play_slide_show));
        items.add(MenuItem.create(R.string.setting));

        return items;
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.createThirdSubItems();
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.createFourthSubItems();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        List<ImageEntity> list = mAdapter.getSelectManager().getSelectedItems();
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.copy_to));
        items.add(MenuItem.create(R.string.move_to));
        items.add(MenuItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        items.add(MenuItem.create(R.string.collage));
        // Set-as is offered only for a single selected item; omSelectMenuClick relies on this.
        if (list.size() == 1 && !EntityUtils.isEmptyList(list)) {
            items.add(MenuItem.create(R.string.set_up_photos));
        }
        items.add(MenuItem.create(R.string.main_exif));
        return items;
    }

    @Override
    public boolean isInEdit() {
        // False until the adapter and its SelectManager exist.
        return mAdapter != null && mAdapter.getSelectManager() != null && mAdapter.getSelectManager().isSelectMode();
    }

    @Override
    protected Object loadInBackground() {
        // The list is wrapped in ImageLoadResult, which onLoadEnded unwraps.
        ImageLoadResult result = new ImageLoadResult();
        result.images = AlbumDataManager.getInstance().getAllImages();
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back leaves select mode and is consumed instead of being passed on.
        if (mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.exitSelectMode();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter rates as too fast are dropped.
        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.select_all:
                // Toggles against the button's selected state, which onSelectSizeChanged keeps in
                // line with the selection.
                mAdapter.setSelectAll(!v.isSelected());
                break;
            case R.id.select_delete:
                List<ImageEntity> selectedImages = new ArrayList<ImageEntity>(mAdapter.getSelectManager().getSelectedItems());
                // Delete, share and the item menu each show a toast and stop when nothing is
                // selected.
                if (selectedImages.isEmpty()) {
                    ToastUtils.showToast(mActivity, R.string.selected_picture);
                    return;
                }

                // Select mode is left only when the delete callback reports success.
                MediaActions.delete(mActivity, selectedImages, success -> {
                    if (success) {
                        mAdapter.exitSelectMode();
                    }
                });
                break;
            case R.id.select_share:
                if (mAdapter.getSelectManager().getSelectedItems().isEmpty()) {
                    ToastUtils.showToast(mActivity, R.string.selected_picture);
                    return;
                }
                // Share gets every flat item together with the SelectManager, not just the copied
                // selection.
                ShareActivity.share(mActivity, mAdapter.getFlatItems(), mAdapter.getSelectManager());
                break;
            case R.id.select_menu:
                if (mAdapter.getSelectManager().getSelectedItems().isEmpty()) {
                    ToastUtils.showToast(mActivity, R.string.selected_picture);
                    return;
                }
                // The popup is kept so the next touch can dismiss it.
                baseTitleMenu = new ItemPopupMenu(mActivity, this);
                baseTitleMenu.show(v);
                break;
            case R.id.permission_button:
                // Permission id 3 is the same id onLoadEnded checks to show or hide the permission
                // tip.
                PermissionChecker.requestPermissions(mActivity, 2000, 3, new PermissionDialog());
                break;
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // The guard skips the relayout before initData has built the layout manager; the adapter
        // cache is cleared after the span change.
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(AppConfig.columnsSize);
            mAdapter.clearCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(ConfigChangeEvent event) {
        mExpandLayout.regainView();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Album changes reload without setting isScrollToBottom, so the list does not jump unless
        // a scroll is already pending.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangedEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(GroupDataChangeEvent event) {
        // Group changes, like date-view and slide-mode changes, force a scroll once the reload
        // finishes.
        isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent event) {
        isScrollToBottom = true;
        load();
    }


    @Override
    protected void onLoadEnded(Object result) {
        List<ImageEntity> images = ((ImageLoadResult) result).images;
        mAdapter.setGroups(images);
        // The animation stays up while the list is empty and showAlbumTimeline is false; for
        // example, 0 images with the flag off keep it playing.
        if (AppConfig.showAlbumTimeline || (!images.isEmpty())) {
            mAnimationView.pauseAnimation();
            mAnimationView.setVisibility(View.GONE);
            mRecyclerView.setEmptyView(mEmptyView);
        }
        if (isScrollToBottom) {
            // Posted, so the scroll runs on the grid's message queue after the current call
            // finishes instead of inside onLoadEnded.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With reverseOrder the list jumps to the last item (120 items gives position
                    // 119), otherwise to the first.
                    mRecyclerView.scrollToPosition(AppConfig.reverseOrder ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                }
            });

        }

        // Image and video counts go to the expand layout, whose bottom state follows reverseOrder.
        mExpandLayout.refreshData(mAdapter.countImages(), mAdapter.countVideos());
        mExpandLayout.showBottom(AppConfig.reverseOrder);
        ((MainActivity) mActivity).changeAllImageCount(images.size());
        // The tip shows whenever permission id 3 is denied at the end of a load;
        // onPermissionAccess hides it early.
        if (PermissionChecker.isDenied(mActivity, 3)) {
            mPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuResource, View view) {
        if (menuResource.getTitleResId() == R.string.select) {
            // Select mode is entered only when there are items; otherwise the toast is shown.
            if (mAdapter.getFlatItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            mAdapter.enterSelectMode();
        } else if (menuResource.getTitleResId() == R.string.view_as) {
            baseTitleMenu = new OptionMenu(mActivity, 1, this);
            baseTitleMenu.show(view);
        } else if (menuResource.getTitleResId() == R.string.picture_slide_normal) {
            // Acts only on a real change: saves it, updates AppConfig, then posts an event that
            // onSlideModeChange turns into a reload and scroll.
            if (AppConfig.reverseOrder) {
                AppSettings.getInstance().setBottomToTopSlide(false);
                AppConfig.reverseOrder = false;
                EventBus.getDefault().post(SlideModeChangeEvent.create());
            }
        } else if (menuResource.getTitleResId() == R.string.picture_slide_reverse) {
            if (!AppConfig.reverseOrder) {
                AppSettings.getInstance().setBottomToTopSlide(true);
                AppConfig.reverseOrder = true;
                EventBus.getDefault().post(SlideModeChangeEvent.create());
            }
        } else if (menuResource.getTitleResId() == R.string.display_columns) {
            baseTitleMenu = new OptionMenu(mActivity, 2, this);
            baseTitleMenu.show(view);
        // Column menu entries carry the column count itself as their id
        } else if (menuResource.getTitleResId() == 2) {
            // Each column choice from 2 to 5 is saved and announced only when it differs from the
            // current AppConfig.columnsSize.
            if (AppConfig.columnsSize != 2) {
                AppSettings.getInstance().setColumnsSize(2);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == 3) {
            if (AppConfig.columnsSize != 3) {
                AppSettings.getInstance().setColumnsSize(3);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == 4) {
            if (AppConfig.columnsSize != 4) {
                AppSettings.getInstance().setColumnsSize(4);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == 5) {
            if (AppConfig.columnsSize != 5) {
                AppSettings.getInstance().setColumnsSize(5);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == R.string.date_view) {
            baseTitleMenu = new OptionMenu(mActivity, 3, this);
            baseTitleMenu.show(view);
        } else if (menuResource.getTitleResId() == R.string.date_view_day) {
            // Switching to day view restores the saved column count and sets the auto column to 0,
            // then posts both a date-view and a columns event.
            if (AppConfig.dateViewType != AppConfig.defaultDateViewType) {
                AppConfig.dateViewType = AppConfig.defaultDateViewType;
                AppSettings.getInstance().setDateViewType(AppConfig.dateViewType);
                EventBus.getDefault().post(new DateViewChangeEvent());
                AppConfig.columnsSize = AppSettings.getInstance().getColumnsSize();
                AppSettings.getInstance().setImageAutoColumn(0);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == R.string.date_view_month) {
            // Switching to month view forces 5 columns in both AppConfig and the auto-column
            // setting before posting the columns event.
            if (AppConfig.dateViewType != AppConfig.defaultAlbumSortType) {
                AppConfig.dateViewType = AppConfig.defaultAlbumSortType;
                AppSettings.getInstance().setDateViewType(AppConfig.dateViewType);
                EventBus.getDefault().post(new DateViewChangeEvent());
                AppConfig.columnsSize = 5;
                AppSettings.getInstance().setImageAutoColumn(5);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuResource.getTitleResId() == R.string.play_slide_show) {
            if (mAdapter.getFlatItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            // The slide show starts from every flat item, and an empty list shows a toast instead.
            PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getFlatItems(), null);
        } else {
            // Any other title id is handled as a selection action by omSelectMenuClick.
            omSelectMenuClick(menuResource);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionAccess(PermissionGrantedEvent event) {
        mPermissionLayout.setVisibility(View.GONE);
    }


    @Override
    public void onSelectItemChange() {
        // Selection changes only repaint check marks; the data is not reloaded.
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, selectSize));
        // Select-all is lit only when the selected count equals the adapter total, for example 12
        // of 12.
        refreshAllSelectState(selectSize == mAdapter.getTotalCount());
        isAllFavorite = mAdapter.getSelectManager().isAllFavorite();
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        ((MainActivity) mActivity).changeTitleView(selectMode);
        resetTitleState();
        mExpandLayout.setExpainEnabled(!selectMode);
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        // A slide-mode change reloads and scrolls to the end that now matches reverseOrder.
        isScrollToBottom = true;
        load();
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        if (mAdapter != null && mRecyclerView != null) {
            // The adapter's index is returned even when negative, in which case no scroll happens;
            // 0 is returned while the adapter or grid is not ready.
            int position = mAdapter.indexOfEntity(image);
            if (position >= 0) {
                mRecyclerView.scrollToPosition(position);
            }
            return position;
        }
        return 0;
    }

    /**
     * Holds the result of loadInBackground on its way to onLoadEnded.
     */
    static class ImageLoadResult {
        List images;
    }


}
