/*
 * Base redaction event that reports it modifies the document.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;

class RDA_Event extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }

}
