package com.zaltero.uiextensions.controls.propertybar;

/**
 * An entry that a module adds to a selection's popup menu: its id (e.g. 100, 101, 102) and its
 * label.
 */
public class b_2 {
    private final int mId;
    private final String mText;

    public b_2(int id, String text) {
        mId = id;
        mText = text;
    }

    /** The entry's label. */
    public String a() {
        return mText;
    }

    /** The entry's id. */
    public int b() {
        return mId;
    }
}
