/*
 * Base event for arrow changes; isModifyDocument returns true, and the add, delete and modify
 * arrow events inherit this.
 */
package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class Arrow_Event extends RM_Event{
	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
}
