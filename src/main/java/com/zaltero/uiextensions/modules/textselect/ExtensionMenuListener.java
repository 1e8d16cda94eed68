package com.zaltero.uiextensions.modules.textselect;

import android.graphics.PointF;

/**
 * Told when an extension entry of a selection menu is picked: the entry, the page (or show type)
 * and the point the menu was shown at.
 */
public interface ExtensionMenuListener {
    void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry item, int pageIndex, PointF point);
}
