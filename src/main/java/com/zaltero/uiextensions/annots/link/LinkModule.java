package com.zaltero.uiextensions.annots.link;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Adds, selects, deletes and retargets link annotations: registers the link tool and the link
 * annotation handler.
 */
public class LinkModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private LinkAnnotHandler mAnnotHandler;
    private LinkToolHandler mToolHandler;

    public LinkModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Link Module";
    }

    @Override
    public boolean loadModule() {
        mAnnotHandler = new LinkAnnotHandler(mContext, mPdfViewCtrl, mUiExtensionsManager);
        mToolHandler = new LinkToolHandler(mContext, mPdfViewCtrl, mUiExtensionsManager, mAnnotHandler);
        mUiExtensionsManager.registerAnnotHandler(mAnnotHandler);
        mUiExtensionsManager.registerToolHandler(mToolHandler);
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterToolHandler(mToolHandler);
        mUiExtensionsManager.unregisterAnnotHandler(mAnnotHandler);
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    public LinkToolHandler getToolHandler() {
        return mToolHandler;
    }

    public LinkAnnotHandler getAnnotHandler() {
        return mAnnotHandler;
    }
}
