package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.TempDataStore;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * Details of several items: how many, their total size and the time span they were taken in.
 * Subclasses show other details in the same rows.
 */
public class DetailActivity extends BaseActivity {

    private static final String KEY_LIST = "detail_list";

    private ViewGroup mContainer;

    public static void openDetailActivity(Activity activity, List<ImageEntity> list) {
        TempDataStore.put(KEY_LIST, new ArrayList<>(list));
        activity.startActivity(new Intent(activity, DetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_detail;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mContainer = findViewById(R.id.detail_container);
        fillRows();
    }

    /** Adds the rows of this screen. */
    @SuppressWarnings("unchecked")
    protected void fillRows() {
        List<ImageEntity> list = (List<ImageEntity>) TempDataStore.get(KEY_LIST, false);
        if (list == null) {
            finish();
            return;
        }
        long size = 0;
        long first = Long.MAX_VALUE;
        long last = 0;
        for (ImageEntity entity : list) {
            size += entity.getSize();
            if (entity.getDateTime() > 0) {
                first = Math.min(first, entity.getDateTime());
                last = Math.max(last, entity.getDateTime());
            }
        }
        addRow(R.string.detail_count, String.valueOf(list.size()));
        addRow(R.string.size, formatSize(size));
        if (last > 0) {
            String from = TimeUtil.format(first);
            String to = TimeUtil.format(last);
            addRow(R.string.detail_time, from.equals(to) ? from : from + " - " + to);
        }
    }

    protected void addRow(int label, String value) {
        View row = getLayoutInflater().inflate(R.layout.item_gallery_detail, mContainer, false);
        ((TextView) row.findViewById(R.id.detail_label)).setText(label);
        ((TextView) row.findViewById(R.id.detail_value)).setText(value);
        mContainer.addView(row);
    }

    protected String formatSize(long bytes) {
        return Formatter.formatFileSize(this, bytes);
    }
}
