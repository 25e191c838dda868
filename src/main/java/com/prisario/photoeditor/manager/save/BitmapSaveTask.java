package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prisario.photoeditor.manager.BitmapProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the provider's picture (rendered when the task is added) as a JPEG named after the time, in the given folder (the editor's
 * save folder, or the default one when none was given).
 */
public class BitmapSaveTask extends SaveTask {

    private final BitmapProvider provider;
    private final String saveDir;
    private Bitmap bitmap;

    public BitmapSaveTask(BitmapProvider provider, String saveDir, String defaultDir) {
        this.provider = provider;
        this.saveDir = TextUtils.isEmpty(saveDir) ? defaultDir : saveDir;
    }

    @Override
    protected void prepare() {
        bitmap = provider.createBitmap();
    }

    @Override
    protected String save(Context context) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(saveDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            bitmap.recycle();
            bitmap = null;
        }
        return file.getAbsolutePath();
    }
}
