/*
 * Event subclass whose constructor sets the inherited mType to 1.
 */
package com.fx.module.cpdf;

class CTP_ConvertToCPDFEvent extends CTP_Event{
    public CTP_ConvertToCPDFEvent() {
        mType = 1;
    }
}
