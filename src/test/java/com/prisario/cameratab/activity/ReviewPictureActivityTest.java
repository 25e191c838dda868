package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewPictureActivityTest {

    /** With review on, the shot opens the review; share sends the picture, edit opens the editor, save writes it and returns OK. */
    @Test
    public void reviewSharesEditsAndSaves() throws Exception {
        CameraTestSupport.setUpDevice();
        CameraActivity camera = (CameraActivity) CameraTestSupport.start();
        CameraPreferences.getInstance().setReviewPicture(true);
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        camera.findViewById(R.id.shutter_btn).performClick();
        Activity review = CameraTestSupport.followUntil(camera, ReviewPictureActivity.class, 10);
        assertTrue(review instanceof ReviewPictureActivity);
        ImageView picture = review.findViewById(R.id.review_view);
        CameraTestSupport.await(() -> picture.getDrawable() != null, 10);

        review.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        review.findViewById(R.id.edit_btn).performClick();
        Intent editor = shadowOf(review).getNextStartedActivity();
        assertEquals("com.prisario.photoeditor.activity.PhotoEditorActivity", editor.getComponent().getClassName());
        assertTrue(new File(review.getExternalCacheDir(), "camera_image.jpg").length() > 0);

        review.findViewById(R.id.save_btn).performClick();
        assertTrue(CameraTestSupport.awaitFiles(folder, "IMG_.*\\.jpg", 1, 10).get(0).length() > 0);
        CameraTestSupport.follow(review, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertTrue(review.isFinishing());
    }
}
