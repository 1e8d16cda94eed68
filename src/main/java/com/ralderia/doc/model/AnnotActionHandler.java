package com.ralderia.doc.model;

import com.ralderia.app.AppParams;

/**
 * What an undo item replays through: adding an annotation rebuilt from the item, removing the one
 * it names, and writing its old (undo) or new (redo) values back.
 */
public interface AnnotActionHandler {
    void addAnnot(int pageIndex, DM_Annot annot, boolean sort, boolean undo,
                  DM_Event.EventCallback callback, AppParams params);

    void removeAnnot(DM_UndoItem undoItem, boolean sort, boolean undo,
                     DM_Event.EventCallback callback, AppParams params);

    void modifyAnnot(DM_UndoItem undoItem, boolean useOldValue, boolean refresh, boolean sort, boolean undo,
                     DM_Event.EventCallback callback, AppParams params);
}
