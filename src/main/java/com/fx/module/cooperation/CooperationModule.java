package com.fx.module.cooperation;

import com.zaltero.sdk.pdf.PDFDoc;

import app.module.AppController;
import app.module.AppModule;

/**
 * Shared review ("CooperationReview"): documents shared for review are kept under the app's
 * cReview folder, and the reader treats such a document as shared.
 */
public class CooperationModule extends AppModule.ModuleBase {

    @Override
    public String getName() {
        return "CooperationReview";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    /** Whether the document open in the reader is a shared review copy. */
    public boolean isSharedDoc(PDFDoc doc) {
        if (doc == null || AppController.getInstance().getReader().getViewCtrl() == null) return false;
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != doc) return false;
        return CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath());
    }
}
