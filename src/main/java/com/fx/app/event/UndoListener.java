package com.fx.app.event;

import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.IUndoItem;

/**
 * Undo and redo callbacks from the uiextensions DocumentManager.
 */
public interface UndoListener extends com.zaltero.uiextensions.a_2.a_3 {

    /**
     * Empty bodies for every callback of the inherited interface, so a subclass overrides only
     * those it needs. Most callbacks receive the document manager and the affected undo item; j
     * receives only the manager.
     */
    public abstract class UndoListenerAdapter implements UndoListener {
        @Override
        public void b(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void c(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void d(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void f(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void h(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void i(DocumentManager documentManager, IUndoItem iUndoItem) {
        }

        @Override
        public void j(DocumentManager documentManager) {
        }
    }
}
