/*
 * Holds one color-mode choice for the picker list: a drawable resource id fixed at construction
 * and a selected flag that starts false and that the adapter toggles to show or hide the border.
 */
package com.zaltero.pdfscan.statecolor;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class ColorStateItem extends BaseBean {

    private int imageRes;
    private boolean selected;

    public ColorStateItem(int imageRes) {
        this.selected = false;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
