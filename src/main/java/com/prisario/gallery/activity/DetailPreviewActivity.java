package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeUtil;

import java.io.File;
import java.util.Locale;

import photo.video.filter.hd.camera.R;

/**
 * Details of one photo or video: name, folder, size, resolution, date, duration, place and
 * description.
 */
public class DetailPreviewActivity extends DetailActivity {

    private static final String KEY_ENTITY = "image_entity";

    public static void openDetailActivity(Activity activity, ImageEntity entity) {
        Intent intent = new Intent(activity, DetailPreviewActivity.class);
        intent.putExtra(KEY_ENTITY, entity);
        activity.startActivity(intent);
    }

    @Override
    protected void fillRows() {
        ImageEntity entity = getIntent().getParcelableExtra(KEY_ENTITY);
        if (entity == null) {
            finish();
            return;
        }
        if (entity.getPath() != null) {
            File file = new File(entity.getPath());
            addRow(R.string.detail_name, file.getName());
            addRow(R.string.detail_path, file.getParent());
            addRow(R.string.size, formatSize(entity.getSize() > 0 ? entity.getSize() : file.length()));
        } else {
            addRow(R.string.detail_path, entity.getUri());
        }
        if (entity.getWidth() > 0 && entity.getHeight() > 0) {
            addRow(R.string.detail_resolution, entity.getWidth() + " x " + entity.getHeight());
        }
        if (entity.getDateTime() > 0) {
            addRow(R.string.detail_time, TimeUtil.formatDate(entity.getDateTime()));
        }
        if (entity.isVideo()) {
            addRow(R.string.detail_duration, TimeUtil.formatDuration(entity.getDuration()));
        }
        if (!TextUtils.isEmpty(entity.getAddress())) {
            addRow(R.string.detail_location, entity.getAddress());
        } else if (entity.getLatitude() != 0 || entity.getLongitude() != 0) {
            addRow(R.string.detail_location, String.format(Locale.US, "%.5f, %.5f", entity.getLatitude(), entity.getLongitude()));
        }
        if (!TextUtils.isEmpty(entity.getDescription())) {
            addRow(R.string.detail_description, entity.getDescription());
        }
    }
}
