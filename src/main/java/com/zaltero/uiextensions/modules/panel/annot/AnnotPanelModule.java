package com.zaltero.uiextensions.modules.panel.annot;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * The reader panel that lists the document's annotations.
 */
public class AnnotPanelModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;

    public AnnotPanelModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Annotations Panel Module";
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
}
