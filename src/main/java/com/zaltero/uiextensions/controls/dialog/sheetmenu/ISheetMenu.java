package com.zaltero.uiextensions.controls.dialog.sheetmenu;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A menu of sheet items, shown as a popover next to an anchor or as a bottom sheet.
 */
public interface ISheetMenu {

    interface OnSheetItemClickListener {
        void onItemClick(int type);
    }

    interface OnSheetDismissListener {
        void onDismiss(ISheetMenu sheetMenu);
    }

    void addSheetItem(int type);

    void addSheetItem(int type, boolean enabled);

    void addCustomSheetItem(SheetItemBean sheetItem);

    void removeSheetItem(int type);

    void setSheetItems(List sheets);

    void setCustomSheetItem(List sheetItems);

    void setSheetItemEnabled(int type, boolean enabled);

    void setSheetItemSelected(int type, boolean selected);

    SheetItemBean getSelectedSheetItem();

    void setSheetItemClickListener(OnSheetItemClickListener listener);

    void setOnSheetDismissListener(OnSheetDismissListener listener);

    void setTitle(String title);

    void setMode(int mode);

    void setWidth(int width);

    void setHeight(int height);

    int getMeasureWidth();

    int getMeasureHeight();

    void setAutoResetSystemUiOnShow(boolean autoReset);

    void updateTheme();

    View getContentView();

    void show(ViewGroup parent, Rect anchor);

    void show(ViewGroup parent, Rect anchor, int arrowPosition);

    void show(ViewGroup parent, Rect anchor, int arrowPosition, int offset);

    void update(ViewGroup parent, Rect anchor, int arrowPosition);

    void dismiss();

    boolean isShowing();

    /** Shows or hides the paid-feature marks on the items. */
    void updatePaidIcons(boolean toBePaid);
}
