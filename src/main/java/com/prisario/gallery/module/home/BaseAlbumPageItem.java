/*
 * Base for the home screen's album pages. It builds a title bar for selection mode and a content
 * view holding a refresh layout, a recycler view and a new-album button, then turns each load
 * result into a refreshed album list. Which albums are selected is held in an AlbumSelector, and
 * its listener callbacks keep the title bar's count, select-all and delete controls in step. Every
 * popup menu entry is handled in onMenuItemClick, which writes AppSettings and posts EventBus
 * events so other views reload. Subclasses supply the adapter, the album list, scrolling and
 * per-position drag rules through the abstract methods.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.graphics.LightingColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.ExcludeAlbumActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.dialog.PermissionSettingsDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.ItemDragCallback;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;
import com.lb.library.permission.PermissionChecker;

import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import helper.AlbumSelector;
import k8.EntityUtils;
import select.SelectManager;

import event.AlbumChangeEvent;
import event.ColumnsChangeEvent;
import event.MediaRefreshEvent;
import event.PermissionGrantedEvent;
import event.ViewModeEvent;

import photo.video.filter.hd.camera.R;

import compat.ShortcutUtils;

import popup.CoverPickMenu;
import popup.ItemPopupMenu;
import popup.MenuItem;
import popup.OptionMenu;
import popup.PopupItemFactory;
import popup.PopupMenuBase;

import data.AlbumDataManager;
import store.ItemStore;
import shortcut.ShortcutHelper;
import org.greenrobot.eventbus.EventBus;
import config.FeatureFlags;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reports selection changes to its own AlbumSelector through the AlbumSelectorListener callbacks
 * below; clicks on the title bar and content buttons go to onClick.
 */
public abstract class BaseAlbumPageItem extends BaseCustomPagerItem implements AlbumSelector.AlbumSelectorListener {

    /**
     * Kept INVISIBLE from initView until the first onLoadEnded, so no partly built list is shown.
     */
    protected GalleryRecyclerView mContentRecyclerView;

    protected ColorImageView mSelectAll;

    protected TextView mSelectCount;

    protected TextView mSelectDelete;

    protected ImageView mSelectMenu;

    /**
     * Created with dragging switched off; whether a row may move is asked of canPositionMove for
     * each position.
     */
    protected ItemDragCallback mDragCallback;
    protected ItemTouchHelper mItemTouchHelper;
    protected AutoRefreshLayout mRefreshLayout;

    /**
     * Holds select mode and the selected albums. It is created in initData, after initView, so it
     * is still null while the views are being inflated.
     */
    protected AlbumSelector mAlbumSelector;

    /**
     * Permission tip, shown or hidden again after each load and hidden at once when a
     * PermissionGrantedEvent arrives.
     */
    private View mPermissionLayout;
    /**
     * The last popup opened from the title bar or a menu. dispatchTouchEvent uses it to close that
     * popup on the next touch.
     */
    private PopupMenuBase baseTitleMenu;
    /**
     * Album named in the new-album dialog that is waiting to be scrolled to. Each load looks for
     * it and clears it only once it is found.
     */
    private GroupEntity mScrollAlbum;

    /**
     * initView must run before initData, because initData decorates the recycler view that
     * initView inflates.
     */
    public BaseAlbumPageItem(BaseGalleryActivity galleryActivity) {
        super(galleryActivity);
        initView();
        initData();
    }

