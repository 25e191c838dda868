package exif;

/**
 * One EXIF tag: its ExifInterface attribute name and value.
 */
public class ExifTag {
    private final String tag;
    private final String value;

    public ExifTag(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
