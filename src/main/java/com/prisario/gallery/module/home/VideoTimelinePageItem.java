package com.prisario.gallery.module.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import decoration.SpaceItemDecoration;
import event.AlbumChangeEvent;
import event.ColumnsChangeEvent;
import event.DataChangedEvent;
import event.GroupDataChangeEvent;
import photo.video.filter.hd.camera.R;
import popup.ItemPopupMenu;
import popup.MenuItem;
import popup.PopupItemFactory;
import popup.PopupMenuBase;
import select.SelectManager;

/**
 * The video albums as one timeline: every shown video grouped by day (or month), with a select
 * mode to delete, copy, move or show details of videos.
 */
public class VideoTimelinePageItem extends BaseCustomPagerItem implements SelectManager.SelectListener {

    private final ImageTimelineAdapter mAdapter;
    private final GridLayoutManager mLayoutManager;
    private final GalleryRecyclerView mRecyclerView;
    private final View mEmptyView;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private PopupMenuBase mPopupMenu;

    public VideoTimelinePageItem(VideoAlbumActivity activity) {
        super(activity);
        mOperationTitleView = activity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_menu).setOnClickListener(this);

        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_album_image_page_item, null);
        SlidingSelectLayout slidingLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mLayoutManager = new GridLayoutManager(activity, AppConfig.columnsSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mAdapter = new ImageTimelineAdapter(activity, new GroupEntity(GroupEntity.ID_VIDEO, activity.getString(R.string.video)));
        mAdapter.attachViews(slidingLayout, mRecyclerView);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GroupHeaderDecoration(activity, mAdapter));
        mAdapter.getSelectManager().addSelectListener(this);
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
        return AlbumDataManager.groupByDate(AlbumDataManager.getInstance().getSlideShowData());
    }

    @Override
    protected void onLoadEnded(Object result) {
        mAdapter.setGroups((List) result);
        mRecyclerView.setEmptyView(mEmptyView);
        ((VideoAlbumActivity) mActivity).changeTitleCount(mAdapter.getTotalCount());
    }

    @Override
    public boolean isInEdit() {
        return mAdapter.getSelectManager().isSelectMode();
    }

    @Override
    public boolean onBackPressed() {
        if (mAdapter.getSelectManager().isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void stopSelectModel() {
        mAdapter.exitSelectMode();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.onDismiss();
            return true;
        }
        return false;
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        int position = mAdapter.indexOfEntity(image);
        if (position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
        return position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            mAdapter.setSelectAll(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<ImageEntity> selected = new ArrayList<>(mAdapter.getSelectManager().getSelectedItems());
            if (selected.isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.selected_video);
                return;
            }
            MediaActions.delete(mActivity, selected, succeed -> {
                if (succeed) {
                    stopSelectModel();
                }
            });
        } else if (id == R.id.select_menu) {
            if (mAdapter.getSelectManager().getSelectedItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.selected_video);
                return;
            }
            mPopupMenu = new ItemPopupMenu(mActivity, this);
            mPopupMenu.show(v);
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.select));
        items.add(MenuItem.createSubMenu(R.string.view_as));
        items.add(MenuItem.createSubMenu(R.string.display_columns));
        items.add(MenuItem.create(R.string.play_slide_show));
        items.add(MenuItem.create(R.string.setting));
        return items;
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.createThirdSubItems();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.copy_to));
        items.add(MenuItem.create(R.string.move_to));
        items.add(MenuItem.create(R.string.main_exif));
        return items;
    }

    @Override
    public void onMenuItemClick(MenuItem item, View view) {
        int id = item.getTitleResId();
        List<ImageEntity> selected = new ArrayList<>(mAdapter.getSelectManager().getSelectedItems());
        if (id == R.string.select) {
            if (mAdapter.getFlatItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            mAdapter.enterSelectMode();
        } else if (id == R.string.play_slide_show) {
            if (mAdapter.getFlatItems().isEmpty()) {
                ToastUtils.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getFlatItems(), null);
        } else if (id >= 2 && id <= 5) {
            if (AppConfig.columnsSize != id) {
                AppSettings.getInstance().setColumnsSize(id);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (id == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, selected, true);
        } else if (id == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, selected, false);
        } else if (id == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, selected);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        ((VideoAlbumActivity) mActivity).changeTitleView(selectMode);
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        mSelectAll.setSelected(size > 0 && size == mAdapter.getTotalCount());
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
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
    public void onColumnsChange(ColumnsChangeEvent event) {
        mLayoutManager.setSpanCount(AppConfig.columnsSize);
        mAdapter.clearCache();
    }
}
