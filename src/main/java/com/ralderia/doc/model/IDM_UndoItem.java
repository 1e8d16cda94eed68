/*
 * Serializable contract for an undoable step: undo, redo, redoForOOM and a description.
 */
package com.ralderia.doc.model;

import java.io.Serializable;

public interface IDM_UndoItem extends Serializable {
	
    public boolean redo();
    public boolean redoForOOM();
    public boolean undo();
    public String getDescription();
}
