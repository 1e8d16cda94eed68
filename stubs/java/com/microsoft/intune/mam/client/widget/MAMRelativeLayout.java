package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Intune App SDK's MAMRelativeLayout (Intune MAM is not served): the framework's RelativeLayout.
 */
public class MAMRelativeLayout extends RelativeLayout {
    public MAMRelativeLayout(Context context) {
        super(context);
    }

    public MAMRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAMRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
