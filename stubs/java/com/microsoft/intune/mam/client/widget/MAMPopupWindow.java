package com.microsoft.intune.mam.client.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Stand-in for the Intune App SDK's MAMPopupWindow (Intune MAM is not served): the framework's PopupWindow.
 */
public class MAMPopupWindow extends PopupWindow {
    public MAMPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
