package com.fx.app.event;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

/**
 * Annotation changes in the open document, forwarded by AppEventMgr from the reader.
 */
public interface IAnnotEventListener {
	void onAnnotAdded(PDFPage page, Annot annot);
	void onAnnotWillDelete(PDFPage page, Annot annot);
	void onAnnotDeleted(PDFPage page, Annot annot);
	void onAnnotModified(PDFPage page, Annot annot);
	void onAnnotChanged(Annot lastAnnot, Annot currentAnnot);
}
