/*
 * Holds a group name, its list of child strings, and an id that the constructor leaves at 0.
 */
package com.ralderia.home.photo2pdf.views;

import java.util.ArrayList;

class EditImageGroupItem {
    public int mId;
    public String mName;
    public ArrayList<String> mChildList;

    public EditImageGroupItem(String name, ArrayList<String> childList) {
        mName = name;
        mChildList = childList;
    }
}
