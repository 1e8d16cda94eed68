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

	/**
	 * Every event is a no-op, so a subclass overrides only the events it handles.
	 */
	public abstract class AnnotEventListener implements IAnnotEventListener {
		@Override
		public void onAnnotAdded(PDFPage page, Annot annot) {}
		@Override
		public void onAnnotWillDelete(PDFPage page, Annot annot) {}
		@Override
		public void onAnnotDeleted(PDFPage page, Annot annot) {}
		@Override
		public void onAnnotModified(PDFPage page, Annot annot) {}
		@Override
		public void onAnnotChanged(Annot lastAnnot, Annot currentAnnot) {}
	}
}
