package com.zaltero.uiextensions.controls.menu.action;

import android.view.View;

/** A view a module shows from the reader's menus: a title bar over its content. */
public interface IActionView {
    View getContentView();

    String getTitle();

    View getTitleView();

    /** Sets what the button at the given index of the title bar does. */
    void setButtonClickCallback(int buttonIndex, View.OnClickListener clickListener);
}
