package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.adapter.PickAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import java.util.List;

import data.AlbumDataManager;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * Picks a photo (or video) for another app (ACTION_PICK / ACTION_GET_CONTENT): first the albums
 * holding the asked-for type, then one album's items by date; the picked item's Uri goes back to
 * the app with RESULT_OK.
 */
public class PickImageActivity extends BaseGalleryActivity {

    private static final String KEY_GROUP = "group_entity";
    private static final String KEY_TYPE = "media_type";
    private static final int REQUEST_PICK = 9;

    private int mType;

    /** Shows the items of an album to pick from, for the picker that opened it. */
    public static void openAlbumForPick(BaseActivity activity, GroupEntity group) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(KEY_GROUP, group);
        intent.putExtra(KEY_TYPE, ((PickImageActivity) activity).mType);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mType = getIntent().hasExtra(KEY_TYPE) ? getIntent().getIntExtra(KEY_TYPE, AlbumDataManager.TYPE_ALL)
                : typeOf(getIntent().getType());
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        TextView title = findViewById(R.id.title);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        GroupEntity group = getIntent().getParcelableExtra(KEY_GROUP);
        if (group == null) {
            title.setText(mType == AlbumDataManager.TYPE_VIDEO ? R.string.pick_video : R.string.pick_picture);
            PickAlbumAdapter adapter = new PickAlbumAdapter(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.albumViewSize));
            recyclerView.setAdapter(adapter);
            ExecutorHolder.getExecutor().execute(() -> {
                List<GroupEntity> albums = AlbumDataManager.getInstance().getGroups(mType);
                runOnUiThread(() -> adapter.setGroups(albums));
            });
        } else {
            title.setText(group.getBucketName());
            PickAdapter adapter = new PickAdapter(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.columnsSize));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
            ExecutorHolder.getExecutor().execute(() -> {
                List groups = AlbumDataManager.groupByDate(AlbumDataManager.getInstance().getGroupImages(group, mType));
                runOnUiThread(() -> adapter.setGroups(groups));
            });
        }
    }

    /** The media type asked for by the caller's MIME type. */
    private static int typeOf(String mimeType) {
        if (mimeType != null && mimeType.startsWith("image/")) {
            return AlbumDataManager.TYPE_IMAGE;
        }
        if (mimeType != null && mimeType.startsWith("video/")) {
            return AlbumDataManager.TYPE_VIDEO;
        }
        return AlbumDataManager.TYPE_ALL;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The item picked in an album goes back to the app that opened the picker.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
