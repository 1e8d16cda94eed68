package com.zaltero.uiextensions.modules.signature;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.FxProgressDialog;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * The handwritten (PSI) signature tool of the signature module. It keeps the pen the signature
 * create view draws with (its color and diameter) and shows the progress dialog while a drawn
 * signature is being saved.
 */
public class SignatureToolHandler implements ToolHandler {
    private final PDFViewCtrl mPdfViewCtrl;
    private int mColor;
    private float mDiameter;
    private boolean mContinueAdd;
    private FxProgressDialog mProgressDialog;

    public SignatureToolHandler(PDFViewCtrl pdfViewCtrl) {
        mPdfViewCtrl = pdfViewCtrl;
    }

    @Override
    public String getType() {
        return "PSISignature Tool";
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
        dismissProgressDialog();
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mContinueAdd;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mContinueAdd = continueAddAnnot;
    }

    /** The pen color (ARGB); 0 when not set yet. */
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** The pen diameter; 0 when not set yet. */
    public float getDiameter() {
        return mDiameter;
    }

    public void setDiameter(float diameter) {
        mDiameter = diameter;
    }

    public void showProgressDialog() {
        Activity activity = ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getAttachedActivity();
        if (activity == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new FxProgressDialog(activity, AppResource.getString(activity, R.string.fx_string_saving));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
