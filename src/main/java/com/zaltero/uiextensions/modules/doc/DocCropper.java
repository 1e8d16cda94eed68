package com.zaltero.uiextensions.modules.doc;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.utils.Event;

/**
 * Cropping for a "cropped" copy: the crop shown in the view is written into the pages' crop box.
 */
public class DocCropper {
    /** Box type of the page crop box, the box the view's crop adjusts. */
    private static final int CROP_BOX = 1;

    /**
     * Crops the listed pages, or every page when pageIndexes is null, to the view's crop rect; a
     * page the view does not crop keeps its box. The callback, when given, hears the result.
     */
    public static boolean cropPages(PDFViewCtrl viewCtrl, int[] pageIndexes, Event.Callback callback) {
        boolean success = false;
        PDFDoc doc = viewCtrl == null ? null : viewCtrl.getDoc();
        if (doc != null) {
            try {
                int count = pageIndexes == null ? doc.getPageCount() : pageIndexes.length;
                for (int i = 0; i < count; i++) {
                    int pageIndex = pageIndexes == null ? i : pageIndexes[i];
                    RectF crop = viewCtrl.getCropMode() == PDFViewCtrl.CROPMODE_NONE ? null : viewCtrl.getCropRect(pageIndex);
                    if (crop == null) {
                        continue;
                    }
                    PDFPage page = doc.getPage(pageIndex);
                    page.setBox(CROP_BOX, new com.zaltero.sdk.common.fxcrt.RectF(crop.left, crop.top, crop.right, crop.bottom));
                }
                success = true;
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.result(null, success);
        }
        return success;
    }
}
