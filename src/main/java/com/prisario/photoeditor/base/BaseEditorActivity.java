package com.prisario.photoeditor.base;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lb.library.StorageUtils;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;

import photo.video.filter.hd.camera.R;

/**
 * Base of the editors (collage, freestyle...): a busy overlay while saving ({@link #processing}),
 * the exit dialog, removal of the tool fragments they open over the editor, and the steps of a save.
 */
public abstract class BaseEditorActivity extends BaseActivity {

    /** Set while a save runs; editors ignore back and further saves meanwhile. */
    protected boolean isSaving;

    private View processingView;

    /**
     * Shows or hides a full-screen overlay with a spinner that swallows every touch, so nothing can
     * be edited while the picture is being rendered or written.
     */
    public void processing(boolean show) {
        if (show) {
            if (processingView == null) {
                FrameLayout overlay = new FrameLayout(this);
                overlay.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
                overlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ProgressBar progressBar = new ProgressBar(this);
                overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                processingView = overlay;
                ((ViewGroup) findViewById(android.R.id.content)).addView(overlay,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            processingView.setVisibility(View.VISIBLE);
        } else if (processingView != null) {
            processingView.setVisibility(View.GONE);
        }
    }

    public boolean isProcessing() {
        return processingView != null && processingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks whether to leave the editor. With showSaveDraft the dialog also offers to keep the work
     * as a draft ({@link DialogExitListener#onSaveDraft()}).
     */
    public void showExitDialog(boolean showSaveDraft, DialogExitListener listener) {
        DialogExit dialog = DialogExit.create(showSaveDraft);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    /** Takes a tool fragment off the editor. */
    public void removeFragment(BaseFragment fragment) {
        Fragment f = fragment;
        if (f != null && f.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /** Whether the storage has room (over 50 MB) for a save; says so when not. */
    protected boolean hasRoomToSave() {
        if (StorageUtils.getAvailableSize() <= 50 * 1000 * 1000) {
            ToastUtils.showToast(this, R.string.storage_not_enough);
            return false;
        }
        return true;
    }

    /** Opens the share screen after a save: when the share delegate lets it, at once without one. */
    protected void openShare(IGoShareDelegate shareDelegate, final IGoHomeDelegate homeDelegate) {
        Runnable share = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(BaseEditorActivity.this, new ShareParams().setGoHomeDelegate(homeDelegate));
            }
        };
        if (shareDelegate != null) {
            shareDelegate.goShare(this, share);
        } else {
            share.run();
        }
    }
}
