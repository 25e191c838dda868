package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import data.AlbumDataManager;
import event.AlbumChangeEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * Picks an album's cover among its items (by date); the album shows it from then on.
 */
public class SetCoverActivity extends BaseActivity {

    private static final String KEY_GROUP = "group_entity";

    private GroupEntity mGroup;

    public static void open(Activity activity, GroupEntity group) {
        Intent intent = new Intent(activity, SetCoverActivity.class);
        intent.putExtra(KEY_GROUP, group);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mGroup = getIntent().getParcelableExtra(KEY_GROUP);
        if (mGroup == null) {
            finish();
            return;
        }
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(R.string.set_cover);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.columnsSize));
        PickAdapter adapter = new PickAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        ExecutorHolder.getExecutor().execute(() -> {
            List groups = AlbumDataManager.groupByDate(AlbumDataManager.getInstance().getGroupImages(mGroup, AlbumDataManager.TYPE_ALL));
            runOnUiThread(() -> adapter.setGroups(groups));
        });
    }

    /** Makes the item the album's cover and closes. */
    public void saveAlbumCover(ImageEntity entity) {
        AlbumDataManager.getInstance().setAlbumCover(mGroup, entity.getPath());
        EventBus.getDefault().post(AlbumChangeEvent.create(0));
        finish();
    }
}
