/*
 * Shows the video albums as a grid page, with a selection mode for deleting, renaming, copying,
 * moving or inspecting albums. The constructor builds the views and then wires the recycler view,
 * adapter and AlbumSelector. Attaching and detaching register and unregister the page with
 * EventBus. Sort, data and column events either reload the albums through loadInBackground and
 * onLoadEnded or adjust the grid. The selector reports mode and count changes back through the
 * listener methods, which update the operation title bar. Menu choices write settings and post
 * events that this page and other subscribers pick up.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.VideoAlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.FeatureFlags;

import helper.AlbumSelector;
import k8.EntityUtils;

import data.AlbumDataManager;

import event.AlbumChangeEvent;
import event.ColumnsChangeEvent;
import event.DataChangedEvent;
import event.GroupDataChangeEvent;
import event.MediaRefreshEvent;
import event.SdLogoChangeEvent;

import photo.video.filter.hd.camera.R;

import popup.ItemPopupMenu;
import popup.MenuItem;
import popup.PopupItemFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The shared AlbumSelector is the single source of selection state; the adapter reads it for check
 * marks, and this class receives its callbacks.
 */
public class VideoFolderPageItem extends BaseCustomPagerItem implements AlbumSelector.AlbumSelectorListener {

    private GalleryRecyclerView mContentRecyclerView;
    private AlbumSelector mAlbumSelector;
    private VideoAlbumAdapter mAlbumAdapter;
    private AutoRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private GridLayoutManager mLayoutManager;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private ImageView mSelectMenu;

