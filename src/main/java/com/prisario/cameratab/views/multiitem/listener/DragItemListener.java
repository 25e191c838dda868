package com.prisario.cameratab.views.multiitem.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wall.adapter.ItemViewHolder;
import item.ItemFlags;
import multiitem.MultiItemAdapter;

/**
 * Decides and carries out what a drag of DragSelectHelper does to lists of a MultiItemAdapter:
 * which items may be picked up (editable ones), how far the lists scroll at their edges, and the
 * moves within one list and across lists (removable items only). While it is dragged the item's
 * view is hidden, since the helper's overlay stands for it. Subclasses hear each move in
 * {@link #onItemMoved}.
 */
public class DragItemListener {

    private ItemViewHolder dragHolder;
    private Object dragItem;
    private RecyclerView sourceRecyclerView;

    public void setDragHolder(ItemViewHolder holder) {
        dragHolder = holder;
    }

    public boolean canDrag(View view, int position) {
        if (dragHolder == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        Object data = dragHolder.data;
        return !(data instanceof ItemFlags) || ((ItemFlags) data).isEditable();
    }

    /** The fraction of an item's size the finger must pass to count as beyond it. */
    public float getSwapThreshold() {
        return 0.5f;
    }

    /** Within an eighth of the width of an edge the list scrolls a fortieth of its width a frame. */
    public int getHorizontalScrollDelta(RecyclerView recyclerView, int x, int y) {
        return edgeDelta(x, recyclerView.getWidth());
    }

    public int getVerticalScrollDelta(RecyclerView recyclerView, int x, int y) {
        return edgeDelta(y, recyclerView.getHeight());
    }

    private static int edgeDelta(int position, int size) {
        int edge = size / 8;
        int step = Math.max(1, size / 40);
        if (position < edge) {
            return -step;
        }
        return position > size - edge ? step : 0;
    }

    public void onDragStart() {
        dragItem = dragHolder.data;
        sourceRecyclerView = findRecyclerView(dragHolder.itemView);
        dragHolder.itemView.setVisibility(View.INVISIBLE);
    }

    /** The finger reached a list for the first time since the drag began. */
    public void onDragEnter(RecyclerView recyclerView, int position) {
        showDraggedItem(recyclerView, false);
    }

    /** The row under the finger becomes the hovered one. */
    public int resolveHoverPosition(RecyclerView from, RecyclerView to, int dragPosition, int targetPosition,
                                    int hoverPosition, int position) {
        return position;
    }

    /** Where the item lands in the list under the finger: a slot of that list. */
    public int resolveTargetPosition(RecyclerView from, RecyclerView to, int dragPosition, int targetPosition,
                                     int hoverPosition, int newHoverPosition) {
        int count = to.getAdapter() == null ? 0 : to.getAdapter().getItemCount();
        return Math.max(0, Math.min(from == to ? count - 1 : count, targetPosition));
    }

    /**
     * Moves the item from its list into the one under the finger. Returns false, and nothing
     * moves, when the item may not leave its list.
     */
    public boolean onMoveAcross(RecyclerView from, RecyclerView to, int dragPosition, int targetPosition,
                                int hoverPosition, int newHoverPosition) {
        if (from == to || from == null) {
            return true;
        }
        if (dragItem instanceof ItemFlags && !((ItemFlags) dragItem).isRemovable()) {
            return false;
        }
        MultiItemAdapter source = (MultiItemAdapter) from.getAdapter();
        MultiItemAdapter target = (MultiItemAdapter) to.getAdapter();
        if (dragPosition < 0 || dragPosition >= source.getItemCount()) {
            return false;
        }
        Object item = source.getItems().get(dragPosition);
        source.removeItem(dragPosition);
        target.addItem(targetPosition, item);
        showDraggedItem(from, false);
        onItemMoved(to, dragPosition, targetPosition);
        return true;
    }

    /** The slot the item takes within its own list. */
    public int resolveMovePosition(RecyclerView recyclerView, int dragPosition, int targetPosition, int hoverPosition) {
        int count = recyclerView.getAdapter().getItemCount();
        return Math.max(0, Math.min(count - 1, targetPosition));
    }

    public boolean onMove(RecyclerView recyclerView, int from, int to, int hoverPosition) {
        MultiItemAdapter adapter = (MultiItemAdapter) recyclerView.getAdapter();
        if (from == to || from < 0 || from >= adapter.getItemCount()) {
            return false;
        }
        adapter.moveItem(from, to);
        onItemMoved(recyclerView, from, to);
        return true;
    }

    /** An item went from adapterPosition to targetPosition (in recyclerView, its new list). */
    public void onItemMoved(RecyclerView recyclerView, int adapterPosition, int targetPosition) {
        showDraggedItem(recyclerView, false);
    }

    public void onDragEnd(RecyclerView recyclerView, int hoverPosition, int dragPosition) {
        if (recyclerView != null) {
            showDraggedItem(recyclerView, true);
        }
        if (sourceRecyclerView != null) {
            showDraggedItem(sourceRecyclerView, true);
        }
        dragItem = null;
        sourceRecyclerView = null;
    }

    /**
     * After the list's next layout, hides the view bound to the dragged item (shows it when
     * shown is true) and shows all others.
     */
    private void showDraggedItem(final RecyclerView recyclerView, final boolean shown) {
        final Object item = dragItem;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    boolean dragged = !shown && item != null && holder instanceof ItemViewHolder
                            && ((ItemViewHolder) holder).data == item;
                    child.setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    private static RecyclerView findRecyclerView(View itemView) {
        return itemView.getParent() instanceof RecyclerView ? (RecyclerView) itemView.getParent() : null;
    }
}
