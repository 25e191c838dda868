package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.AlbumGridAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import event.ColumnsChangeEvent;

/**
 * The Albums tab as a grid of album covers (AppConfig.albumViewSize columns): pinned albums, a
 * divider that folds the others away, the other albums, and the trash tile.
 */
public class AlbumGridPageItem extends AlbumTabPageItem {

    private AlbumGridAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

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
    protected void setAlbums(List<GroupEntity> albums, int trashCount) {
        mAdapter.setAlbums(albums, trashCount);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<GroupEntity> getAlbums() {
        return mAdapter.getAlbums();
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
    protected int getSelectCount() {
        return mAdapter.getAlbums() == null ? 0 : mAdapter.getNormalAlbumCount();
    }

    @Override
    protected void notifyCheckChanged() {
        mAdapter.notifyCheckChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColumnsChange(ColumnsChangeEvent event) {
        mLayoutManager.setSpanCount(AppConfig.albumViewSize);
    }
}
