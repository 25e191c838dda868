package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.AlbumListAdapter;
import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

/**
 * The Albums tab as a list of albums (cover, name, count): pinned albums, a divider that folds the
 * others away, the other albums, and the trash row.
 */
public class AlbumListPageItem extends AlbumTabPageItem {

    private AlbumListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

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
    protected void setAlbums(List<GroupEntity> albums, int trashCount) {
        mAdapter.setData(albums, trashCount);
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
        return !mAdapter.isItemFixed(position);
    }

    @Override
    protected int getSelectCount() {
        return mAdapter.getAlbums() == null ? 0 : mAdapter.getRealAlbumCount();
    }

    @Override
    protected void notifyCheckChanged() {
        mAdapter.notifyCheckChanged();
    }
}
