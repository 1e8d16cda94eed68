/*
 * Relative layout that hosts a drag toolbar and forwards every layout pass to it once
 * setDragToolbar has linked them.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.util.AttributeSet;

import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class UIDragToolBarRL extends MAMRelativeLayout {
    UIDragToolBar dragToolBar;

    public UIDragToolBarRL(Context context) {
        super(context);
    }

    public UIDragToolBarRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIDragToolBarRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container lays out its children first, so the toolbar is told of the new bounds
        // afterwards; with no toolbar linked yet the call is skipped.
        super.onLayout(changed, l, t, r, b);
        if (null != dragToolBar) {
            dragToolBar.onContainerLayout(changed, l, t, r, b);
        }
    }

    void setDragToolbar(UIDragToolBar dragToolBar) {
        this.dragToolBar = dragToolBar;
    }
}
