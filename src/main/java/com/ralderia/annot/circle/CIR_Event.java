/*
 * Base event for circle and square changes, each reported as modifying the document.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;

public class CIR_Event extends DM_Event {
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
