package com.zaltero.uiextensions.event;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * A document event listener that does nothing on each event; a module overrides the events it
 * handles.
 */
public class DocEventListener implements PDFViewCtrl.IDocEventListener {
    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocLoading(PDFDoc document, int progress) {
    }

    @Override
    public void onDocOpened(PDFDoc document, int errCode) {
    }

    @Override
    public void onDocWillClose(PDFDoc document) {
    }

    @Override
    public void onDocClosed(PDFDoc document, int errCode) {
    }

    @Override
    public void onDocWillSave(PDFDoc document) {
    }

    @Override
    public void onDocSaved(PDFDoc document, int errCode) {
    }
}
