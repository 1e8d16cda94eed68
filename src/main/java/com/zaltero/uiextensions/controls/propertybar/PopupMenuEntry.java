package com.zaltero.uiextensions.controls.propertybar;

/**
 * An entry that a module adds to a selection's popup menu: its id (e.g. 100, 101, 102) and its
 * label.
 */
public class PopupMenuEntry {
    private final int mId;
    private final String mText;

    public PopupMenuEntry(int id, String text) {
        mId = id;
        mText = text;
    }

    /** The entry's label. */
    public String getText() {
        return mText;
    }

    /** The entry's id. */
    public int getId() {
        return mId;
    }
}
