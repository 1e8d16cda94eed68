package com.zaltero.uiextensions.modules.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseBarImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwritten signatures: the signature tool, the view the user draws a signature in (with its top
 * bar) and the signature lists, to which apps add their own tabs. The signature drawn in the view
 * is kept here, and whoever set a bitmap callback is told when it changes.
 */
public class SignatureModule implements Module {
    private final Context mContext;
    private final ViewGroup mParent;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final List<CustomSignatureTab> mCustomSignatureLists = new ArrayList<>();
    private BaseBar mSignatureViewTopBar;
    private ISigBitmapChangeCallback mBitmapChangeCallback;
    private Bitmap mSignatureViewBitmap;
    private SignatureToolHandler mToolHandler;

    private final ISigBitmapChangeCallback mViewBitmapCallback = new ISigBitmapChangeCallback() {
        @Override
        public void onBitmapChanged(Bitmap bitmap, boolean isRelease) {
            mSignatureViewBitmap = bitmap;
            if (mBitmapChangeCallback != null) {
                mBitmapChangeCallback.onBitmapChanged(bitmap, isRelease);
            }
        }
    };

    public SignatureModule(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mParent = parent;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "PSI Signature Module";
    }

    @Override
    public boolean loadModule() {
        mToolHandler = new SignatureToolHandler(mPdfViewCtrl);
        mUiExtensionsManager.registerToolHandler(mToolHandler);
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterToolHandler(mToolHandler);
        mUiExtensionsManager.unregisterModule(this);
        mCustomSignatureLists.clear();
        return true;
    }

    /** Adds a tab to the signature lists; a tab already added is not added again. */
    public void addCustomSignatureList(CustomSignatureTab list) {
        if (list != null && !mCustomSignatureLists.contains(list)) {
            mCustomSignatureLists.add(list);
        }
    }

    /** The signature tool, once it is registered with the manager. */
    public ToolHandler getToolHandler() {
        return mUiExtensionsManager.getToolHandlerByType("PSISignature Tool");
    }

    /** The callback the signature view reports its drawn signature to. */
    public ISigBitmapChangeCallback getBitmapChangeCallback() {
        return mViewBitmapCallback;
    }

    public void setBitmapChangeCallback(ISigBitmapChangeCallback callback) {
        mBitmapChangeCallback = callback;
    }

    /** The top bar of the view the user draws a signature in. */
    public BaseBar getSignatureViewTopBar() {
        if (mSignatureViewTopBar == null) {
            mSignatureViewTopBar = new BaseBarImpl(mContext);
        }
        return mSignatureViewTopBar;
    }

    /** The signature drawn in the signature view now, or null. */
    public Bitmap getSignatureViewBitmap() {
        return mSignatureViewBitmap;
    }
}
