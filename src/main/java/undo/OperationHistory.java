package undo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The undo history of the text-sticker edits: {@link #undo()} takes back the last edit,
 * {@link #redo()} applies an undone one again; a new edit drops what was undone.
 */
public final class OperationHistory {

    private static final OperationHistory INSTANCE = new OperationHistory();
    private final Deque<StickerEditOperation> undoStack = new ArrayDeque<>();
    private final Deque<StickerEditOperation> redoStack = new ArrayDeque<>();

    public static OperationHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void addOperation(StickerEditOperation operation) {
        undoStack.push(operation);
        redoStack.clear();
    }

    /** The edit taken back (its sticker changed back), or null when there is nothing to undo. */
    public synchronized StickerEditOperation undo() {
        StickerEditOperation operation = undoStack.poll();
        if (operation != null) {
            operation.undo();
            redoStack.push(operation);
        }
        return operation;
    }

    public synchronized StickerEditOperation redo() {
        StickerEditOperation operation = redoStack.poll();
        if (operation != null) {
            operation.redo();
            undoStack.push(operation);
        }
        return operation;
    }
}
