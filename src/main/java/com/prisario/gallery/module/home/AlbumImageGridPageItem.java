package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.ImageGridAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import select.SelectManager;

/**
 * An album's items in one plain grid, in the album's sort.
 */
public class AlbumImageGridPageItem extends AlbumImageBasePageItem {

    private ImageGridAdapter mAdapter;

    public AlbumImageGridPageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ImageGridAdapter(mActivity, mGroupEntity);
        mAdapter.attachViews(mSlidingLayout, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setImages(List<ImageEntity> images) {
        mAdapter.setItems(images);
    }

    @Override
    protected int indexOf(ImageEntity image) {
        return mAdapter.indexOfEntity(image);
    }

    @Override
    protected void notifyCheckChanged() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    public SelectManager getPictureSelector() {
        return mAdapter.getSelectManager();
    }
}
