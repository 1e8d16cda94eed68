/*
 * Event with type code 2; all other behaviour comes from CTP_Event.
 */
package com.ralderia.module.connectpdf;

class CTP_GetDocumentInfoEvent extends CTP_Event {
    public CTP_GetDocumentInfoEvent() {
        mType = 2;
    }
}
