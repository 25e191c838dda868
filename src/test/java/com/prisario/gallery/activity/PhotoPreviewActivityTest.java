package com.prisario.gallery.activity;

import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.photo;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewActivityTest {

    /** Taps the item at the adapter position of the Pictures tab (0 is the first day's header). */
    private static Activity openFromPictures(int position) {
        MainActivity home = GalleryTestSupport.home();
        RecyclerView list = home.findViewById(R.id.main_viewpager).findViewById(R.id.recyclerview);
        list.getChildAt(position).performClick();
        Activity preview = CameraTestSupport.follow(home, 1);
        assertEquals(PhotoPreviewActivity.class, preview.getClass());
        return preview;
    }

    /** The page on screen of the preview's pager. */
    private static View page(Activity preview) {
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    private static int shownColor(Activity preview) {
        ImageView image = page(preview).findViewById(R.id.preview_image_view);
        settle(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 64);
        Drawable drawable = image.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(32, 24);
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    /** A tap on a photo of the Pictures tab shows it full screen; a swipe shows the next (older) one. */
    @Test
    public void previewShowsTheTappedPhotoAndSwipes() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        photo("DCIM/Camera", "a.jpg", now, Color.RED);
        photo("DCIM/Camera", "b.jpg", now - 60_000, Color.GREEN);
        photo("DCIM/Camera", "c.jpg", now - 120_000, Color.BLUE);
        Activity preview = openFromPictures(2);
        assertColor(Color.GREEN, shownColor(preview));
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        settle(() -> false);
        assertEquals(2, pager.getCurrentItem());
        assertColor(Color.BLUE, shownColor(preview));
    }

    /** The play icon on a video's page opens the player on that video. */
    @Test
    public void videoPlaysFromThePreview() throws Exception {
        GalleryTestSupport.setUp();
        media("Movies", "clip.mp4", System.currentTimeMillis());
        Activity preview = openFromPictures(1);
        settle(() -> false);
        View play = page(preview).findViewById(R.id.preview_video_icon);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Activity player = CameraTestSupport.follow(preview, 1);
        assertEquals(VideoPlayActivity.class, player.getClass());
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    }

    /** The Pictures menu's slideshow keeps the screen on and moves on after the slide time; back ends it there. */
    @Test
    public void slideshowAdvances() throws Exception {
        GalleryTestSupport.setUp();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("DCIM/Camera", "b.jpg", now - 60_000);
        MainActivity home = GalleryTestSupport.home();
        GalleryTestSupport.menu(home, R.id.image_main_iv_function_pup, "Slideshow");
        Activity slide = CameraTestSupport.follow(home, 1);
        ViewPager2 pager = slide.findViewById(R.id.preview_view_pager);
        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, slide.getWindow().getAttributes().flags & keepOn);
        assertEquals(0, pager.getCurrentItem());
        CameraTestSupport.follow(slide, 4);
        slide.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, slide.getWindow().getAttributes().flags & keepOn);
    }

    /** Create video in the gallery home's menu plays the camera roll as a slideshow (no video maker here); with no media, a toast. */
    @Test
    public void createVideoPlaysTheMediaOrSaysThereIsNone() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        media("DCIM/Camera", "b.jpg", now - 60_000);
        MainActivity home = GalleryTestSupport.openGallery();
        GalleryTestSupport.menu(home, R.id.image_main_iv_function_pup, "Create video");
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity slide = CameraTestSupport.follow(home, 1);
        assertEquals(PhotoPreviewActivity.class, slide.getClass());
        assertEquals(2, ((ViewPager2) slide.findViewById(R.id.preview_view_pager)).getAdapter().getItemCount());
        slide.onBackPressed();

        // the media deleted elsewhere: nothing to play
        home.getContentResolver().delete(MediaStore.Files.getContentUri("external"), null, null);
        GalleryTestSupport.menu(home, R.id.image_main_iv_function_pup, "Create video");
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No pictures to show", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
