package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;

import draft.DraftManager;
import photo.video.filter.hd.camera.R;

/**
 * The choices for one draft: go on editing it (in the collage or the freestyle editor, by its
 * type, which restore the draft) or delete it.
 */
public class DialogDraftEdit {

    /** Request code of the editor opened on a draft. */
    public static final int REQUEST_EDIT = 0x31;

    private final Activity activity;
    private final DraftEntity draftEntity;

    public DialogDraftEdit(Activity activity, DraftEntity draftEntity) {
        this.activity = activity;
        this.draftEntity = draftEntity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(draftEntity.getDateText())
                .setPositiveButton(R.string.draft_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edit();
                    }
                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DraftManager.deleteDraft(draftEntity, true);
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    private void edit() {
        if (draftEntity.getType() == 2) {
            EditorManager.startFreestyle(activity, REQUEST_EDIT, new FreestyleParams().setDraftEntity(draftEntity));
        } else {
            EditorManager.startCollage(activity, REQUEST_EDIT, new CollageParams().setDraftEntity(draftEntity));
        }
    }
}
