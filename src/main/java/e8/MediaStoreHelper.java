package e8;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks up media store rows by file path.
 */
public abstract class MediaStoreHelper {

    /**
     * The row id of the file at path, or 0 when the media store does not list it.
     */
    public static long queryMediaId(Context context, String path) {
        String[] projection = {MediaStore.MediaColumns._ID};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
