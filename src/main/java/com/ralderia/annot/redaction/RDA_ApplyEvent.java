/*
 * Event with type code 4 taking page index and NM from an annotation.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Annot;

class RDA_ApplyEvent extends RDA_Event {

    public RDA_ApplyEvent(DM_Annot annot) {
        mType = 4;
        mPageIndex = annot.getPage().getPageIndex();
        mNM = annot.getNM();
    }

}
