package com.prisario.gallery.module.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.AlbumGridAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import album.AlbumManager;
import event.AlbumChangeEvent;
import event.ColumnsChangeEvent;
import event.DataChangedEvent;
import event.GroupDataChangeEvent;
import event.LocationChangeEvent;
import event.MediaRefreshEvent;
import event.SdLogoChangeEvent;

/**
 * The Albums tab as a grid of album covers (AppConfig.albumViewSize columns): pinned albums, a
 * divider that folds the others away, the other albums, and the trash tile.
 */
public class AlbumGridPageItem extends BaseAlbumPageItem {

    private AlbumGridAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private volatile int mTrashCount;

    public AlbumGridPageItem(MainActivity activity) {
        super(activity);
    }

    @Override
    protected void initAdapter() {
        mLayoutManager = new GridLayoutManager(mActivity, AppConfig.albumViewSize);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AlbumGridAdapter(mActivity, mItemTouchHelper, mContentRecyclerView, mAlbumSelector);
        mContentRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        EventBus.getDefault().register(this);
        super.attachToParent(viewGroup);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        mTrashCount = AppConfig.hideTrash ? 0 : AlbumManager.getInstance().getTrashImages().size();
        return super.loadInBackground();
    }

    @Override
    protected void scrollToNewAlbum(int index, int diff) {
        mLayoutManager.scrollToPositionWithOffset(index, diff);
    }

    @Override
    protected boolean canPositionMove(int position) {
        return !mAdapter.isFixedPosition(position);
    }

    @Override
    protected void refreshData(PageData pageData) {
        mAdapter.setAlbums(pageData.albumList, mTrashCount);
    }

    @Override
    protected int getSelectCount() {
        return mAdapter.getAlbums() == null ? 0 : mAdapter.getNormalAlbumCount();
    }

    @Override
    protected List<GroupEntity> getAlbumList() {
        return mAdapter.getAlbums() == null ? new ArrayList<>() : mAdapter.getAlbums();
    }

    @Override
    protected void notifyCheckChanged() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectStateChanged(boolean isEditState) {
        super.onSelectStateChanged(isEditState);
        // Albums are reordered by dragging while selecting.
        mDragCallback.setDragEnabled(isEditState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortChange(MediaRefreshEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangedEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(GroupDataChangeEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChange(LocationChangeEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColumnsChange(ColumnsChangeEvent event) {
        mLayoutManager.setSpanCount(AppConfig.albumViewSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdLogoChange(SdLogoChangeEvent event) {
        mAdapter.notifyCheckChanged();
    }
}
