package com.ralderia.home.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list item's view by id, keeping the found children in a holder tagged on
 * the item view so a recycled item doesn't search again.
 */
public class ViewHolderUtil {
    private ViewHolderUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
