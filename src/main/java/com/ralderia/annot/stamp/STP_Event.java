/*
 * Base for stamp events; isModifyDocument always returns true for them.
 */
package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;

public class STP_Event extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
