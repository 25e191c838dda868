package com.prisario.photoeditor.base;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.DialogExitListener;

/**
 * Base of the editors (collage, freestyle...): a busy overlay while saving ({@link #processing}),
 * the exit dialog, and removal of the tool fragments they open over the editor.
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
}
