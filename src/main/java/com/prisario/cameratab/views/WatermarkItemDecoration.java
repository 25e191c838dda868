package com.prisario.cameratab.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space under the last row of a watermark page, so that its items clear the shoot button (and,
 * with extraBottom, the location row of a selected location watermark).
 */
public class WatermarkItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottom;
    private int extraBottom;

    public WatermarkItemDecoration(int bottom, int extraBottom) {
        this.bottom = bottom;
        this.extraBottom = extraBottom;
    }

    public void setExtraBottom(int extraBottom) {
        this.extraBottom = extraBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int span = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        if (position != RecyclerView.NO_POSITION && count > 0 && position / span == (count - 1) / span) {
            outRect.bottom = bottom + extraBottom;
        }
    }
}
