package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.ToastUtils;
import com.prisario.gallery.adapter.SelectAdapter;
import com.prisario.gallery.adapter.SelectAlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import event.AlbumChangeEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;
import select.SelectManager;

/**
 * Adds pictures to an album (a new one too): the other albums are listed, one is opened, its
 * items are checked, and Add copies them into the album's folder.
 */
public class AddSelectPictureActivity extends BaseGalleryActivity implements SelectManager.SelectListener {

    private static final String KEY_GROUP = "group_entity";
    private static final String KEY_FILTER = "media_filter";

    private final SelectManager mSelectManager = new SelectManager();
    private GroupEntity mTarget;
    private int mFilter;
    private GalleryRecyclerView mRecyclerView;
    private TextView mTitle;
    private TextView mAction;
    private GroupEntity mOpenAlbum;

    public static void open(Activity activity, GroupEntity group, int filter) {
        Intent intent = new Intent(activity, AddSelectPictureActivity.class);
        intent.putExtra(KEY_GROUP, group);
        intent.putExtra(KEY_FILTER, filter);
        activity.startActivityForResult(intent, 8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mTarget = getIntent().getParcelableExtra(KEY_GROUP);
        if (mTarget == null) {
            finish();
            return;
        }
        mFilter = getIntent().getIntExtra(KEY_FILTER, AlbumDataManager.TYPE_ALL);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mTitle = findViewById(R.id.title);
        mAction = findViewById(R.id.action);
        mAction.setText(R.string.add);
        mAction.setOnClickListener(v -> addSelected());
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        mSelectManager.addSelectListener(this);
        mSelectManager.setSelectMode(true);
        showAlbums();
    }

    private void showAlbums() {
        mOpenAlbum = null;
        mTitle.setText(getString(R.string.add_to_album, mTarget.getBucketName()));
        mAction.setVisibility(View.GONE);
        SelectAlbumAdapter adapter = new SelectAlbumAdapter(this, AppSettings.getInstance().getAlbumSortType());
        mRecyclerView.setLayoutManager(AppSettings.getInstance().isViewAsList()
                ? new GridLayoutManager(this, 1) : new GridLayoutManager(this, AppConfig.albumViewSize));
        mRecyclerView.setAdapter(adapter);
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> albums = new ArrayList<>(AlbumDataManager.getInstance().getGroups(mFilter));
            albums.remove(mTarget);
            runOnUiThread(() -> adapter.setAlbums(albums));
        });
    }

    /** Opens an album to check its items. */
    public void openAlbum(GroupEntity group) {
        mOpenAlbum = group;
        mSelectManager.clearSelection();
        mTitle.setText(getString(R.string.selected_count, 0));
        mAction.setVisibility(View.VISIBLE);
        SelectAdapter adapter = new SelectAdapter(this, mRecyclerView, mSelectManager);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.columnsSize));
        mRecyclerView.setAdapter(adapter);
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
        ExecutorHolder.getExecutor().execute(() -> {
            List groups = AlbumDataManager.groupByDate(AlbumDataManager.getInstance().getGroupImages(group, mFilter));
            runOnUiThread(() -> adapter.setGroups(groups));
        });
    }

    private void addSelected() {
        List<ImageEntity> selected = mSelectManager.getSelectedItems();
        if (selected.isEmpty()) {
            ToastUtils.showToast(this, R.string.selected_picture);
            return;
        }
        File folder = MediaActions.getAlbumFolder(mTarget);
        ExecutorHolder.getExecutor().execute(() -> {
            boolean ok = MediaActions.copyTo(selected, folder, true);
            runOnUiThread(() -> {
                ToastUtils.showToast(this, ok ? R.string.copy_done : R.string.move_failed);
                EventBus.getDefault().post(AlbumChangeEvent.create(0));
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        if (mOpenAlbum != null) {
            showAlbums();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
    }

    @Override
    public void onSelectSizeChanged(int size) {
        if (mOpenAlbum != null) {
            mTitle.setText(getString(R.string.selected_count, size));
        }
    }

    @Override
    public void onSelectItemChange() {
    }
}
