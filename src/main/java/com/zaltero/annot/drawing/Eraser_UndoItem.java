/*
 * Groups the ink undo items recorded during one eraser action so they replay as a single step.
 * Items are appended with addUndoItem. redo and redoForOOM run them in the order added, while undo
 * runs them from last to first. Only INK_ModifyUndoItem and INK_DeleteUndoItem entries are
 * dispatched; any other RM_UndoItem in the list is silently skipped.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_UndoItem;

import java.util.ArrayList;

public class Eraser_UndoItem extends RM_UndoItem{
	/**
	 * Order of insertion is the replay order: redo walks it forward, undo backward.
	 */
	private ArrayList<RM_UndoItem> undoItems = new ArrayList<RM_UndoItem>();
	
	private static final long serialVersionUID = 1L;

	public Eraser_UndoItem(){
	}

	@Override
	public String getDescription() {
		return null;
	}

	public void addUndoItem(RM_UndoItem item){
		undoItems.add(item);
	}
	
	@Override
	public boolean redo(RM_Context context) {
		for (RM_UndoItem undoItem : undoItems) 
		{
			if (undoItem instanceof INK_ModifyUndoItem)
			{
				INK_ModifyUndoItem item = (INK_ModifyUndoItem)undoItem;
				item.redo(context);
			}
			else if (undoItem instanceof INK_DeleteUndoItem)
			{
				INK_DeleteUndoItem item = (INK_DeleteUndoItem)undoItem;
				item.redo(context);
			}
		}
		// Returns true whatever the children return, including when the list is empty.
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		for (RM_UndoItem undoItem : undoItems) 
		{
			if (undoItem instanceof INK_ModifyUndoItem)
			{
				INK_ModifyUndoItem item = (INK_ModifyUndoItem)undoItem;
				item.redoForOOM(context);
			}
			else if (undoItem instanceof INK_DeleteUndoItem)
			{
				INK_DeleteUndoItem item = (INK_DeleteUndoItem)undoItem;
				item.redoForOOM(context);
			}
		}
		return true;
	}

	@Override
	public boolean undo(RM_Context context) {
		// Undo in reverse order of recording
		for (int i = undoItems.size() - 1; i >= 0; i--) 
		{
			// With items [modify A, delete B], undo reverts B first and then A, so each step is
			// reverted against the state the later one left.
			RM_UndoItem undoItem = undoItems.get(i);
			if (undoItem instanceof INK_ModifyUndoItem)
			{
				INK_ModifyUndoItem item = (INK_ModifyUndoItem)undoItem;
				item.undo(context);
			}
			else if (undoItem instanceof INK_DeleteUndoItem)
			{
				INK_DeleteUndoItem item = (INK_DeleteUndoItem)undoItem;
				item.undo(context);
			}
		}
		return true;
	}
}
