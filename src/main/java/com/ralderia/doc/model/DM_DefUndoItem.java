/*
 * Shared base of the add, delete and modify undo records, holding the handler they call.
 */
package com.ralderia.doc.model;

abstract class DM_DefUndoItem extends DM_UndoItem
{
	private static final long serialVersionUID = 1;
	AnnotActionHandler mAnnotHandler;
	
	DM_DefUndoItem(AnnotActionHandler annotActionHandler)
	{
		mAnnotHandler = annotActionHandler;
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}
}
