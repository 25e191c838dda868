package com.prisario.gallery.module.home;

import android.view.ViewGroup;

import com.prisario.gallery.activity.MainActivity;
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
 * The Albums tab, as a list or a grid: it listens on the bus while attached, reloads when the
 * media, the albums or their order change, counts the trash for its tile, and lets albums be
 * dragged into order while selecting.
 */
public abstract class AlbumTabPageItem extends BaseAlbumPageItem {

    private volatile int mTrashCount;

    public AlbumTabPageItem(MainActivity activity) {
        super(activity);
    }

    /** Shows the albums and the trash tile's count. */
    protected abstract void setAlbums(List<GroupEntity> albums, int trashCount);

    /** The albums shown, or null before the first load. */
    protected abstract List<GroupEntity> getAlbums();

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

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshData(PageData pageData) {
        setAlbums(pageData.albumList, mTrashCount);
    }

    @Override
    protected List<GroupEntity> getAlbumList() {
        return getAlbums() == null ? new ArrayList<>() : getAlbums();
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
        notifyCheckChanged();
    }
}
