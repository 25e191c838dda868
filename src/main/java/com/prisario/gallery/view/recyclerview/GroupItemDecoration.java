package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.gallery.adapter.SectionAdapter;

/**
 * Spacing of a grouped grid: a small gap around each item and a larger one above each group's
 * header (except the first), so the groups stand apart.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final SectionAdapter mAdapter;
    private final int mItemSpace;
    private final int mGroupSpace;

    public GroupItemDecoration(Context context, SectionAdapter adapter) {
        mAdapter = adapter;
        mItemSpace = DensityUtils.dpToPx(context, 1);
        mGroupSpace = DensityUtils.dpToPx(context, 12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mAdapter.isHeader(position)) {
            outRect.set(0, position == 0 ? 0 : mGroupSpace, 0, 0);
        } else {
            outRect.set(mItemSpace, mItemSpace, mItemSpace, mItemSpace);
        }
    }
}
