package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The EXIF tags of a picture (read from a JPEG or set one by one) and their writing into a saved
 * JPEG, on androidx ExifInterface. Tags are known by their ExifInterface attribute names.
 */
public class ExifInfo {
    public static final String TAG_MAKE = ExifInterface.TAG_MAKE;
    public static final String TAG_MODEL = ExifInterface.TAG_MODEL;
    public static final String TAG_ORIENTATION = ExifInterface.TAG_ORIENTATION;

    /**
     * Every attribute ExifInterface knows, except those that describe the stored image itself
     * (size, offsets, thumbnail): those belong to each written file.
     */
    private static final List<String> COPIED_TAGS = new ArrayList<>();

    static {
        for (Field field : ExifInterface.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                    && field.getName().startsWith("TAG_")) {
                try {
                    String tag = (String) field.get(null);
                    if (!COPIED_TAGS.contains(tag) && !isImageLayoutTag(tag)) {
                        COPIED_TAGS.add(tag);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * Tag values by attribute name; a null value removes the tag when written.
     */
    private final Map<String, String> tags = new LinkedHashMap<>();

    private static boolean isImageLayoutTag(String tag) {
        return tag.equals(ExifInterface.TAG_IMAGE_WIDTH) || tag.equals(ExifInterface.TAG_IMAGE_LENGTH)
                || tag.equals(ExifInterface.TAG_PIXEL_X_DIMENSION) || tag.equals(ExifInterface.TAG_PIXEL_Y_DIMENSION)
                || tag.startsWith("JPEGInterchangeFormat") || tag.startsWith("Strip") || tag.startsWith("Thumbnail")
                || tag.equals(ExifInterface.TAG_COMPRESSION) || tag.equals(ExifInterface.TAG_ROWS_PER_STRIP)
                || tag.equals(ExifInterface.TAG_NEW_SUBFILE_TYPE) || tag.equals(ExifInterface.TAG_SUBFILE_TYPE)
                || tag.contains("IFDPointer") || tag.equals(ExifInterface.TAG_XMP);
    }

    /**
     * Takes every tag of the JPEG.
     */
    public void readExif(byte[] jpeg) throws IOException {
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
        for (String tag : COPIED_TAGS) {
            String value = exif.getAttribute(tag);
            if (value != null) {
                tags.put(tag, value);
            }
        }
    }

    /**
     * The tag's integer value; null when the tag is absent or not a number.
     */
    public Integer getTagIntValue(String tag) {
        String value = tags.get(tag);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A tag with the given value; null when there is no value.
     */
    public ExifTag buildTag(String tag, Object value) {
        if (tag == null || value == null) {
            return null;
        }
        return new ExifTag(tag, String.valueOf(value));
    }

    public void setTag(ExifTag tag) {
        tags.put(tag.getTag(), tag.getValue());
    }

    /**
     * Drops the tag of that name: written files do not carry it.
     */
    public void removeTag(ExifTag tag) {
        tags.put(tag.getTag(), null);
    }

    /**
     * Writes the JPEG to path and then these tags into it (tags it carries itself are replaced,
     * removed tags are deleted).
     */
    public void writeExif(byte[] jpeg, String path) throws IOException {
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(jpeg);
        } finally {
            out.close();
        }
        if (tags.isEmpty()) {
            return;
        }
        ExifInterface exif = new ExifInterface(file);
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            exif.setAttribute(entry.getKey(), entry.getValue());
        }
        exif.saveAttributes();
    }

    /**
     * Degrees to turn the picture for an EXIF orientation value: 6 is 90, 3 is 180, 8 is 270.
     */
    public static int getRotationForOrientationValue(short orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
