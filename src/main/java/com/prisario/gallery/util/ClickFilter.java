package com.prisario.gallery.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.ClickUtil;
import com.prisario.gallery.entity.GroupEntity;

import photo.video.filter.hd.camera.R;

/**
 * Click helpers of the gallery: drops taps that come too fast after the previous one, and dims or
 * disables views (with their children) that cannot be used.
 */
public final class ClickFilter {

    private ClickFilter() {
    }

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /** Fills an empty view with what an empty album of this group says (the trash, or no pictures). */
    public static void bindGroup(View emptyView, GroupEntity group) {
        TextView text = emptyView.findViewById(R.id.empty_text);
        if (text != null) {
            text.setText(group.getId() == GroupEntity.ID_TRASH ? R.string.trash_is_empty : R.string.no_pictures);
        }
    }
}
