/*
 * Modify event that wraps an undo item and takes its mNM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

class PLG_ModifyEvent extends PLG_Event
{
	public PLG_ModifyEvent(DM_UndoItem item)
	{
		mType = 3;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
