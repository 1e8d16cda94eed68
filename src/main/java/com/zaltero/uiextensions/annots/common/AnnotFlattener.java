package com.zaltero.uiextensions.annots.common;

import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppUtil;

/**
 * Flattens an annotation into its page's content: the annotation listeners hear it before and
 * after, the document is marked modified and the page redrawn where the annotation was.
 */
public class AnnotFlattener {

    public static boolean flattenAnnot(PDFViewCtrl pdfViewCtrl, Annot annot) {
        DocumentManager documentManager = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
        try {
            PDFPage page = annot.getPage();
            int pageIndex = page.getIndex();
            RectF rect = AppUtil.toRectF(annot.getRect());
            documentManager.onAnnotWillFlatten(page, annot);
            boolean flattened = page.flattenAnnot(annot);
            if (!flattened) {
                return false;
            }
            documentManager.onAnnotFlattened(page, annot);
            documentManager.setDocModified(true);
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                Rect dirty = new Rect();
                rect.roundOut(dirty);
                pdfViewCtrl.refresh(pageIndex, dirty);
            }
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }
}
