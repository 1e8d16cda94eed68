/*
 * Undo record for a deleted annotation, the mirror of the add record. Undo builds a new DM_Annot
 * with no page from the old values and adds it at mPageIndex, and redo removes it again.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefDeleteUndoItem extends DM_DefUndoItem
{
	private static final long serialVersionUID = 1;
	
	DM_DefDeleteUndoItem(AnnotActionHandler annotActionHandler)
	{
		super(annotActionHandler);
	}
	
	@Override
	public boolean undo()
	{
		DM_Annot annot = new DM_Annot(null, this.mType);
		annot.setProperties(this, true);
		
		mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo()
	{
		mAnnotHandler.removeAnnot(this, false, false, null, null);
		return true;
	}
	
//for OOM	
	@Override
	public boolean redoForOOM()
	{
		// Posts the redo as an event that carries this item and is marked to use the new values.
		DM_Event event = new DM_Event(102);
		event.mPageIndex = this.mPageIndex;
		event.mNM = this.mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Line", event, doc, null);
		return true;
	}
}
