package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for linear lists and grids. Along the scrolling direction items are {@code space} apart,
 * with {@code startSpace} before the first row and {@code endSpace} after the last; across it (grid
 * columns or rows) the space is shared out between the spans, with nothing at the outer edges.
 * {@code horizontal}/{@code vertical} choose the directions that get spacing at all.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;
    private final boolean vertical;
    private final int startSpace;
    private final int endSpace;

    public SpaceItemDecoration2(int space, boolean horizontal, boolean vertical) {
        this(space, horizontal, vertical, 0, 0);
    }

    public SpaceItemDecoration2(int space, boolean horizontal, boolean vertical, int startSpace, int endSpace) {
        this.space = space;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    /**
     * Extra space before the first row, on top of {@code startSpace}.
     */
    protected int getLeadingOffset() {
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation = RecyclerView.VERTICAL;
        int spanCount = 1;
        int spanIndex = 0;
        int row = position;
        int lastRow = count - 1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
            orientation = grid.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }
        int lead = row == 0 ? startSpace + getLeadingOffset() : space;
        int trail = row == lastRow ? endSpace : 0;
        int crossLead = spanIndex * space / spanCount;
        int crossTrail = space - (spanIndex + 1) * space / spanCount;

        if (orientation == RecyclerView.HORIZONTAL) {
            if (horizontal) {
                outRect.left = lead;
                outRect.right = trail;
            }
            if (vertical) {
                outRect.top = crossLead;
                outRect.bottom = crossTrail;
            }
        } else {
            if (vertical) {
                outRect.top = lead;
                outRect.bottom = trail;
            }
            if (horizontal) {
                outRect.left = crossLead;
                outRect.right = crossTrail;
            }
        }
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int left = outRect.left;
            outRect.left = outRect.right;
            outRect.right = left;
        }
    }
}
