package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import data.AlbumDataManager;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * Details of an album: its name, folder (when asked for), item count and total size.
 */
public class DetailAlbumActivity extends DetailActivity {

    private static final String KEY_GROUP = "group_entity";
    private static final String KEY_SHOW_PATH = "show_path";

    public static void openDetailAlbumActivity(Activity activity, GroupEntity group, boolean showPath) {
        Intent intent = new Intent(activity, DetailAlbumActivity.class);
        intent.putExtra(KEY_GROUP, group);
        intent.putExtra(KEY_SHOW_PATH, showPath);
        activity.startActivity(intent);
    }

    @Override
    protected void fillRows() {
        GroupEntity group = getIntent().getParcelableExtra(KEY_GROUP);
        if (group == null) {
            finish();
            return;
        }
        addRow(R.string.detail_name, group.getBucketName());
        if (getIntent().getBooleanExtra(KEY_SHOW_PATH, true) && group.getAlbumPath() != null) {
            addRow(R.string.detail_path, group.getAlbumPath());
        }
        ExecutorHolder.getExecutor().execute(() -> {
            List<ImageEntity> items = AlbumDataManager.getInstance().getGroupImages(group, AlbumDataManager.TYPE_ALL);
            long size = 0;
            for (ImageEntity entity : items) {
                size += entity.getSize();
            }
            final long total = size;
            runOnUiThread(() -> {
                if (!isDestroy) {
                    addRow(R.string.detail_count, String.valueOf(items.size()));
                    addRow(R.string.size, formatSize(total));
                }
            });
        });
    }
}
