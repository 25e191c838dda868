package drag;

/**
 * A list item that shows when it is being dragged (see {@link ItemTouchCallback}).
 */
public interface DragStateListener {

    void onItemDragStart();

    void onItemDragEnd();
}
