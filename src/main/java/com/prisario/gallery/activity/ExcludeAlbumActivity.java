package com.prisario.gallery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AndroidUtil;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import album.AlbumHideHelper;
import data.AlbumDataManager;
import event.GroupDataChangeEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Albums with a switch each: an excluded album and its media vanish from every gallery list (the
 * files stay). The lists reload when the screen closes after a change.
 */
public class ExcludeAlbumActivity extends BaseGalleryActivity {

    private final Set<String> mHidden = new HashSet<>();
    private AlbumAdapter mAdapter;
    private boolean mChanged;

    public static void open(Activity activity) {
        AndroidUtil.start(activity, ExcludeAlbumActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(R.string.exclude_album);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> albums = new ArrayList<>(AlbumDataManager.getInstance().getGroups());
            List<GroupEntity> hidden = AlbumHideHelper.getHiddenAlbumList(null);
            albums.addAll(hidden);
            runOnUiThread(() -> {
                for (GroupEntity group : hidden) {
                    mHidden.add(group.getAlbumPath());
                }
                mAdapter.setAlbums(albums);
            });
        });
    }

    @Override
    protected void onDestroy() {
        if (mChanged) {
            EventBus.getDefault().post(new GroupDataChangeEvent());
        }
        super.onDestroy();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private List<GroupEntity> albums = new ArrayList<>();

        void setAlbums(List<GroupEntity> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(getLayoutInflater().inflate(R.layout.item_exclude_album, parent, false));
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

    private class AlbumHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private final ImageView cover;
        private final TextView title;
        private final TextView path;
        private final CompoundButton exclude;
        private GroupEntity group;

        AlbumHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            path = view.findViewById(R.id.album_item_path);
            exclude = view.findViewById(R.id.album_item_exclude);
            view.setOnClickListener(v -> exclude.toggle());
        }

        void bind(GroupEntity group) {
            this.group = group;
            ImageLoader.loadAlbumCover(ExcludeAlbumActivity.this, group, cover);
            title.setText(group.getBucketName());
            path.setText(group.getAlbumPath());
            exclude.setOnCheckedChangeListener(null);
            exclude.setChecked(mHidden.contains(group.getAlbumPath()));
            exclude.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (checked) {
                mHidden.add(group.getAlbumPath());
            } else {
                mHidden.remove(group.getAlbumPath());
            }
            AlbumDataManager.getInstance().setHidden(group, checked);
            mChanged = true;
        }
    }
}
