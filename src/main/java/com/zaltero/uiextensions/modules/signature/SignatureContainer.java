package com.zaltero.uiextensions.modules.signature;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame the signature create view is shown in; it measures to the size the signature panel
 * gives it, so the drawing canvas keeps that size.
 */
class SignatureContainer extends FrameLayout {
    private int mViewWidth;
    private int mViewHeight;

    SignatureContainer(Context context) {
        super(context);
    }

    void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewWidth > 0 && mViewHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
