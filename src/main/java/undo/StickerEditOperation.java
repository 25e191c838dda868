package undo;

import com.prisario.photoeditor.view.sticker.TextSticker;

/**
 * One undoable edit of a text sticker: its state is recorded before and after the edit.
 */
public class StickerEditOperation {

    private final TextSticker sticker;
    private TextSticker.State before;
    private TextSticker.State after;

    public StickerEditOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void recordBefore() {
        before = sticker.saveState();
    }

    public void recordAfter() {
        after = sticker.saveState();
    }

    /** Puts the sticker back as it was before the edit. */
    public void undo() {
        if (before != null) sticker.restoreState(before);
    }

    /** Applies the edit again. */
    public void redo() {
        if (after != null) sticker.restoreState(after);
    }
}
