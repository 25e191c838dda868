package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where the editors save pictures ({@link #SAVE_PATHS}, the first being the default) and the file
 * behind a content or file Uri.
 */
public final class UriUtils {

    public static final String[] SAVE_PATHS = {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Collage").getAbsolutePath(),
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Collage").getAbsolutePath()};

    private UriUtils() {
    }

    /** The file path of a file:// Uri, or the DATA column of a content Uri; null when unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
