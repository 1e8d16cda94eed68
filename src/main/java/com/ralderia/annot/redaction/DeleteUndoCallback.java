package com.ralderia.annot.redaction;

/**
 * Runs when the event that restores a deleted redaction is done: adds it back from the add item
 * built from the delete item, as AddRedoCallback does.
 */
class DeleteUndoCallback extends AddRedoCallback {
    public DeleteUndoCallback(RDA_DeleteUndoItem deleteItem, RDA_AddUndoItem addItem) {
        super(addItem);
    }
}
