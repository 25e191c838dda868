package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import draft.DraftManager;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DraftActivityTest {

    private static RecyclerView list(DraftActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /**
     * A collage with a sticker, left through "save draft", is listed in the drafts (the gallery
     * home's main menu entry); a tap reopens it in the collage editor with its photo and sticker; a
     * long press selects it and delete (confirmed) removes it with its folder.
     */
    @Test
    public void draftSavedFromTheCollageReopensAndIsDeleted() throws Exception {
        CollageActivity collage = CollageDecorTest.openCollage(Color.WHITE);
        CollageDecorTest.nav(collage, 3);
        View menu = collage.findViewById(R.id.function_layout);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2).performClick();
        CollageDecorTest.idle(collage, 600);
        CollageDecorTest.shownList(menu, R.id.local_sticker_list).getChildAt(0).performClick();
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        CollageDecorTest.until(collage, () -> stickers.getStickerCount() == 1);
        // the exit dialog back opens (a dialog of the start may be the latest before it)
        Dialog start = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 4 && (ShadowDialog.getLatestDialog() == start || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            collage.findViewById(R.id.action_back).performClick();
            CollageDecorTest.idle(collage, 600);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CollageDecorTest.until(collage, () -> collage.isFinishing() && DraftManager.getDrafts().size() == 1);
        DraftEntity draft = DraftManager.getDrafts().get(0);
        assertEquals(1, draft.getType());
        assertTrue(new File(draft.getPath(), "config").isFile());

        // back in the gallery home (the collage picker closed as it opened the collage): its main menu's Drafts
        MainActivity home = (MainActivity) ActivityTracker.getInstance().getActivities().stream()
                .filter(MainActivity.class::isInstance).findFirst().get();
        GalleryTestSupport.menu(home, R.id.image_main_iv_function_pup, "Drafts");
        DraftActivity activity = (DraftActivity) CameraTestSupport.follow(home, 1);
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        CollageActivity reopened = Robolectric.buildActivity(CollageActivity.class, editor).setup().get();
        StickerView restored = reopened.findViewById(R.id.sticker_view);
        CollageDecorTest.until(reopened, () -> restored.getStickerCount() == 1);
        assertEquals(1, ((CollageView) reopened.findViewById(R.id.collage_view)).getCollagePhotos().size());

        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        // a quick double tap on delete asks once
        activity.findViewById(R.id.btn_delete).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(DialogDraftDelete.class::isInstance).count());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(draft.getPath()).exists());
        assertEquals(0, DraftManager.getDrafts().size());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
