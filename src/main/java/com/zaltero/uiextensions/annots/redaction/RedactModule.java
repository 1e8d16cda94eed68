package com.zaltero.uiextensions.annots.redaction;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Marks areas of pages for redaction; its tool property (fill color, overlay text) is the one
 * new redaction marks take.
 */
public class RedactModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private RedactProperty mToolProperty = new RedactProperty();

    public RedactModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Redact Module";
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

    public RedactProperty getToolProperty() {
        return mToolProperty;
    }

    public void setToolProperty(RedactProperty property) {
        mToolProperty = property;
    }
}
