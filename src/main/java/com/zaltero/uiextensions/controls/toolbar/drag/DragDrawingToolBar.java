/*
 * Builds the drawing-tab drag toolbar, following the same flow as the other drag toolbars here:
 * create chooses layout position 0 or 1, initItems enables the main, undo, redo and tab-menu items
 * plus pad items on tablets, and a tab-menu click opens one lazily created TabMenuDialog fed with
 * the initItems tag list.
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

public class DragDrawingToolBar extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public DragDrawingToolBar(Context context, int iPosition, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        super(context, iPosition, false, uiExts, dragToolBar);
    }

    private void initTabMenuClick(final List<Integer> clickTagArray) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                if (tabMenu == null) {
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_DRAWING_TAB);
                }
                // The same captured list is pushed into the dialog on each click, whether it was
                // just created or reused.
                tabMenu.setTools(clickTagArray);
                tabMenu.showDialog();
            }
        });
    }

    public static DragDrawingToolBar create(Context context, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        // A drag-toolbar position of 0 gives 0; any other value, for example 2, gives 1.
        if (dragToolBar.getToolBarPosition() == 0) {
            return new DragDrawingToolBar(context, 0, uiExts, dragToolBar);
        } else {
            return new DragDrawingToolBar(context, 1, uiExts, dragToolBar);
        }
    }

    @Override
    public void initItems(List clickTagArray) {
        super.initItems(clickTagArray);
        setShowMainItems(true);
        setShowUndoItem(true);
        setShowRedoItem(true);
        setShowTabMenuItem(true);
        if (AppDisplay.isPad()) {
            setShowPadItems(true);
        }

        initTabMenuClick(clickTagArray);
    }

    @Override
    public int getToolbarType() {
        // Type code 3 sets this toolbar apart from its siblings, which return 1, 2, 5 and 6.
        return 3;
    }

}
