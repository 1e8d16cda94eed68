/*
 * Base event type whose isModifyDocument returns true unless a subclass overrides it.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Event;

/**
 * Connect PDF 事件
 */
public class CTP_Event extends DM_Event {
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
