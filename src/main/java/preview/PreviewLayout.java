package preview;

/**
 * Where the camera preview sits on screen: its top margin, gravity and size in pixels.
 */
public class PreviewLayout {
    public final int topMargin;
    public final int gravity;
    public final int height;
    public final int width;

    public PreviewLayout(int topMargin, int gravity, int height, int width) {
        this.topMargin = topMargin;
        this.gravity = gravity;
        this.height = height;
        this.width = width;
    }
}