    /**
     * Adds 8dp spacing between items and 2dp padding on all sides, then lets the subclass build
     * its adapter. The listener is set after initAdapter, so selector changes made while the
     * adapter is built don't reach this class's callbacks.
     */
    private void initData() {
        mAlbumSelector = new AlbumSelector();
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mActivity, 8.0f)));
        int pad = DensityUtils.dpToPx(mActivity, 2.0f);
        mContentRecyclerView.setPadding(pad, pad, pad, pad);
        initAdapter();
        mAlbumSelector.setListener(this);
    }

    private void initView() {
        // The selection-mode title bar is inflated without a parent; MainActivity swaps it in
        // through changeTitleView when select mode changes.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mSelectDelete = mOperationTitleView.findViewById(R.id.select_delete);
        mSelectDelete.setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        mPermissionLayout = mContentView.findViewById(R.id.permission_tip_layout);
        mContentView.findViewById(R.id.permission_button).setOnClickListener(this);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        mContentRecyclerView.setVisibility(View.INVISIBLE);
        mContentRecyclerView.setAlwaysScrollToTop(true);

        // Dragging stays off until something calls setDragEnabled(true) on mDragCallback; the
        // ItemTouchHelper is already attached so that is all it takes.
        mDragCallback = new ItemDragCallback(new ItemDragCallback.CanMoveListener() {
            @Override
            public boolean canMove(int position) {
                return canPositionMove(position);
            }
        });
        mDragCallback.setDragEnabled(false);
        mItemTouchHelper = new ItemTouchHelper(mDragCallback);
        mItemTouchHelper.attachToRecyclerView(mContentRecyclerView);

        ImageView newAlbumBtn = mContentView.findViewById(R.id.new_album_button);
        // LightingColorFilter multiplies each channel by the theme color and adds 1, tinting the
        // button icon with the theme color.
        newAlbumBtn.setColorFilter(new LightingColorFilter(mActivity.getResources().getColor(R.color.activity_theme), 1));
        newAlbumBtn.setOnClickListener(this);

    }

    /**
     * True as soon as any selected album has id 6, and false for an empty selection.
     * onSelectSizeChanged uses it to disable delete.
     */
    private boolean isContainInvaildGroup() {
        List<GroupEntity> groupEntityList = mAlbumSelector.getSelectedItems();
        for (GroupEntity groupEntity : groupEntityList) {
            if (groupEntity.getId() == 6)
                return true;
        }
        return false;

    }

    /**
     * Collects the total image count, the albums passed through AppConfig.mediaFilter and the
     * favorites count into one PageData. onLoadEnded casts the result back to PageData.
     */
    @Override
    protected Object loadInBackground() {
        PageData pageData = new PageData();
        pageData.totalImageCount = AlbumDataManager.getInstance().getImageCount();
        pageData.albumList = EntityUtils.loadAlbums(mActivity, AppConfig.mediaFilter);
        pageData.favoriteCount = ItemStore.getInstance().getItems().size();
        return pageData;
    }

    /**
     * Order matters: the subclass gets the new list through refreshData before the pending album
     * is looked up and scrolled to. Only then are the empty view set and the list made visible.
     */
    @Override
    protected void onLoadEnded(Object result) {
        PageData pageData = (PageData) result;
        ((MainActivity) mActivity).changeAllImageCount(pageData.totalImageCount);
        refreshData(pageData);
        if (mScrollAlbum != null) {
            // Lookup uses GroupEntity equality against the album built in the new-album dialog. If
            // it is not found, mScrollAlbum stays pending for the next load.
            int index = pageData.albumList.indexOf(mScrollAlbum);
            if (index >= 0 && index < pageData.albumList.size()) {
                // The offset is a third of the shorter screen side, for example min(1080, 2340) /
                // 3 = 360 pixels.
                scrollToNewAlbum(index, Math.min(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity)) / 3);
                mScrollAlbum = null;
            }
        }
        mContentRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mContentRecyclerView.setVisibility(View.VISIBLE);
        // App shortcuts are rebuilt from the fresh album list on every load, where shortcuts are
        // supported.
        if (ShortcutUtils.isShortcutSupported(mActivity)) {
            ShortcutHelper.updateShortcuts(mActivity, pageData.albumList);
        }
        // Ends the pull-to-refresh spinner that may have started this load.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // Checked again on each load, so the tip comes back whenever permission group 3 is still
        // denied.
        if (PermissionChecker.isDenied(mActivity, 3)) {
            mPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a count of 0 and clears the select-all check; called each time select mode is entered
     * or left.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }


    /**
     * Called once from initData, after the decoration and padding are set and before the selector
     * listener is attached.
     */
    protected abstract void initAdapter();

    /**
     * Receives an index that exists in the loaded list and the scroll offset computed in
     * onLoadEnded.
     */
    protected abstract void scrollToNewAlbum(int index, int diff);

    protected abstract boolean canPositionMove(int position);

    /**
     * Receives every load result, before the pending new-album scroll is tried.
     */
    protected abstract void refreshData(PageData pageData);

    /**
     * Compared with the selected size to decide whether select-all shows as checked; a value of 0
     * disables select-all.
     */
    protected abstract int getSelectCount();

    /**
     * Source for select-all and for the empty check before the new-album dialog opens.
     */
    protected abstract List<GroupEntity> getAlbumList();

    /**
     * Called after every change to select mode or to the selection so rows redraw their check
     * state.
     */
    protected abstract void notifyCheckChanged();

    /**
     * While a title popup is showing, a touch only closes it and is consumed by returning true;
     * otherwise the touch continues normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
            baseTitleMenu.onDismiss();
            return true;
        }
        return false;
    }

    /**
     * Back first leaves select mode and consumes the press; only outside select mode does it fall
     * through.
     */
    @Override
    public boolean onBackPressed() {
        if (this.mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // ClickFilter drops taps that come too quickly one after another, so a double tap can't
        // open two dialogs.
        if (ClickFilter.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.new_album_button) {
            List<GroupEntity> list = getAlbumList();
            // With no albums loaded, a toast is shown instead of the new-album dialog.
            if (ListUtil.isEmpty(list)) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            showNewAlbumDialog();
        } else if (id == R.id.select_all) {
            // The new state is the opposite of the button's current selected state, so each tap
            // toggles between all and none.
            changeAllSelected(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<GroupEntity> groupEntityList = this.mAlbumSelector.getSelectedItems();
            if (ListUtil.isEmpty(groupEntityList)) {
                ToastUtils.showToast(mActivity, R.string.selected_bucket);
                return;
            }
            // Deletes the media of every selected album. Select mode ends only if the delete
            // reports success, so a failed delete keeps the selection.
            List list = AlbumDataManager.getInstance().getMediaList(groupEntityList);
            MediaActions.delete(mActivity, list, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean succeed) {
                    if (succeed) {
                        stopSelectModel();
                    }
                }
            });
        } else if (id == R.id.select_menu) {
            // The overflow menu is not shown while nothing is selected.
            if (ListUtil.isEmpty(this.mAlbumSelector.getSelectedItems())) {
                ToastUtils.showToast(mActivity, R.string.selected_bucket);
                return;
            }
            baseTitleMenu = new ItemPopupMenu(mActivity, this);
            baseTitleMenu.show(v);
        } else if (id == R.id.permission_button) {
            // Requests permission group 3 with request code 2000; PermissionSettingsDialog is
            // passed along with the request.
            PermissionChecker.requestPermissions(mActivity, 2000, 3, new PermissionSettingsDialog());
        }
    }

    /**
     * Sets the mode, then redraws the rows; the same pattern is used by stopSelectModel.
     */
    public void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        notifyCheckChanged();
    }

    @Override
    public void stopSelectModel() {
        this.mAlbumSelector.setSelectMode(false);
        notifyCheckChanged();
    }

    /**
     * Prefills a default name selected in full and opens the keyboard. On confirm, builds an album
     * whose path is the entered name and remembers it as mScrollAlbum before opening the picture
     * picker.
     */
    public void showNewAlbumDialog() {
        BaseDialog dialog = new NewAlbumDialog(mActivity, new NewAlbumDialog.NewAlbumListener() {
            @Override
            public void initEditText(EditText editText) {
                editText.setText(AlbumNameUtil.getDefaultAlbumName(mActivity));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String newAlbumName) {
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setAlbumPath(newAlbumName);
                // The bucket id is the hash of the lowercased name, so "Trips" and "trips" get the
                // same bucket id.
                groupEntity.setBucketId(newAlbumName.toLowerCase().hashCode());
                groupEntity.setBucketName(AlbumNameUtil.getNameFromPath(newAlbumName));
                mScrollAlbum = groupEntity;
                AddSelectPictureActivity.open(mActivity, groupEntity, AppConfig.mediaFilter);
                dialog.dismiss();
            }
        });
        // Any exception from show is caught and printed, so a failed show leaves nothing open
        // instead of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        List<MenuItem> list = new ArrayList<>();
        list.add(MenuItem.create(R.string.select));
        list.add(MenuItem.createSubMenu(R.string.view_as));
        list.add(MenuItem.createSubMenu(R.string.sort_by));
        // 仅相册下才可以设置显示数量
        if (this instanceof AlbumGridPageItem) {
            list.add(MenuItem.createSubMenu(R.string.display_columns));
        }
        if (FeatureFlags.createVideoEnabled) {
            list.add(MenuItem.create(R.string.create_video));
        }
        list.add(MenuItem.create(R.string.play_slide_show));
        list.add(MenuItem.create(R.string.exclude_album));
        list.add(MenuItem.create(R.string.setting));
        return list;
    }


    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        List<MenuItem> list = new ArrayList<>();
        boolean isList = AppSettings.getInstance().isViewAsList();
        list.add(isList ? MenuItem.createChecked(R.string.view_as_list) : MenuItem.create(R.string.view_as_list));
        list.add(!isList ? MenuItem.createChecked(R.string.view_as_grid) : MenuItem.create(R.string.view_as_grid));
        return list;
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.getSortItems(true);
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.getColumnItems();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        List<GroupEntity> groupEntityList = mAlbumSelector.getSelectedItems();
        List<MenuItem> menuItems = new ArrayList<>();

        MenuItem reNameItem = MenuItem.create(R.string.main_rename);
        MenuItem coverItem = MenuItem.createSubMenu(R.string.set_cover);
        MenuItem detailItem = MenuItem.create(R.string.main_exif);

        // With an empty selection the size check is already true, so get(0) is never reached.
        if (groupEntityList.size() != 1 || EntityUtils.isSpecialAlbum(groupEntityList.get(0))) {
            // some albums cannot be renamed
            reNameItem.setEnabled(false);
        }
        if (groupEntityList.size() != 1) {
            detailItem.setEnabled(false);
            coverItem.setEnabled(false);
        }
        // Unpin is offered only when every selected album is pinned; a mixed selection gets Pin.
        if (EntityUtils.isAllPinned(groupEntityList)) {
            menuItems.add(MenuItem.create(R.string.unpin));
        } else {
            menuItems.add(MenuItem.create(R.string.pin));
        }
        menuItems.add(reNameItem);
        menuItems.add(MenuItem.create(R.string.copy_to));
        menuItems.add(MenuItem.create(R.string.move_to));
        if (groupEntityList.size() == 1 && ShortcutUtils.isShortcutSupported(mActivity)) {
            menuItems.add(MenuItem.create(R.string.create_shortcut));
        }
        menuItems.add(MenuItem.create(R.string.main_share));
        menuItems.add(coverItem);
        menuItems.add(detailItem);
        menuItems.add(MenuItem.create(R.string.play_slide_show));
        return menuItems;
    }

    @Override
    public List<MenuItem> getTopSubPopupItem() {
        return PopupItemFactory.getCoverItems();
    }

    /**
     * Enters select mode if needed. false clears the selection; true selects every album in
     * getAlbumList except the one excluded below. Rows are redrawn afterwards in both cases.
     */
    public void changeAllSelected(boolean z) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!z) {
            mAlbumSelector.clearSelection();
        } else {
            // Works on a copy so removing entries never changes the list the subclass returned.
            List<GroupEntity> groupEntities = new ArrayList(getAlbumList());
            Iterator<GroupEntity> it = groupEntities.iterator();
            while (it.hasNext()) {
                GroupEntity groupEntity = it.next();
                // albums with id 10 are left out of "select all"
                if (groupEntity.getId() == 10) {
                    it.remove();
                }
            }
            mAlbumSelector.selectAll(groupEntities);
        }
        notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        boolean isAllSelected = size > 0 && size == getSelectCount();
        mSelectAll.setSelected(isAllSelected);
        if (getSelectCount() == 0) {
            mSelectAll.setEnabled(false);
            mSelectAll.setAlpha(0.4f);
        } else {
            mSelectAll.setEnabled(true);
            mSelectAll.setAlpha(1f);
        }
        // Delete is dimmed and disabled while the selection holds an album with id 6.
        if (isContainInvaildGroup()) {
            mSelectDelete.setAlpha(0.4f);
            mSelectDelete.setEnabled(false);
        } else {
            mSelectDelete.setAlpha(1f);
            mSelectDelete.setEnabled(true);
        }

    }

    @Override
    public void onSelectStateChanged(boolean isEditState) {
        mRefreshLayout.setSelectModel(isEditState);
        ((MainActivity) mActivity).changeTitleView(isEditState);
        resetTitleState();
        notifyCheckChanged();
        if (isEditState) {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carries a load result from loadInBackground to onLoadEnded. albumList is a raw List so that
     * indexOf can take the GroupEntity built in the new-album dialog.
     */
    static class PageData {
        int totalImageCount;
        List albumList;
        int favoriteCount;
    }

    @Override
    public boolean isInEdit() {
        // The null check covers calls made before initData has created the selector.
        return mAlbumSelector != null && mAlbumSelector.isSelectMode();
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem, View view) {
        if (menuItem.getTitleResId() == R.string.select) {
            startSelectModel();
        } else if (menuItem.getTitleResId() == R.string.view_as) {
            baseTitleMenu = new OptionMenu(mActivity, 1, this);
            baseTitleMenu.show(view);
        } else if (menuItem.getTitleResId() == R.string.view_as_list) {
            if (!AppSettings.getInstance().isViewAsList()) {
                AppSettings.getInstance().setViewAsList(true);
                EventBus.getDefault().post(ViewModeEvent.create(true));
            }
        } else if (menuItem.getTitleResId() == R.string.view_as_grid) {
            if (AppSettings.getInstance().isViewAsList()) {
                AppSettings.getInstance().setViewAsList(false);
                EventBus.getDefault().post(ViewModeEvent.create(false));
            }
        } else if (menuItem.getTitleResId() == R.string.sort_by) {
            baseTitleMenu = new OptionMenu(mActivity, 2, this);
            baseTitleMenu.show(view);
        } else if (menuItem.getTitleResId() == R.string.sort_default) {
            if (AppSettings.getInstance().getAlbumSortType() != 0) {
                AppSettings.getInstance().setAlbumSortType(0);
                AlbumDataManager.getInstance().resetSort();
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.sort_by_name) {
            if (AppSettings.getInstance().getAlbumSortType() != 1) {
                AppSettings.getInstance().setAlbumSortType(1);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.sort_by_count) {
            if (AppSettings.getInstance().getAlbumSortType() != 2) {
                AppSettings.getInstance().setAlbumSortType(2);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.sort_by_last_modify) {
            if (AppSettings.getInstance().getAlbumSortType() != 7) {
                AppSettings.getInstance().setAlbumSortType(7);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.sort_by_date) {
            if (AppSettings.getInstance().getAlbumSortType() != 3) {
                AppSettings.getInstance().setAlbumSortType(3);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.custom) {
            if (AppSettings.getInstance().getAlbumSortType() != 4) {
                AppSettings.getInstance().setAlbumSortType(4);
                EventBus.getDefault().post(MediaRefreshEvent.create());
            }
        } else if (menuItem.getTitleResId() == R.string.sort_reverse) {
            AppSettings.getInstance().toggleMainAlbumSortReverse();
            EventBus.getDefault().post(MediaRefreshEvent.create());
        } else if (menuItem.getTitleResId() == R.string.display_columns) {
            baseTitleMenu = new OptionMenu(mActivity, 3, this);
            baseTitleMenu.show(view);
        } else if (menuItem.getTitleResId() == 2) {
            if (AppConfig.albumColumns != 2) {
                AppSettings.getInstance().setAlbumViewSize(2);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleResId() == 3) {
            if (AppConfig.albumColumns != 3) {
                AppSettings.getInstance().setAlbumViewSize(3);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleResId() == 4) {
            if (AppConfig.albumColumns != 4) {
                AppSettings.getInstance().setAlbumViewSize(4);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleResId() == R.string.play_slide_show) {
            // With nothing selected, the slide show plays all media, reversed when
            // AppConfig.reverseOrder is set, or shows a toast if there is none. With a selection
            // it plays those albums' media in the order given.
            List<GroupEntity> list = mAlbumSelector.getSelectedItems();
            List mediaList;
            if (list.isEmpty()) {
                mediaList = AlbumDataManager.getInstance().getAllMedia();
                if (mediaList.size() == 0) {
                    ToastUtils.showToast(mActivity, R.string.not_play_slide);
                    return;
                } else if (AppConfig.reverseOrder) {
                    Collections.reverse(mediaList);
                }
            } else {
                mediaList = AlbumDataManager.getInstance().getMediaList(list);
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, mediaList, null);
        } else if (menuItem.getTitleResId() == R.string.exclude_album) {
            ExcludeAlbumActivity.open(mActivity);
        } else if (menuItem.getTitleResId() == R.string.pin) {
            // Pin and unpin get a copy of the selection, and select mode ends only when setPinned
            // returns true.
            if (MediaActions.setPinned(new ArrayList<>(mAlbumSelector.getSelectedItems()), true)) {
                stopSelectModel();
            }
        } else if (menuItem.getTitleResId() == R.string.unpin) {
            if (MediaActions.setPinned(new ArrayList<>(mAlbumSelector.getSelectedItems()), false)) {
                stopSelectModel();
            }
        } else if (menuItem.getTitleResId() == R.string.main_rename) {
            // Uses the first selected album; the rename entry is enabled only for a selection of
            // exactly one.
            showEditDialog((GroupEntity) mAlbumSelector.getSelectedItems().get(0));

        } else if (menuItem.getTitleResId() == R.string.copy_to) {
            List medias = AlbumDataManager.getInstance().getMediaList(mAlbumSelector.getSelectedItems());
            MoveToAlbumActivity.openMoveActivity(mActivity, medias, true);
        } else if (menuItem.getTitleResId() == R.string.move_to) {
            List medias = AlbumDataManager.getInstance().getMediaList(mAlbumSelector.getSelectedItems());
            MoveToAlbumActivity.openMoveActivity(mActivity, medias, false);
        } else if (menuItem.getTitleResId() == R.string.create_shortcut) {
            ShortcutHelper.createShortcut(mActivity, (GroupEntity) mAlbumSelector.getSelectedItems().get(0));
            ((MainActivity) mActivity).startShortcutRequest();
        } else if (menuItem.getTitleResId() == R.string.main_share) {
            List<GroupEntity> list = new ArrayList<>(mAlbumSelector.getSelectedItems());
            List paths = AlbumDataManager.getInstance().getMediaList(list);
            // The same list is set as both data and selection, so every item arrives at the share
            // screen already selected.
            SelectManager selectManager = new SelectManager();
            selectManager.setDataList(paths);
            selectManager.setSelectList(paths);
            ShareActivity.share(mActivity, paths, selectManager);
        } else if (menuItem.getTitleResId() == R.string.set_cover) {
            baseTitleMenu = new CoverPickMenu(mActivity, this);
            baseTitleMenu.show(view);
        } else if (menuItem.getTitleResId() == 0) {
            //custom cover
            SetCoverActivity.open(mActivity, (GroupEntity) mAlbumSelector.getSelectedItems().get(0));
            stopSelectModel();
        } else if (menuItem.getTitleResId() == 1) {
            //auto cover
            AlbumDataManager.getInstance().setAlbumCover((GroupEntity) mAlbumSelector.getSelectedItems().get(0), "");
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
            stopSelectModel();
        } else if (menuItem.getTitleResId() == R.string.main_exif) {
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, (GroupEntity) mAlbumSelector.getSelectedItems().get(0), true);
        }
    }

    /**
     * Hides the tip at once on the main thread, without waiting for the next load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionAccess(PermissionGrantedEvent event) {
        mPermissionLayout.setVisibility(View.GONE);
    }
}
