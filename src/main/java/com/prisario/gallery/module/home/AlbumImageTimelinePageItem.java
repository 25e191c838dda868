package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import java.util.List;

import data.AlbumDataManager;
import select.SelectManager;

/**
 * An album's items grouped by day (or month, per the date view), each group under a full-width
 * date header.
 */
public class AlbumImageTimelinePageItem extends AlbumImageBasePageItem {

    private ImageTimelineAdapter mAdapter;

    public AlbumImageTimelinePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ImageTimelineAdapter(mActivity, mGroupEntity);
        mAdapter.attachViews(mSlidingLayout, mRecyclerView);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GroupHeaderDecoration(mActivity, mAdapter));
    }

    @Override
    protected void setImages(List<ImageEntity> images) {
        mAdapter.setGroups(AlbumDataManager.groupByDate(images));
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
