package com.zaltero.uiextensions.annots;

import android.content.Context;

import com.zaltero.sdk.ActionCallback;
import com.zaltero.sdk.PDFViewCtrl;

/**
 * The reader's action callback for document scripts and form actions (set with
 * DocumentManager.setActionCallback): holds the context and view control that a subclass acts on;
 * what it does not override keeps the SDK's behaviour.
 */
public class BaseActionCallback extends ActionCallback {
    protected final Context mContext;
    protected final PDFViewCtrl mPdfViewCtrl;

    public BaseActionCallback(Context context, PDFViewCtrl pdfViewCtrl) {
        super();
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
    }
}
