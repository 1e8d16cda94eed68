/*
 * Subclasses ESignUndoItem, only passing the view control to its constructor.
 */
package com.fx.module.esign;

import com.zaltero.sdk.PDFViewCtrl;

class EsignAnnotHandler extends ESignUndoItem {

	public EsignAnnotHandler(PDFViewCtrl pdfViewCtrl) {
		super(pdfViewCtrl);
	}

}
