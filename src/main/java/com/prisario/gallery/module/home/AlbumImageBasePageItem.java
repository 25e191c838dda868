package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import decoration.SpaceItemDecoration;
import event.AlbumChangeEvent;
import event.AlbumRefreshEvent;
import event.DataChangedEvent;
import event.DateViewEvent;
import event.SortRefreshEvent;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;
import select.SelectManager;

/**
 * The content of an album screen: the album's items (of the screen's data type) in a grid of
 * AppConfig.columnsSize columns, with a select mode whose state the album screen shows in its
 * title. Subclasses lay the items out plainly or grouped by date.
 */
public abstract class AlbumImageBasePageItem extends BasePagerItem implements SelectManager.SelectListener {

    protected final AlbumImageActivity mAlbumActivity;
    protected final GroupEntity mGroupEntity;
    protected final int mDataType;
    protected final GalleryRecyclerView mRecyclerView;
    protected final SlidingSelectLayout mSlidingLayout;
    protected final GridLayoutManager mLayoutManager;
    private final View mEmptyView;
    private List<ImageEntity> mImages = new ArrayList<>();

    public AlbumImageBasePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity);
        mAlbumActivity = activity;
        mGroupEntity = group;
        mDataType = dataType;
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_album_image_page_item, null);
        mSlidingLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mLayoutManager = new GridLayoutManager(activity, AppConfig.columnsSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        initAdapter();
        getPictureSelector().addSelectListener(this);
    }

    /** Creates the adapter and sets it on the list. */
    protected abstract void initAdapter();

    /** Shows the loaded items. */
    protected abstract void setImages(List<ImageEntity> images);

    /** The adapter position of the item, or -1. */
    protected abstract int indexOf(ImageEntity image);

    /** Redraws the check marks. */
    protected abstract void notifyCheckChanged();

    public abstract SelectManager getPictureSelector();

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return AlbumDataManager.getInstance().getGroupImages(mGroupEntity, mDataType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLoadEnded(Object result) {
        mImages = (List<ImageEntity>) result;
        setImages(mImages);
        mRecyclerView.setEmptyView(mEmptyView);
        mAlbumActivity.setPicCount(mImages.size());
    }

    /** Every item of the album, in the order shown. */
    public List<ImageEntity> getAllImages() {
        return mImages;
    }

    /** A copy of the checked items. */
    public List<ImageEntity> getSelectImages() {
        return new ArrayList<>(getPictureSelector().getSelectedItems());
    }

    public void startSelectedModel() {
        getPictureSelector().setSelectMode(true);
        notifyCheckChanged();
    }

    public void stopSelectedModel() {
        getPictureSelector().setSelectMode(false);
        notifyCheckChanged();
    }

    /** Checks every item (entering select mode) or none. */
    public void changeAllSelected(boolean select) {
        if (!getPictureSelector().isSelectMode()) {
            getPictureSelector().setSelectMode(true);
        }
        if (select) {
            getPictureSelector().selectAll(mImages);
        } else {
            getPictureSelector().clearSelection();
        }
        notifyCheckChanged();
    }

    /** The album screen handles the menus of its page. */
    @Override
    public void onMenuItemClick(MenuItem item, View view) {
        mAlbumActivity.onMenuItemClick(item, view);
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        int position = indexOf(image);
        if (position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
        return position;
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        mAlbumActivity.onSelectStateChanged(selectMode);
        notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mAlbumActivity.onSelectSizeChanged(size);
    }

    @Override
    public void onSelectItemChange() {
        notifyCheckChanged();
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
    public void onSortChange(SortRefreshEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateViewChange(DateViewEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColumnsChange(AlbumRefreshEvent event) {
        mLayoutManager.setSpanCount(AppConfig.columnsSize);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
