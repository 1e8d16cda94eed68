/*
 * Widget annotation on a page: it passes its page and index to WG_Annot together with the fixed
 * type name "Widget".
 */
package com.ralderia.security.dsignature;

import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.doc.model.DM_Page;

public class DSG_Annot extends WG_Annot {
    public DSG_Annot(DM_Page page, int nIndex) {
        super(page, "Widget", nIndex);
    }
}
