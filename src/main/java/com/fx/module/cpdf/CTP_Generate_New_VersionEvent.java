/*
 * Event subclass whose constructor sets the inherited mType to 3.
 */
package com.fx.module.cpdf;

class CTP_Generate_New_VersionEvent extends CTP_Event{
    public CTP_Generate_New_VersionEvent() {
        mType = 3;
    }
}
