package pen;

/**
 * A brush of the bitmap pen: a folder holding "icon" (its thumbnail) and the stamp images the pen
 * prints along the stroke. Built-in brushes sit in the app's assets at {@link #getUnzipPath()};
 * online ones are downloaded from {@link #getUrl()} to {@link #getZipPath()} and unzipped to
 * {@link #getUnzipPath()}.
 */
public class BitmapStyle {

    private final String unzipPath;
    private final boolean online;
    private final String url;
    private final String zipPath;
    private final String thumbPath;

    /** A built-in brush in the assets folder {@code assetPath}. */
    public BitmapStyle(String assetPath) {
        this(assetPath, false, null, null, null);
    }

    public BitmapStyle(String unzipPath, boolean online, String url, String zipPath, String thumbPath) {
        this.unzipPath = unzipPath;
        this.online = online;
        this.url = url;
        this.zipPath = zipPath;
        this.thumbPath = thumbPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public boolean isOnline() {
        return online;
    }

    public String getUrl() {
        return url;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BitmapStyle)) return false;
        return unzipPath.equals(((BitmapStyle) o).unzipPath);
    }

    @Override
    public int hashCode() {
        return unzipPath.hashCode();
    }
}
