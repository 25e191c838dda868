package com.prisario.gallery.module.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.AlbumListAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import album.AlbumManager;
import event.AlbumChangeEvent;
import event.DataChangedEvent;
import event.GroupDataChangeEvent;
import event.LocationChangeEvent;
import event.MediaRefreshEvent;
import event.SdLogoChangeEvent;

/**
 * The Albums tab as a list of albums (cover, name, count): pinned albums, a divider that folds the
 * others away, the other albums, and the trash row.
 */
public class AlbumListPageItem extends BaseAlbumPageItem {

    private AlbumListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private volatile int mTrashCount;

    public AlbumListPageItem(MainActivity activity) {
        super(activity);
    }

    @Override
    protected void initAdapter() {
        mLayoutManager = new LinearLayoutManager(mActivity);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AlbumListAdapter(mActivity, mItemTouchHelper, mContentRecyclerView, mAlbumSelector);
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
        return !mAdapter.isItemFixed(position);
    }

    @Override
    protected void refreshData(PageData pageData) {
        mAdapter.setData(pageData.albumList, mTrashCount);
    }

    @Override
    protected int getSelectCount() {
        return mAdapter.getAlbums() == null ? 0 : mAdapter.getRealAlbumCount();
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
    public void onSdLogoChange(SdLogoChangeEvent event) {
        mAdapter.notifyCheckChanged();
    }
}
