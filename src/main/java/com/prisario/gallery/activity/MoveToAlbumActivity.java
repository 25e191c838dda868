package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.TempDataStore;
import com.lb.library.ToastUtils;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.CountUtil;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import event.AlbumChangeEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Picks the album to copy or move items to (an album folder or a new album); the screen closes with
 * RESULT_OK once they are there (request code 6 for a copy, 8 for a move).
 */
public class MoveToAlbumActivity extends BaseGalleryActivity {

    private static final String KEY_LIST = "move_list";
    private static final String KEY_COPY = "is_copy";

    private List<ImageEntity> mItems;
    private boolean mCopy;
    private AlbumAdapter mAdapter;

    public static void openMoveActivity(Activity activity, List<ImageEntity> list, boolean copy) {
        TempDataStore.put(KEY_LIST, new ArrayList<>(list));
        Intent intent = new Intent(activity, MoveToAlbumActivity.class);
        intent.putExtra(KEY_COPY, copy);
        activity.startActivityForResult(intent, copy ? 6 : 8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mItems = (List<ImageEntity>) TempDataStore.get(KEY_LIST, false);
        if (mItems == null || mItems.isEmpty()) {
            finish();
            return;
        }
        mCopy = getIntent().getBooleanExtra(KEY_COPY, true);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(mCopy ? R.string.copy_to : R.string.move_to);
        TextView action = findViewById(R.id.action);
        action.setText(R.string.new_album);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> showNewAlbumDialog());
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> albums = AlbumDataManager.getInstance().getGroups();
            runOnUiThread(() -> mAdapter.setAlbums(albums));
        });
    }

    private void showNewAlbumDialog() {
        new NewAlbumDialog(this, new NewAlbumDialog.NewAlbumListener() {
            @Override
            public void initEditText(EditText editText) {
                editText.setText(AlbumNameUtil.getDefaultAlbumName(MoveToAlbumActivity.this));
                editText.setSelectAllOnFocus(true);
            }

            @Override
            public void onConfirm(Dialog dialog, String name) {
                if (name.trim().isEmpty()) {
                    ToastUtils.showToast(MoveToAlbumActivity.this, R.string.new_album_name);
                    return;
                }
                dialog.dismiss();
                GroupEntity group = new GroupEntity();
                group.setAlbumPath(name.trim());
                moveTo(MediaActions.getAlbumFolder(group));
            }
        }).show();
    }

    /** Copies or moves the items into the folder, then closes with RESULT_OK. */
    void moveTo(File folder) {
        final List<ImageEntity> items = mItems;
        ExecutorHolder.getExecutor().execute(() -> {
            boolean ok = MediaActions.copyTo(items, folder, mCopy);
            runOnUiThread(() -> {
                ToastUtils.showToast(this, ok ? (mCopy ? R.string.copy_done : R.string.move_done) : R.string.move_failed);
                EventBus.getDefault().post(AlbumChangeEvent.create(mCopy ? 0 : 4, items.size() == 1 ? items.get(0) : null));
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private List<GroupEntity> albums = new ArrayList<>();

        void setAlbums(List<GroupEntity> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(getLayoutInflater().inflate(R.layout.item_pick_album, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView cover;
        private final TextView title;
        private final TextView count;
        private GroupEntity group;

        AlbumHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            view.findViewById(R.id.album_item_sdcard).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        void bind(GroupEntity group) {
            this.group = group;
            ImageLoader.loadAlbumCover(MoveToAlbumActivity.this, group, cover);
            title.setText(group.getBucketName());
            count.setText(CountUtil.formatCount(group.getCount()));
        }

        @Override
        public void onClick(View v) {
            moveTo(MediaActions.getAlbumFolder(group));
        }
    }
}
