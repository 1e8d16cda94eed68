package com.zaltero.uiextensions.controls.panel;

import android.content.res.ColorStateList;
import android.view.View;

/**
 * One page of the reader's side panel: its type, tab icon, top bar and content, and the calls
 * made when it is shown or left.
 */
public interface PanelSpec {
    int getPanelType();

    int getIcon();

    ColorStateList getIconTint();

    View getTopToolbar();

    View getContentView();

    void onActivated();

    void onDeactivated();
}
