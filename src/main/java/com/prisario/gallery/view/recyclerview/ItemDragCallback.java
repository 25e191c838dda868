package com.prisario.gallery.view.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags the rows of an {@link ItemMoveCallback} adapter: a row moves only while dragging is
 * enabled and the listener lets both its place and the target place move.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    public interface CanMoveListener {
        boolean canMove(int position);
    }

    private final CanMoveListener mListener;
    private boolean mDragEnabled = true;

    public ItemDragCallback(CanMoveListener listener) {
        mListener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    /** Drags are started by the adapters themselves (ItemTouchHelper.startDrag on a long press). */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!mDragEnabled || !mListener.canMove(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int flags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(flags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!mListener.canMove(to) || !(recyclerView.getAdapter() instanceof ItemMoveCallback)) {
            return false;
        }
        ((ItemMoveCallback) recyclerView.getAdapter()).onItemMove(from, to);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Rows are never swiped away (swiping is off).
    }
}
