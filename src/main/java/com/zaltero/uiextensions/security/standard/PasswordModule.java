package com.zaltero.uiextensions.security.standard;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * The password security module ("Password Module"): the toolbars ask its security handler whether
 * the open document's password protection may be changed.
 */
public class PasswordModule implements Module {
    private final UIExtensionsManager mUiExtensionsManager;
    private final PasswordSecurityHandler mSecurityHandler;

    public PasswordModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mUiExtensionsManager = uiExtensionsManager;
        mSecurityHandler = new PasswordSecurityHandler(pdfViewCtrl, uiExtensionsManager);
    }

    @Override
    public String getName() {
        return "Password Module";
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

    public PasswordSecurityHandler getSecurityHandler() {
        return mSecurityHandler;
    }
}
