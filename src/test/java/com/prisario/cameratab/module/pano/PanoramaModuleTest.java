package com.prisario.cameratab.module.pano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaModuleTest {

    /** A Panorama sweep joins the strips of its stills into one wide PANO_ picture in the gallery. */
    @Test
    public void sweepSavesAWidePanorama() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity activity = CameraTestSupport.pickMode((CameraActivity) CameraTestSupport.start(), "Panorama");
        assertTrue(activity.getCurrentModule() instanceof PanoramaModule);
        // The preview's texture, as the display's compositor hands it over (none under Robolectric).
        TextureView preview = activity.findViewById(R.id.gl_surface_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        CameraTestSupport.display(activity, 1000);

        Thread.sleep(400);
        activity.findViewById(R.id.shutter_btn).performClick();
        File panorama = CameraTestSupport.savedFile(activity, "PANO_\\d{8}_\\d{6}\\.jpg");

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(panorama.getAbsolutePath(), size);
        assertEquals(1080, size.outHeight);
        assertTrue(size.outWidth > size.outHeight);
        assertNotNull(AlbumDataManager.getInstance().findByPath(panorama.getAbsolutePath()));
    }
}
