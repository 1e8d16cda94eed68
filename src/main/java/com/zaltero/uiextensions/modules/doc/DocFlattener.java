package com.zaltero.uiextensions.modules.doc;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

/**
 * Flattening for a "flattened" copy: the annotations and form fields of every page are drawn
 * into the page content, or a dynamic XFA form is written flat to a file.
 */
public class DocFlattener {

    /** Flattens every page of doc; false as soon as one page fails. */
    public static boolean flattenPages(PDFDoc doc, boolean forDisplay, int options) {
        if (doc == null) {
            return false;
        }
        try {
            int count = doc.getPageCount();
            for (int i = 0; i < count; i++) {
                PDFPage page = doc.getPage(i);
                if (!page.flatten(forDisplay, options)) {
                    return false;
                }
            }
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the XFA form flattened to path. */
    public static boolean flattenXfaTo(XFADoc xfaDoc, String path) {
        if (xfaDoc == null) {
            return false;
        }
        try {
            xfaDoc.flattenTo(path);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }
}
