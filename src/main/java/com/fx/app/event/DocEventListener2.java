/*
 * Extends the PDF view control's document event listener, adding no methods of its own.
 */
package com.fx.app.event;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;

 public interface DocEventListener2 extends PDFViewCtrl.IDocEventListener {

	 /**
	  * Empty bodies for the document open, close, save and loading-progress callbacks, so a
	  * subclass overrides only the ones it needs.
	  */
	 public abstract class DocEventAdapter implements DocEventListener2 {
		 public void onDocWillOpen() {}

		 public void onDocOpened(PDFDoc document, int errCode) {}// open doc

		 public void onDocWillClose(PDFDoc document) {}// before close doc

		 public void onDocClosed(PDFDoc document, int errCode) {}// closed

		 public void onDocWillSave(PDFDoc document) {}// before save doc

		 public void onDocSaved(PDFDoc document, int errCode) {}// saved

		 public void onDocLoading(PDFDoc document, int percentData) {}

	}
}
