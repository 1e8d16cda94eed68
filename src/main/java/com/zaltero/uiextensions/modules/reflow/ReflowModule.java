package com.zaltero.uiextensions.modules.reflow;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;

/**
 * The reader's reflow module. It holds the reflow page source that the reflow annotation handler
 * reads pages from, and the document tabs register their tab-list item here, so reflow mode can
 * show the same item as the normal reading bar.
 */
public class ReflowModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private IBaseItem mMultiTabItem;
    private static ReflowPageCache sReflowPageCache;

    public ReflowModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        sReflowPageCache = new ReflowPageCache(pdfViewCtrl);
    }

    /** The reflow pages of the reader's document; null until a reflow module is made. */
    public static ReflowPageCache getReflowManager() {
        return sReflowPageCache;
    }

    @Override
    public String getName() {
        return "Reflow Module";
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

    /** Keeps the latest tab-list item; a later call replaces the earlier one. */
    public void registMultiTabItem(IBaseItem item) {
        mMultiTabItem = item;
    }
}
