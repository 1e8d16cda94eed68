package com.zaltero.uiextensions.modules.thumbnail;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Page work behind the thumbnail view: the picked pages (P0) and inserting another document's
 * pages after the last page of the open document (R0).
 */
public class ThumbnailSupport {
    private final PDFViewCtrl mPdfViewCtrl;
    private final List<Integer> mSelectedPages = new ArrayList<>();

    ThumbnailSupport(PDFViewCtrl pdfViewCtrl) {
        mPdfViewCtrl = pdfViewCtrl;
    }

    /** The indexes of the picked pages, in the order they were picked. */
    public List<Integer> P0() {
        return new ArrayList<>(mSelectedPages);
    }

    /**
     * Inserts every page of the document at path after the last page of the open document; the
     * callback hears whether the pages went in. A document that does not load inserts nothing.
     */
    public void R0(String path, byte[] password, Event.Callback callback) {
        boolean success = false;
        try {
            PDFDoc source = new PDFDoc(path);
            if (source.load(password) == 0) {
                int count = source.getPageCount();
                source.delete();
                success = count > 0 && mPdfViewCtrl.insertPages(mPdfViewCtrl.getPageCount(), 0, null, path, password, new int[]{0, count});
            } else {
                source.delete();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.result(null, success);
        }
    }
}
