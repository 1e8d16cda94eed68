package com.zaltero.uiextensions.security.standard;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Password security of the open document: whether the user may set, change or remove its
 * password protection.
 */
public class PasswordSecurityHandler {
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;

    public PasswordSecurityHandler(PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    /**
     * True when a document is open and it is not encrypted, or it was opened with full rights
     * (the owner's password): only then may its security be changed.
     */
    public boolean isAuthorized() {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        if (doc == null) {
            return false;
        }
        try {
            return !doc.isEncrypted() || mUiExtensionsManager.getDocumentManager().withAllPermission(null);
        } catch (PDFException e) {
            return false;
        }
    }

    /** Whether the open document's security may be changed: authorized and not signed. */
    public boolean canModifySecurity() {
        return isAuthorized() && !mUiExtensionsManager.getDocumentManager().isSign();
    }
}
