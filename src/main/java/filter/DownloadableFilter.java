package filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A lookup-table filter whose table is downloaded: it is read from {@code tableFile} once the
 * download of {@link #getDownloadUrl()} has put it there, and leaves the picture as it is before.
 */
public class DownloadableFilter extends Filter {

    private final String downloadUrl;
    private final File tableFile;

    public DownloadableFilter(Context context, String name, String downloadUrl, File tableFile, int thumbRes) {
        super(context, name, thumbRes);
        this.downloadUrl = downloadUrl;
        this.tableFile = tableFile;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    protected int[] loadTable() {
        return tableFile.isFile() ? PixelEffects.readTable(BitmapFactory.decodeFile(tableFile.getPath())) : null;
    }
}
