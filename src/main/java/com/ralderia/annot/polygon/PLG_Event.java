/*
 * Base event for polygon annotations; isModifyDocument always reports true.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_Event;

public class PLG_Event extends DM_Event
{
	public PLG_Event()
	{
	}

	public boolean isModifyDocument()
	{
		return true;
	}
}
