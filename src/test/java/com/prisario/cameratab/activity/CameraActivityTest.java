package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.video.VideoModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.ModulePicker;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        CameraTestSupport.setUpDevice();
        activity = (CameraActivity) CameraTestSupport.start();
    }

    /**
     * A tap on VIDEO in the module picker starts the video module and stores it as the last module; the blurred
     * still of the switch stays behind the new mode's controls (its settings button is drawn on the screen).
     */
    @Test
    public void pickerSwitchesToVideoAndRemembersIt() {
        ModulePicker picker = activity.getModulePicker();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(picker.name2Index(CameraMode.VIDEO)).performClick();
        // The picker scrolls to the item as frames are drawn; the module changes where it lands.
        CameraTestSupport.display(activity, 1000);
        CameraTestSupport.follow(activity, 2);
        assertTrue(activity.getCurrentModule() instanceof VideoModule);
        assertEquals(CameraMode.VIDEO.name(), CameraPreferences.getInstance().getModuleName());
        View setting = activity.findViewById(R.id.top_bar_setting);
        int[] at = new int[2];
        setting.getLocationInWindow(at);
        int x = setting.getWidth() / 2;
        int y = setting.getHeight() / 2;
        assertEquals(drawn(setting).getPixel(x, y), drawn(activity.getWindow().getDecorView()).getPixel(at[0] + x, at[1] + y));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The thumbnail hints while there is no photo; after a shot it opens the camera album on it. */
    @Test
    public void thumbnailOpensTheCameraAlbum() {
        activity.findViewById(R.id.gallery_btn).performClick();
        assertEquals(activity.getString(R.string.gallery_btn_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shutter_btn).performClick();
        File photo = CameraTestSupport.awaitFiles(new File(CameraPreferences.getInstance().getStoragePath()),
                "IMG_.*\\.jpg", 1, 10).get(0);
        View thumbnail = activity.findViewById(R.id.gallery_btn);
        CameraTestSupport.await(() -> thumbnail.getTag() != null, 10);
        assertEquals(photo.getPath(), thumbnail.getTag());
        thumbnail.performClick();
        Activity preview = CameraTestSupport.followUntil(activity, PhotoPreviewActivity.class, 10);
        assertTrue(preview instanceof PhotoPreviewActivity);
        GroupEntity album = preview.getIntent().getParcelableExtra("group_entity");
        assertEquals(GroupEntity.ID_CAMERA, album.getId());
    }
}
