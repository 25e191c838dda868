package listener;

/** Told when a view's size changes, with the new width and height in pixels. */
public interface ViewSizeListener {

    void onViewSizeChanged(int w, int h);
}
