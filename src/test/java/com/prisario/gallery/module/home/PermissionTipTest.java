package com.prisario.gallery.module.home;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionTipTest {

    /** With only some photos allowed the Pictures tab shows the tip; full access granted from it hides it. */

    @Test
    public void fullMediaAccessGrantedFromTheTip() throws Exception {
        CameraTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        MainActivity main = GalleryTestSupport.openGallery();
        View tip = ((ViewGroup) main.findViewById(R.id.main_viewpager)).getChildAt(0).findViewById(R.id.permission_tip_layout);
        settle(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());

        tap(tip.findViewById(R.id.permission_button));
        settle(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        settle(() -> tip.getVisibility() == View.GONE);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
