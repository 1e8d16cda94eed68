package com.zaltero.pdfviewer.pdf;

/**
 * Told by RM_Undo before and after each change of the undo and redo stacks.
 */
public interface UndoEventHandler {
    void beforeAddUndoItem(IRM_UndoItem item);

    void afterAddUndoItem(IRM_UndoItem item);

    void beforeClearUndoRedo();

    void afterClearUndoRedo();

    void beforeUndo(IRM_UndoItem item);

    void afterUndo(IRM_UndoItem item);

    void beforeRedo(IRM_UndoItem item);

    void afterRedo(IRM_UndoItem item);
}
