/*
 * Holds a title, a raw item list and a position field that the constructor leaves at zero.
 */
package com.zaltero.pdfscan.editimage;

import java.util.ArrayList;

public class ColorspaceGroup {

    public String title;
    public int position;
    public ArrayList items;

    public ColorspaceGroup(String title,ArrayList items) {
        this.title=title;
        this.items=items;
    }
}
