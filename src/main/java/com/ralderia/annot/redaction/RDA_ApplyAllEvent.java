/*
 * Event with type code 5 that carries only a page index.
 */
package com.ralderia.annot.redaction;

class RDA_ApplyAllEvent extends RDA_Event {

    public RDA_ApplyAllEvent(int pageIndex) {
        mType = 5;
        mPageIndex = pageIndex;
    }

}
