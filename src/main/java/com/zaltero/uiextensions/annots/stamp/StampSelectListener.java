package com.zaltero.uiextensions.annots.stamp;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

import java.util.List;

/**
 * Told when a stamp is picked in a stamp list.
 */
public interface StampSelectListener {
    /**
     * @param inEditMode true when the list is being edited (the pick marks the item for editing,
     *                   it does not choose the stamp)
     * @param position   the item's position in the list
     * @param item       the picked item
     */
    void onSelected(boolean inEditMode, int position, BaseBean item);

    /** In edit mode, the item at the position was checked or unchecked; checkedItems are all checked. */
    void onItemChecked(int position, List checkedItems);
}
