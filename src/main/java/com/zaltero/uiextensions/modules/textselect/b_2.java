package com.zaltero.uiextensions.modules.textselect;

/**
 * An extension entry of the text or blank selection menu: the menu entry and the listener told
 * when it is picked.
 */
public class b_2 {
    private final com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry mItem;
    private a_2 mListener;

    public b_2(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry item) {
        mItem = item;
    }

    /** The menu entry. */
    public com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry a() {
        return mItem;
    }

    /** The listener told when the entry is picked (null when none was set). */
    public a_2 b() {
        return mListener;
    }

    /** Sets the listener told when the entry is picked. */
    public void c(a_2 listener) {
        mListener = listener;
    }
}
