package com.zaltero.uiextensions.controls.menu;

/** A reader menu: groups of items, found by id or by position, that closes when done. */
public interface IMenuView {
    /** The group with the given id, or null. */
    IMenuGroup getGroup(int groupId);

    /** The group at the given position, or null. */
    IMenuGroup getGroupAt(int index);

    /** Closes the menu wherever it is shown. */
    void close();
}
