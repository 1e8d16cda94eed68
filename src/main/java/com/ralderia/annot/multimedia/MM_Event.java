/*
 * Base for multimedia events; every one reports that it modifies the document.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Event;

public class MM_Event extends DM_Event
{
    @Override
    public boolean isModifyDocument()
    {
        return true;
    }
}
