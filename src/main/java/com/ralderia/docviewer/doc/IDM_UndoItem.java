package com.ralderia.docviewer.doc;

import java.io.Serializable;

/**
 * Items are Serializable, so every field type stored in an implementation must also be
 * serializable.
 */
public interface IDM_UndoItem extends Serializable{
	/**
	 * Undo this operation
	 * @return true if operation has done.
	 */
	boolean undo(UndoContext undoContext);                   
	
	/**
	 * Redo this operation 
	 * @return true if operation has done.
	 */
	boolean redo(UndoContext undoContext);  
	
	/**
	 * An alternate redo path, kept separate from redo.
	 */
	boolean redoForOOM(UndoContext undoContext);
	
	String getDescription();
}
