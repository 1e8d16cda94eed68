/*
 * Builds the comment-tab drag toolbar: create picks layout position 0 or 1 from the owning drag
 * toolbar, initItems turns on the main, undo, redo and tab-menu items (pad items only on tablets)
 * and then hooks the tab-menu item to a TabMenuDialog that lists the tags given to initItems.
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

public class DragCommentToolBar extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public DragCommentToolBar(Context context, int iPosition, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        super(context, iPosition, false, uiExts, dragToolBar);
    }

    private void initTabMenuClick(final List<Integer> clickTagArray) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                // The dialog is built on the first click only and reused afterwards, so later
                // clicks skip the construction.
                if (tabMenu == null) {
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_COMMENT_TAB);
                }
                // Tools are set again on every click from the list captured at initItems time,
                // refreshing the reused dialog.
                tabMenu.setTools(clickTagArray);
                tabMenu.showDialog();
            }
        });
    }

    public static DragCommentToolBar create(Context context, UIExtensionsManager uiExts, UIDragToolBar dragToolBar) {
        // position 0 of the drag toolbar maps to layout position 0, anything else to 1
        if (dragToolBar.getToolBarPosition() == 0) {
            return new DragCommentToolBar(context, 0, uiExts, dragToolBar);
        } else {
            return new DragCommentToolBar(context, 1, uiExts, dragToolBar);
        }
    }

    @Override
    public void initItems(List clickTagArray) {
        super.initItems(clickTagArray);
        setShowMainItems(true);
        setShowUndoItem(true);
        setShowRedoItem(true);
        setShowTabMenuItem(true);
        // Nothing turns pad items off on phones; they keep whatever state the superclass gave
        // them.
        if (AppDisplay.isPad()) {
            setShowPadItems(true);
        }

        // Runs after the superclass setup and the visibility flags, since the listener is attached
        // straight to tabMenuItem.
        initTabMenuClick(clickTagArray);
    }

    @Override
    public int getToolbarType() {
        return 2;
    }

}
