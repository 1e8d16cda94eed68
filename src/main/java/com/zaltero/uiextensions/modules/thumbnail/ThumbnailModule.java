package com.zaltero.uiextensions.modules.thumbnail;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * The reader's page-thumbnail module: it keeps the pages picked in the thumbnail view and inserts
 * the pages of another document into the open one, through its ThumbnailSupport.
 */
public class ThumbnailModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final ThumbnailSupport mThumbnailSupport;
    private boolean mShareItemVisible;

    public ThumbnailModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mThumbnailSupport = new ThumbnailSupport(pdfViewCtrl);
    }

    @Override
    public String getName() {
        return "Thumbnail Module";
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

    public ThumbnailSupport getThumbnailSupport() {
        return mThumbnailSupport;
    }

    /** Whether the thumbnail view offers sharing the picked pages. */
    public void setShareItemVisible(boolean visible) {
        mShareItemVisible = visible;
    }
}
