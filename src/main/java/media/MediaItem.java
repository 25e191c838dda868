package media;

/**
 * A photo the camera has just written: its path, when it was written, and its size once known.
 * Equal when the paths are equal, so a set keeps one item per file.
 */
public class MediaItem {

    private final String path;
    private final long dateAdded;
    private int width;
    private int height;

    public MediaItem(String path, long dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getPath() {
        return path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && path.equals(((MediaItem) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
