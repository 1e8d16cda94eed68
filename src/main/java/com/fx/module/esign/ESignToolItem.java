/*
 * Builds the e-sign drag toolbar, whose tab item opens a tab menu dialog listing this toolbar's
 * tools. create picks text view id 0 for a toolbar at position 0 and id 1 for any other position.
 * initItems shows the main items, the tab-menu item and, on tablets, the pad items. It must run
 * before the tab item responds, because it is what attaches the click handler.
 */
package com.fx.module.esign;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AbstractDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.utils.AppDisplay;
import app.module.AppController;

import java.util.List;

public class ESignToolItem extends AbstractDragToolBar {
    private TabMenuDialog tabMenu;

    public ESignToolItem(Context context, int textViewId, UIExtensionsManager
            uiExtensionsManager, UIDragToolBar toolBar) {
        super(context, textViewId, false, uiExtensionsManager, toolBar);
    }

    /**
     * The item list is captured once at init time and handed to the menu again on every tap.
     */
    private void setupItemClick(final List items) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View v) {
                // The dialog is built on the first tap from the reader's UI manager and its
                // attached activity, then reused for later taps.
                if (tabMenu == null){
                    UIExtensionsManager uiExtensionsManager = AppController.getInstance().getReader().getUiManager();
                    tabMenu = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_ESIGN_TAB);
                }
                tabMenu.setTools(items);
                tabMenu.showDialog();
            }
        });
    }

    public static ESignToolItem create(Context context, UIExtensionsManager uiExtensionsManager, UIDragToolBar toolbar) {
        if (toolbar.getToolBarPosition() == 0) {
            return new ESignToolItem(context, 0, uiExtensionsManager, toolbar);
        } else {
            return new ESignToolItem(context, 1, uiExtensionsManager, toolbar);
        }
    }

    @Override
    public void initItems(List db) {
        super.initItems(db);
        setShowMainItems(true);
        setShowTabMenuItem(true);
        if (AppDisplay.isPad()) {
            setShowPadItems(true);
        }
        setupItemClick(getToolItems());
    }

    @Override
    public int getToolbarType() {
        return 8;
    }
}
