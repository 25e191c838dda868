package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Uniform spacing for any layout: every item gets half of the space on each side, so neighbours
 * are a full space apart and the outer edges half a space from the list's border.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int horizontal = horizontalSpace / 2;
        int vertical = verticalSpace / 2;
        outRect.set(horizontal, vertical, horizontalSpace - horizontal, verticalSpace - vertical);
    }
}
