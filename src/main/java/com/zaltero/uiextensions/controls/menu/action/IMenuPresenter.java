package com.zaltero.uiextensions.controls.menu.action;

import com.zaltero.uiextensions.controls.menu.IMenuView;

/** Presents one of the reader's menus (see MenuViewManager#getMenuPresenter). */
public interface IMenuPresenter {
    IMenuView getMenuView();
}
