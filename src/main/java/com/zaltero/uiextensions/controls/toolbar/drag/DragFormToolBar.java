/*
 * Builds the form-tab drag toolbar: create maps the drag toolbar's position 0 to layout position 0
 * and anything else to 1, and initItems shows the main and tab-menu items, adds pad items on
 * tablets and then attaches a click handler that opens a single, lazily created TabMenuDialog with
 * the tag list passed to initItems.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.List;

public class DragFormToolBar extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public DragFormToolBar(Context context, int iPosition, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        super(context, iPosition, false, uiExts, dragToolBar);
    }

    private void initTabMenuClick(final List<Integer> clickTagArray) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                // Only the first click constructs the dialog; it is reused after that.
                if (tabMenu == null) {
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_FORM_TAB);
                }
                // Refreshes the reused dialog with the list captured at initItems time on every
                // click.
                tabMenu.setTools(clickTagArray);
                tabMenu.showDialog();
            }
        });
    }

    public static DragFormToolBar create(Context context, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        if (dragToolBar.getToolBarPosition() == 0) {
            return new DragFormToolBar(context, 0, uiExts, dragToolBar);
        } else {
            return new DragFormToolBar(context, 1, uiExts, dragToolBar);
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
    public int getToolbarType() {
        // Type code 5; the sibling drag toolbars return 1, 2, 3 and 6.
        return 5;
    }
}
