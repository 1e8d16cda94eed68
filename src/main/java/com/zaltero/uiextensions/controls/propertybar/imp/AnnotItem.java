package com.zaltero.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltero.uiextensions.controls.toolbar.UICircleColorImageView;

/**
 * A color swatch of a property bar: a colored circle in a row cell that shows as selected when
 * checked.
 */
public class AnnotItem {
    private final LinearLayout mRootLayout;
    private final UICircleColorImageView mColorView;

    public AnnotItem(Context context) {
        mRootLayout = new LinearLayout(context);
        mRootLayout.setGravity(Gravity.CENTER);
        mColorView = new UICircleColorImageView(context);
        mRootLayout.addView(mColorView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The swatch's cell. */
    public View getContentView() {
        return mRootLayout;
    }

    public void setColor(int color) {
        mColorView.setBgColor(color);
    }

    public void setChecked(boolean checked) {
        mRootLayout.setSelected(checked);
        mColorView.setSelected(checked);
    }
}
