package rotation;

/**
 * A view that turns its content to follow the device orientation while the screen stays in
 * portrait.
 */
public interface UiRotatable {

    /**
     * @param degree  the orientation to show, 0, 90, 180 or 270
     * @param animate turn there the short way round in an animation, or jump at once
     */
    void uiRotate(int degree, boolean animate);
}
