package com.zaltero.uiextensions.security.digitalsignature;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Digital signatures: signing with a certificate the user picks from the certificate list. The
 * signature create view and the signature appearance reach the certificates through its util.
 */
public class DigitalSignatureModule implements Module {
    private final UIExtensionsManager mUiExtensionsManager;
    private final DigitalSignatureUtil mDigitalSignatureUtil;

    public DigitalSignatureModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mUiExtensionsManager = uiExtensionsManager;
        mDigitalSignatureUtil = new DigitalSignatureUtil(context, pdfViewCtrl);
    }

    @Override
    public String getName() {
        return "Digital Signature Module";
    }

    @Override
    public boolean loadModule() {
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    public DigitalSignatureUtil getDigitalSignatureUtil() {
        return mDigitalSignatureUtil;
    }
}
