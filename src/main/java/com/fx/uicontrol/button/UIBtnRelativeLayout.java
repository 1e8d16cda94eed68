/*
 * RelativeLayout that keeps the superclass's theme handling and reports its accessibility class as
 * Button, so accessibility services announce the whole layout as a button rather than a plain
 * container.
 */
package com.fx.uicontrol.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.fx.uicontrol.theme.UIThemeRelativeLayout;

public class UIBtnRelativeLayout extends UIThemeRelativeLayout {
    public UIBtnRelativeLayout(Context context) {
        this(context, null);
    }

    public UIBtnRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBtnRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
