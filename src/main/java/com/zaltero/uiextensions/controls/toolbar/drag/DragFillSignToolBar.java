/*
 * Builds the fill-and-sign drag toolbar: create chooses layout position 0 or 1, initItems shows
 * the main and tab-menu items plus pad items on tablets and wires the tab-menu item to a reused
 * TabMenuDialog. setEnabled applies the requested state to style-0 items, except that the item
 * tagged 500 is enabled from document rights instead.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.List;

public class DragFillSignToolBar extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public DragFillSignToolBar(Context context, int iPosition, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        super(context, iPosition, false, uiExts, dragToolBar);
    }

    private void initTabMenuClick(final List<Integer> clickTagArray) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                if (tabMenu == null) {
                    // Created lazily on the first click and kept in tabMenu for later ones.
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_FILLSIGN_TAB);
                }
                tabMenu.setTools(clickTagArray);
                tabMenu.showDialog();
            }
        });
    }

    public static DragFillSignToolBar create(Context context, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        if (dragToolBar.getToolBarPosition() == 0) {
            return new DragFillSignToolBar(context, 0, uiExts, dragToolBar);
        } else {
            return new DragFillSignToolBar(context, 1, uiExts, dragToolBar);
        }
    }

    @Override
    public void initItems(List clickTagArray) {
        super.initItems(clickTagArray);
        setShowMainItems(true);
        setShowTabMenuItem(true);
        if (AppDisplay.isPad()) {
            setShowPadItems(true);
        }

        initTabMenuClick(clickTagArray);
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        // Only style-0 items with a non-null toolItem are updated; the rest keep their current
        // state.
        for (int i = 0; i < toolItems.size(); i++) {
            ToolItemBean itemBean = toolItems.get(i);
            if (itemBean.itemStyle != 0) continue;
            if (itemBean.toolItem != null) {
                // the item tagged 500 depends on signature and modification rights, not on the enable flag
                if (itemBean.toolItem.getTag() == 500) {
                    // All three checks must hold, evaluated left to right with short-circuiting,
                    // so if canAddSignature is false the modification and permission checks are
                    // not called. Thus setEnabled(false) still leaves tag 500 enabled when all
                    // three hold, and setEnabled(true) leaves it disabled when any fails.
                    boolean isEditEnable = uiExtensionsManager.getDocumentManager().canAddSignature() && uiExtensionsManager.isEnableModification() && uiExtensionsManager.getDocumentManager().withAllPermission(null);
                    itemBean.toolItem.setEnable(isEditEnable);
                } else {
                    itemBean.toolItem.setEnable(enable);
                }

            }
        }
    }

    @Override
    public int getToolbarType() {
        // Type code 6, distinct from the 1, 2, 3 and 5 returned by the other drag toolbars here.
        return 6;
    }


}
