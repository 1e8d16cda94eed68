/*
 * A bottom bar that, when mOrientation is 0, wraps the base root layout in a vertical LinearLayout
 * with a full-width divider view above it. It then returns and hides that wrapper instead of the
 * root. The divider height is read from a dimension resource in both constructors. The wrapper
 * exists only after getContentView has run.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppResource;

public class BottomBarImpl extends BaseBarImpl {
    private View solidLine;
    private LinearLayout contentLayout = null;
    protected int mSolidLineHeight = 1;

    public BottomBarImpl(Context context) {
        super(context, 0);
        loadSolidLineHeight();
    }

    public BottomBarImpl(Context context, boolean isToolbarOnly) {
        super(context, 0, 0, 0, isToolbarOnly);
        loadSolidLineHeight();
    }

    private void loadSolidLineHeight() {
        try {
            // The pixel height comes from the divider dimension; if that lookup throws, the
            // default of 1 is converted with dip2px instead.
            mSolidLineHeight = AppResource.getDimensionPixelSize(mContext, R.dimen.ux_list_divider_height);
        } catch (Exception ignored) {
            mSolidLineHeight = dip2px(mSolidLineHeight);
        }
    }

    @Override
    public View getContentView() {
        // In horizontal orientation, wrap the bar with a divider line on top
        if (mOrientation == 0) {
            // The wrapper is built once and reused. The divider is added first so it sits above
            // the root layout.
            if (null == contentLayout) {
                contentLayout = new LinearLayout(mRootLayout.getContext());
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                solidLine = new View(mRootLayout.getContext());
                solidLine.setBackgroundColor(mRootLayout.getContext().getResources().getColor(R.color.p1));
                contentLayout.addView(solidLine);
                // The layout params are read only after addView, which gives the view default
                // params to adjust.
                solidLine.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                solidLine.getLayoutParams().height = dip2px_fromDimens(mSolidLineHeight);
                contentLayout.addView(mRootLayout);
            }
        }

        // With any other orientation, or before the wrapper was built, the plain root layout is
        // returned.
        if (mOrientation == 0 && null != contentLayout) {
            return contentLayout;
        }

        return mRootLayout;
    }

    public void setShowSolidLineColor(int color) {
        // Has no effect until getContentView has created the divider.
        if (solidLine != null)
            solidLine.setBackgroundColor(color);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so a hidden bar keeps its space in the parent layout.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        if (mOrientation == 0 && null != contentLayout) {
            contentLayout.setVisibility(visibility);
        } else {
            mRootLayout.setVisibility(visibility);
        }
    }
}
