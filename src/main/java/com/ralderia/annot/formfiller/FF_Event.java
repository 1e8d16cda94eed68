/*
 * Base class for form-filler events, which report by default that they modify the document.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;

public class FF_Event extends DM_Event
{
	
	public FF_Event()
	{
		super();
		
	}

	
	public boolean isModifyDocument()
	{
		return true;
	}	
}
