/*
 * One recorded change: its index, the group it belongs to, and the JavaScript or XFA widget change
 * info describing it.
 */
package com.zaltero.uiextensions.modules.signature;

import com.zaltero.sdk.JavascriptModifyItemInfo;
import com.zaltero.sdk.addon.xfa.XFAWidgetModifyInfo;

class PendingModifyItem {
    int index;
    ModifyItemState state;
    JavascriptModifyItemInfo jsInfo;
    XFAWidgetModifyInfo widgetInfo;
    PendingModifyItem() {
    }
}
