package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

import theme.ThemeManager;

/**
 * Draws the title of the group at the top of a grouped list over the list, so the date of the
 * pictures on screen stays visible while scrolling.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    private final GroupedAdapter mAdapter;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint();
    private final int mHeight;
    private final int mPadding;

    public GroupHeaderDecoration(Context context, GroupedAdapter adapter) {
        mAdapter = adapter;
        mHeight = DensityUtils.dpToPx(context, 36);
        mPadding = DensityUtils.dpToPx(context, 16);
        mTextPaint.setTextSize(DensityUtils.spToPx(context, 14));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || first.getTop() >= 0) {
            return;
        }
        String title = mAdapter.getHeaderText(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mBackPaint.setColor(ThemeManager.getInstance().getCurrentTheme().isDarkTheme() ? 0xFF000000 : 0xFFF6F7FC);
        mTextPaint.setColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
        c.drawRect(parent.getPaddingLeft(), 0, parent.getWidth() - parent.getPaddingRight(), mHeight, mBackPaint);
        c.drawText(title, parent.getPaddingLeft() + mPadding, DensityUtils.getTextBaseline(mTextPaint, mHeight / 2f), mTextPaint);
    }
}
