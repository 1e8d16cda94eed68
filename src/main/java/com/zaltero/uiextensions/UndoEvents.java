package com.zaltero.uiextensions;

/**
 * Holder of the document manager's undo listener (UndoEventListener). It is told when the undo
 * history is cleared and when it is reset as a whole; the other callbacks each carry the undo item
 * concerned (added, removed, undone, redone, and the steps before each).
 */
public class UndoEvents {

    public interface UndoEventListener {
        void onUndoHistoryCleared(DocumentManager documentManager);

        void onUndoItemAdded(DocumentManager documentManager, IUndoItem undoItem);

        void onUndoItemRemoved(DocumentManager documentManager, IUndoItem undoItem);

        void onWillAddUndoItem(DocumentManager documentManager, IUndoItem undoItem);

        void onUndone(DocumentManager documentManager, IUndoItem undoItem);

        void onRedone(DocumentManager documentManager, IUndoItem undoItem);

        void onWillUndo(DocumentManager documentManager, IUndoItem undoItem);

        void onWillRedo(DocumentManager documentManager, IUndoItem undoItem);

        void onWillRemoveUndoItem(DocumentManager documentManager, IUndoItem undoItem);

        void onUndoHistoryReset(DocumentManager documentManager);
    }
}
