package com.zaltero.uiextensions.controls.menu.action;

/** Gives the action view a module puts in the reader's menus (MenuViewManager#setActionView). */
public interface IActionMenuPresenter {
    IActionView getActionView();
}
