package com.zaltero.uiextensions;

/**
 * Holder of the document manager's undo listener (a_3). a is told when the undo history is
 * cleared and j when it changes as a whole; b to i each carry the undo item concerned (added,
 * undone, redone, and the steps before each).
 */
public class a_2 {

    public interface a_3 {
        void a(DocumentManager documentManager);

        void b(DocumentManager documentManager, IUndoItem undoItem);

        void c(DocumentManager documentManager, IUndoItem undoItem);

        void d(DocumentManager documentManager, IUndoItem undoItem);

        void e(DocumentManager documentManager, IUndoItem undoItem);

        void f(DocumentManager documentManager, IUndoItem undoItem);

        void g(DocumentManager documentManager, IUndoItem undoItem);

        void h(DocumentManager documentManager, IUndoItem undoItem);

        void i(DocumentManager documentManager, IUndoItem undoItem);

        void j(DocumentManager documentManager);
    }
}
