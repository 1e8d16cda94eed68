/*
 * Base event for strikeout changes. isModifyDocument returns true, so every such event counts as
 * changing the document.
 */
package com.ralderia.annot.tm.strikeout;

import com.ralderia.doc.model.DM_Event;

public class STO_Event extends DM_Event {
    public STO_Event() {
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }

}
