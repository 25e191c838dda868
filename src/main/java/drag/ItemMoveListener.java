package drag;

/**
 * Reorders a list while one of its items is dragged (see {@link ItemTouchCallback}).
 */
public interface ItemMoveListener {

    /** Moves the item at {@code fromPosition} to {@code toPosition}; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** Whether the item at the position can be dragged after a long press. */
    boolean isLongPressDragEnabled(int position);
}
