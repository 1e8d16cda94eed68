/*
 * Callbacks for a document flag with an error boolean, a generic document event, a rename carrying
 * old and new names, a panel spec change and a document change.
 */
package com.fx.app.event;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.panel.PanelSpec;

public interface DocStateListener {
	void onDocFlag(PDFDoc doc, boolean error);
	void onDocEvent(PDFDoc doc);
	void onDocNamed(PDFDoc doc, String oldName, String newName);
	void onPanelSpec(PanelSpec curSpec);
	void onDocChanged(PDFDoc doc);

	public abstract class DocStateAdapter implements DocStateListener {
		@Override
		public void onDocFlag(PDFDoc doc, boolean error) {}
		@Override
		public void onDocEvent(PDFDoc doc) {}
		@Override
		public void onDocNamed(PDFDoc doc, String oldName, String newName) {}

		@Override
		public void onPanelSpec(PanelSpec curSpec) {

		}

		@Override
		public void onDocChanged(PDFDoc doc) {

		}
	}
}
