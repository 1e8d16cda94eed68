/*
 * Undo record for an added annotation. Undo removes it using this item's data, and redo builds a
 * new DM_Annot with no page from the new values and adds it back at mPageIndex.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefAddUndoItem extends DM_DefUndoItem
{
	private static final long serialVersionUID = 1;
	
	DM_DefAddUndoItem(AnnotActionHandler annotActionHandler)
	{
		super(annotActionHandler);
	}
	
	@Override
	public boolean undo()
	{
		mAnnotHandler.removeAnnot(this, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo()
	{
		DM_Annot annot = new DM_Annot(null, this.mType);
		annot.setProperties(this, false);
		mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
		return true;
	}
	
	//For OOM
	@Override
	public boolean redoForOOM()
	{    
		// Instead of redoing directly, wraps this item in an event that uses the new values and
		// posts it through the event manager.
		DM_Event event = new DM_Event(101);
		event.mPageIndex = this.mPageIndex;
		event.mNM = this.mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Line", event, doc, null);
        return true;
	}
}
