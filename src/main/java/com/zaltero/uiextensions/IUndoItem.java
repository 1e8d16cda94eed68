package com.zaltero.uiextensions;

/**
 * One step of the document's undo history ({@link DocumentManager#addUndoItem}).
 */
public interface IUndoItem {
    /** Reverts the step; true when it was reverted. */
    boolean undo();

    /** Applies the step again; true when it was applied. */
    boolean redo();
}
