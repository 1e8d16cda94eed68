package com.microsoft.intune.mam.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Stand-in for the Intune App SDK's MAMViewGroup (Intune MAM is not served): the framework's ViewGroup.
 */
public abstract class MAMViewGroup extends ViewGroup {
    public MAMViewGroup(Context context) {
        super(context);
    }

    public MAMViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAMViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
