/*
 * Builds the edit-tab drag toolbar: create chooses layout position 0 or 1, initItems shows the
 * main and tab-menu items (no undo or redo) plus pad items on tablets, and the tab-menu item opens
 * a reused TabMenuDialog. setEnabled overrides enabling so that some items also depend on the
 * document's add permission.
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

public class DragEditToolBar extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public DragEditToolBar(Context context, int iPosition, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        super(context, iPosition, false, uiExts, dragToolBar);
    }

    private void initTabMenuClick(final List<Integer> clickTagArray) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                // Built once on the first click; later clicks reuse it and only reset its tools.
                if (tabMenu == null) {
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_EDIT_TAB);
                }
                tabMenu.setTools(clickTagArray);
                tabMenu.showDialog();
            }
        });
    }

    public static DragEditToolBar create(Context context, UIExtensionsManager uiExtsManager, UIDragToolBar dragToolBar) {
        if (dragToolBar.getToolBarPosition() == 0) {
            return new DragEditToolBar(context, 0, uiExtsManager, dragToolBar);
        } else {
            return new DragEditToolBar(context, 1, uiExtsManager, dragToolBar);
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
        // The requested state is kept in enabled even though items that fail the checks below are
        // not changed.
        enabled = enable;
        // For example, setEnabled(true) without add permission disables tags 2, 3 and 4 but
        // enables every other style-0 item; setEnabled(false) disables all of them.
        for (int i = 0; i < toolItems.size(); i++) {
            ToolItemBean itemBean = toolItems.get(i);
            // Entries with a nonzero itemStyle and entries without a toolItem are left untouched.
            if (itemBean.itemStyle != 0) continue;
            if (itemBean.toolItem != null) {
                // items tagged 2, 3 and 4 also require the add permission
                if (itemBean.toolItem.getTag() == 2
                        || itemBean.toolItem.getTag() == 3
                        || itemBean.toolItem.getTag() == 4)
                    itemBean.toolItem.setEnable(uiExtensionsManager.getDocumentManager().withAddPermission() && enable);
                else
                    itemBean.toolItem.setEnable(enable);
            }
        }
    }

    @Override
    public int getToolbarType() {
        // Type code 1; the other drag toolbars here return 2, 3, 5 and 6.
        return 1;
    }

}
