package com.zaltero.uiextensions.modules.pagenavigation;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Page navigation over the document: after a jump (a link, the outline, a thumbnail) it shows a
 * bar to go back to the page the jump started from.
 */
public class PageNavigationModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private android.view.View mJumpView;

    public PageNavigationModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Page Navigation Module";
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

    /** Takes the jump-back bar down, e.g. once the view state was restored and the jumps forgotten. */
    public void resetJumpView() {
        if (mJumpView != null) {
            mJumpView.setVisibility(android.view.View.GONE);
        }
    }
}
