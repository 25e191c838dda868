package com.prisario.photoeditor.dialog;

/**
 * The answer to {@link DialogExit}: leave and lose the changes, or keep them as a draft first.
 */
public abstract class DialogExitListener {

    public void onExit() {
    }

    public void onSaveDraft() {
    }
}
