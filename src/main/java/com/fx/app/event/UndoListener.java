package com.fx.app.event;

import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.IUndoItem;

/**
 * Undo and redo callbacks from the uiextensions DocumentManager.
 */
public interface UndoListener extends com.zaltero.uiextensions.UndoEvents.UndoEventListener {

    /**
     * Empty bodies for every callback of the inherited interface, so a subclass overrides only
     * those it needs. Most callbacks receive the document manager and the affected undo item;
     * onUndoHistoryReset receives only the manager.
     */
    public abstract class UndoListenerAdapter implements UndoListener {
        @Override
        public void onUndoItemAdded(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onUndoItemRemoved(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onWillAddUndoItem(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onWillUndo(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onWillRedo(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onWillRemoveUndoItem(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void onUndoHistoryReset(DocumentManager documentManager) {
        }
    }
}
