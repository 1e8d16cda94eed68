package com.zaltero.uiextensions.annots.form;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers of the form tools.
 */
public class ArrayListUtil {

    /** A new list holding the same elements (an empty list for null), so that edits to the copy's
     * order and size leave the given list as it was. */
    public static ArrayList copyList(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
