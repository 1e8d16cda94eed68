/*
 * Event subclass whose constructor sets the inherited mType to 2.
 */
package com.fx.module.cpdf;

class CTP_GetDocumentInfoEvent extends CTP_Event {
    public CTP_GetDocumentInfoEvent() {
        mType = 2;
    }
}
