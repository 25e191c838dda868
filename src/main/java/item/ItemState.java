package item;

/**
 * An item that decides the visibility of the view it is bound to (View.VISIBLE, INVISIBLE or
 * GONE).
 */
public interface ItemState {

    int getVisibility();
}
