/*
 * Undo record for a changed annotation. Both directions call modifyAnnot with this item, and its
 * first boolean selects the old values for undo and the new ones for redo.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefModifyUndoItem extends DM_DefUndoItem
{
	private static final long serialVersionUID = 1;
	
	DM_DefModifyUndoItem(AnnotActionHandler annotActionHandler)
	{
		super(annotActionHandler);
	}
	
	@Override
	public boolean undo()
	{
		mAnnotHandler.modifyAnnot(this, true, true, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo()
	{
		mAnnotHandler.modifyAnnot(this, false, true, false, false, null, null);
		return true;
	}
//For OOM	
	@Override
	public boolean redoForOOM()
	{    
		// Redo is posted as an event that holds this item, with mUseOldValue false.
		DM_Event event = new DM_Event(103);
		event.mPageIndex = this.mPageIndex;
		event.mNM = this.mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(1, "Line", event, doc, null);
        return true;
	}
}
