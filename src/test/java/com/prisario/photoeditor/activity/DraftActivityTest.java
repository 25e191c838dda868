package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.model.draft.DraftEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import draft.DraftManager;
import helper.FolderPaths;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static DraftEntity draft(long time) {
        DraftEntity draft = new DraftEntity();
        draft.setType(1);
        draft.setCreateTime(time);
        draft.setUpdateTime(time);
        draft.setDateText(String.valueOf(time));
        draft.setPath(FolderPaths.getFolderPath(DraftManager.FOLDER) + File.separator + time);
        new File(draft.getPath()).mkdirs();
        DraftManager.saveDraft(draft);
        return draft;
    }

    private static RecyclerView list(DraftActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /**
     * The drafts list: a tap reopens the draft in the collage editor; a long press selects it and
     * delete (confirmed) removes it with its folder.
     */
    @Test
    public void draftReopensAndIsDeleted() {
        DraftEntity older = draft(1000);
        DraftEntity newer = draft(2000);
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.prisario.photoeditor.activity.CollageActivity", editor.getComponent().getClassName());
        CollageParams params = editor.getParcelableExtra(CollageParams.EXTRA_PARAMS);
        assertEquals(newer, params.getDraftEntity());

        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.performLongClick());
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(older.getPath()).exists());
        assertEquals(1, DraftManager.getDrafts().size());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
