package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.DocManager;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Helpers of the form filler.
 */
class FormFillerUtil {
    /**
     * After a form field's value was changed on the page (by an undo or redo event): marks the
     * document modified and redraws the field's widget on the page view, when the page is shown.
     */
    static void updateAnnot(DM_Event event, DM_Page page, DocManager docManager, DM_Annot annot) {
        page.getDocument().setModified(true);
        PageView pageView = docManager.getPageView(page.getPageIndex());
        if (pageView != null) {
            RectF rect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
        }
    }
}
