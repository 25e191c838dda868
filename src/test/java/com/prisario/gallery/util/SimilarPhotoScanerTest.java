package com.prisario.gallery.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotoScanerTest {

    /** Two copies of a picture form a group of similar photos; a different picture stays out. */
    @Test
    public void identicalPicturesFormOneGroup() throws Exception {
        GalleryTestSupport.setUp();
        picture("one.png", false);
        picture("two.png", false);
        picture("other.png", true);
        List<GroupEntity> albums = AlbumDataManager.getInstance().getGroups();
        List<ImageGroupEntity> found = new ArrayList<>();
        new SimilarPhotoScaner().scan(RuntimeEnvironment.getApplication(), albums, new SimilarPhotoScaner.ScanListener() {
            @Override
            public void onCompareProgress(int percent) {
            }

            @Override
            public void onHashProgress(int i, int total) {
            }

            @Override
            public void finish(List<ImageGroupEntity> entities) {
                found.addAll(entities);
            }
        });
        assertEquals(1, found.size());
        List<String> names = new ArrayList<>();
        for (ImageEntity entity : found.get(0).getImages()) {
            names.add(new File(entity.getPath()).getName());
        }
        names.sort(null);
        assertEquals("[one.png, two.png]", names.toString());
    }

    /** A 64x64 picture: a dark left half, or a dark top half when flipped. */
    private static void picture(String name, boolean flipped) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int i = 0; i < 64; i += 16) {
            if (flipped) {
                canvas.drawRect(0, i, 64, i + 8, paint);
            } else {
                canvas.drawRect(i, 0, i + 8, 64, paint);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Scan/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
