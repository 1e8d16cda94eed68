package com.zaltero.uiextensions.modules.textselect;

/**
 * An extension entry of the text or blank selection menu: the menu entry and the listener told
 * when it is picked.
 */
public class ExtensionMenuItem {
    private final com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry mItem;
    private ExtensionMenuListener mListener;

    public ExtensionMenuItem(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry item) {
        mItem = item;
    }

    /** The menu entry. */
    public com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry getEntry() {
        return mItem;
    }

    /** The listener told when the entry is picked (null when none was set). */
    public ExtensionMenuListener getListener() {
        return mListener;
    }

    /** Sets the listener told when the entry is picked. */
    public void setListener(ExtensionMenuListener listener) {
        mListener = listener;
    }
}
