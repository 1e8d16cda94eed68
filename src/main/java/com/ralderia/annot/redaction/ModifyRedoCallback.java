package com.ralderia.annot.redaction;

/**
 * Runs when the event that modifies a redaction again is done: applies the new values as
 * ModifyUndoCallback does.
 */
class ModifyRedoCallback extends ModifyUndoCallback {
    public ModifyRedoCallback(RDA_ModifyUndoItem modifyItem) {
        super(modifyItem);
    }
}
