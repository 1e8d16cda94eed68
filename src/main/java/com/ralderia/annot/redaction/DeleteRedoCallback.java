package com.ralderia.annot.redaction;

/**
 * Runs when the event that deletes a redaction again is done: removes it from the page as
 * AddUndoCallback does.
 */
class DeleteRedoCallback extends AddUndoCallback {
    public DeleteRedoCallback(RDA_DeleteUndoItem undoItem) {
        super(undoItem);
    }
}