    public VideoFolderPageItem(BaseGalleryActivity activity) {
        super(activity);
        // initView must run first, because initData uses mContentRecyclerView, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // The page receives bus events only while attached, and detaching unregisters it, so
        // EventBus keeps no reference to a page that is off screen.
        EventBus.getDefault().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    /**
     * Enters select mode if needed, then clears the selection or selects every adapter item. The
     * select-all button passes the negation of its own selected state, so each tap toggles.
     */
    public void changeAllSelected(boolean allSelect) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!allSelect) {
            mAlbumSelector.clearSelection();
        } else {
            mAlbumSelector.selectAll(mAlbumAdapter.getItems());
        }
        mAlbumAdapter.notifyCheckChanged();
    }

    private void initData() {
        mAlbumSelector = new AlbumSelector();
        mContentRecyclerView.setHasFixedSize(false);
        // 8dp of spacing is added between grid cells.
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mActivity, 8.0f)));
        // The span count comes from AppConfig.albumViewSize and is updated later in
        // onColumnsChange.
        mLayoutManager = new GridLayoutManager(mActivity, AppConfig.albumViewSize);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter and the page share the same selector instance, so select-all and clearing
        // are reflected in the adapter after notifyCheckChanged.
        mAlbumAdapter = new VideoAlbumAdapter(mActivity, mContentRecyclerView, mAlbumSelector);
        mContentRecyclerView.setAdapter(mAlbumAdapter);
        // The listener is set last, once the adapter exists, because the callbacks call
        // mAlbumAdapter.
        mAlbumSelector.setListener(this);
    }

    private void initView() {
        // The title bar and content view are inflated without a parent and stored in inherited
        // fields.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back leaves select mode and returns true so the host does not handle it
        // further.
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void stopSelectModel() {
        mAlbumSelector.setSelectMode(false);
        mAlbumAdapter.notifyCheckChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            changeAllSelected(!v.isSelected());
        } else if (id == R.id.select_delete) {
            // Delete collects the media of every selected album in grid view mode. The selection
            // stays unchanged if the delete reports failure; only success ends select mode.
            List<GroupEntity> groupEntities = mAlbumSelector.getSelectedItems();
            if (groupEntities.isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.selected_bucket);
                return;
            }
            List mediaItems = AlbumDataManager.getInstance().getMediaByGroups(groupEntities, AppConfig.viewModeGrid);
            MediaActions.delete(mActivity, mediaItems, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        VideoFolderPageItem.this.stopSelectModel();
                    }
                }
            });
        } else if (id == R.id.select_menu) {
            // With no album selected, a toast is shown instead of the menu. With more than one,
            // onSelectSizeChanged has already made this button unclickable, so the menu normally
            // opens for exactly one album.
            if (mAlbumSelector.getSelectedItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.selected_bucket);
            } else {
                new ItemPopupMenu(mActivity, this).show(v);
            }
        }
    }

    @Subscribe
    public void onSortTypeChange(MediaRefreshEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangedEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(GroupDataChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // The null checks guard the handlers for column and logo changes.
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(AppConfig.albumViewSize);
        }
    }

    @Subscribe
    public void onSDLogoChange(SdLogoChangeEvent event) {
        if (mAlbumAdapter != null) {
            mAlbumAdapter.notifyCheckChanged();
        }
    }

    @Override
    protected Object loadInBackground() {
        // The returned object is handed to onLoadEnded, which casts it back to a list of
        // GroupEntity.
        return EntityUtils.loadVideoAlbums();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // The items are set before the empty view is attached. The host is cast to
        // VideoAlbumActivity to update the title count, so this page works only inside that
        // activity.
        mAlbumAdapter.setItems((List<GroupEntity>) data);
        mContentRecyclerView.setEmptyView(mEmptyView);
        ((VideoAlbumActivity) mActivity).changeTitleCount(mAlbumAdapter.getDataCount());
        // Stops any pull-to-refresh spinner once data has arrived.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        // The order of the submenus matters: sort_by is the second submenu and display_columns the
        // third, matching getSecondSubPopupItem (sort items) and getThirdSubPopupItem (column
        // items).
        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(MenuItem.create(R.string.select));
        itemList.add(MenuItem.createSubMenu(R.string.view_as));
        itemList.add(MenuItem.createSubMenu(R.string.sort_by));
        itemList.add(MenuItem.createSubMenu(R.string.display_columns));
        // Video creation is offered only when FeatureFlags.createVideoEnabled is set.
        if (FeatureFlags.createVideoEnabled) {
            itemList.add(MenuItem.create(R.string.create_video));
        }
        itemList.add(MenuItem.create(R.string.play_slide_show));
        itemList.add(MenuItem.create(R.string.setting));
        return itemList;
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.getSortItems(false);
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.getColumnItems();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        // Reads the first selected album, so it throws IndexOutOfBoundsException if the selection
        // is empty.
        GroupEntity entity = (GroupEntity) mAlbumSelector.getSelectedItems().get(0);
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem rename = MenuItem.create(R.string.main_rename);
        // Rename stays in the list but is disabled for albums EntityUtils marks as forbidden.
        if (EntityUtils.isRenameForbidden(entity)) {
            rename.setEnabled(false);
        }
        menuItems.add(rename);
        menuItems.add(MenuItem.create(R.string.copy_to));
        menuItems.add(MenuItem.create(R.string.move_to));
        menuItems.add(MenuItem.create(R.string.main_exif));
        return menuItems;
    }

    @Override
    public void onMenuItemClick(MenuItem item, View anchor) {
        // Dispatch is by the item's title resource id. Each sort choice stores its sort type and
        // posts MediaRefreshEvent only when the type actually changes, which avoids a redundant
        // reload.
        if (item.getTitleResId() == R.string.select) {
            // Select mode is refused when there are no albums, reusing the not_play_slide toast
            // text.
            if (mAlbumAdapter.getItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            startSelectModel();
        } else if (item.getTitleResId() == R.string.play_slide_show) {
            // The slideshow takes its data from AlbumDataManager rather than from this page's
            // adapter items.
            List mediaItems = AlbumDataManager.getInstance().getSlideShowData();
            if (mediaItems.size() == 0) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, mediaItems, null);
        } else if (item.getTitleResId() == R.string.sort_by_name) {
            if (AppSettings.getInstance().getAlbumSortType() != 1) {
                AppSettings.getInstance().setAlbumSortType(1);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (item.getTitleResId() == R.string.sort_by_count) {
            if (AppSettings.getInstance().getAlbumSortType() != 2) {
                AppSettings.getInstance().setAlbumSortType(2);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (item.getTitleResId() == R.string.sort_by_last_modify) {
            if (AppSettings.getInstance().getAlbumSortType() != 7) {
                AppSettings.getInstance().setAlbumSortType(7);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (item.getTitleResId() == R.string.sort_by_date) {
            if (AppSettings.getInstance().getAlbumSortType() != 3) {
                AppSettings.getInstance().setAlbumSortType(3);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (item.getTitleResId() == R.string.custom) {
            if (AppSettings.getInstance().getAlbumSortType() != 4) {
                AppSettings.getInstance().setAlbumSortType(4);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (item.getTitleResId() == R.string.sort_reverse) {
            // Unlike the sort types, reverse toggles and reloads on every tap.
            AppSettings.getInstance().toggleMainAlbumSortReverse();
            EventBus.getDefault().post(MediaRefreshEvent.create());
        } else if (item.getTitleResId() == 2) {
            if (AppConfig.albumViewSize != 2) {
                AppSettings.getInstance().setAlbumViewSize(2);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleResId() == 3) {
            if (AppConfig.albumViewSize != 3) {
                AppSettings.getInstance().setAlbumViewSize(3);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleResId() == 4) {
            if (AppConfig.albumViewSize != 4) {
                AppSettings.getInstance().setAlbumViewSize(4);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleResId() == R.string.main_rename) {
            // Rename, copy, move and details act on the current selection; rename and details use
            // only its first album.
            showEditDialog((GroupEntity) mAlbumSelector.getSelectedItems().get(0));
        } else if (item.getTitleResId() == R.string.copy_to) {
            List mediaItems = AlbumDataManager.getInstance().getGroupMedia(mAlbumSelector.getSelectedItems());
            // The boolean tells MoveToAlbumActivity to copy (true) or move (false) the media of
            // all selected albums.
            MoveToAlbumActivity.openMoveActivity(mActivity, mediaItems, true);
        } else if (item.getTitleResId() == R.string.move_to) {
            List mediaItems = AlbumDataManager.getInstance().getGroupMedia(mAlbumSelector.getSelectedItems());
            MoveToAlbumActivity.openMoveActivity(mActivity, mediaItems, false);
        } else if (item.getTitleResId() == R.string.main_exif) {
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, (GroupEntity) mAlbumSelector.getSelectedItems().get(0), true);
        }
    }

    @Override
    public void onSelectStateChanged(boolean normal) {
        // The same flag is forwarded to the refresh layout and the host's title. The counters are
        // then reset so a new selection starts from zero.
        mRefreshLayout.setSelectModel(normal);
        ((VideoAlbumActivity) mActivity).changeTitleView(normal);
        resetTitleState();
        mAlbumAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        // Select-all is highlighted only when every normal item is selected. With 5 albums and 5
        // selected it shows selected, so the next tap passes false and clears the selection.
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        mSelectAll.setSelected(size == mAlbumAdapter.getNormalCount());
        // With two or more albums selected, the single-album menu is dimmed to 0.3 alpha and made
        // unclickable.
        if (size > 1) {
            mSelectMenu.setClickable(false);
            mSelectMenu.setAlpha(0.3f);
        } else {
            mSelectMenu.setClickable(true);
            mSelectMenu.setAlpha(1f);
        }
    }

    /**
     * Puts the title bar in the same state onSelectSizeChanged would produce for a size of 0.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
        mSelectMenu.setClickable(true);
        mSelectMenu.setAlpha(1f);
    }

    /**
     * Enters select mode without changing the selection, unlike changeAllSelected.
     */
    private void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        mAlbumAdapter.notifyCheckChanged();
    }
}
