package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityFeedbackTest {

    /** Settings, feedback, text of 5+ letters and a picture: the mail carries both. */
    @Test
    public void feedbackIsMailedWithTextAndPicture() throws Exception {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.findViewById(R.id.top_bar_setting).performClick();
        Activity setting = CameraTestSupport.follow(camera, 1);
        CameraTestSupport.waitForView(setting, R.id.setting_item_feedback).performClick();
        Activity feedback = CameraTestSupport.follow(setting, 1);
        EditText input = feedback.findViewById(R.id.feedback_input);
        input.setText("abc");
        assertFalse(feedback.findViewById(R.id.feedback_submit).isEnabled());
        input.setText("The timer beeps twice");
        feedback.findViewById(R.id.feedback_attachment_upload).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = GalleryTestSupport.media("DCIM/Camera", "IMG_1.jpg", 0);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        feedback.findViewById(R.id.feedback_submit).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The timer beeps twice", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("photo.video.filter.hd.camera.fileprovider", attached.getAuthority());
        InputStream in = feedback.getContentResolver().openInputStream(attached);
        assertEquals(picture.length(), in.readAllBytes().length);
    }
}
