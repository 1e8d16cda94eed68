package com.fx.module.esign;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.i_2;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.e_2;
import com.zaltero.uiextensions.utils.AppDisplay;
import app.module.AppController;
import menu.MenuIds;

import java.util.List;

/**
 * Toolbar item that opens the e-sign menu when tapped.
 */
public class ESignToolItem extends i_2 {
    private e_2 tabMenu;

    public ESignToolItem(Context context, int textViewId, UIExtensionsManager
            uiExtensionsManager, UIDragToolBar toolBar) {
        super(context, textViewId, uiExtensionsManager, toolBar);
    }

    /**
     * The menu is created on first tap and receives the current item list each time it is shown.
     */
    private void setupItemClick(final List items) {
        a0(BaseBar.TB_Position.Position_RB);
        r.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View v) {
                if (tabMenu == null){
                    UIExtensionsManager uiExtensionsManager = AppController.getInstance().getReader().getUiManager();
                    tabMenu = new e_2(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, MenuIds.ESIGN);
                }
                tabMenu.a0(items);
                tabMenu.showDialog();
            }
        });
    }

    /**
     * Passes 0 as the text view id when the toolbar position is 0, otherwise 1.
     */
    public static ESignToolItem create(Context context, UIExtensionsManager uiExtensionsManager, UIDragToolBar toolbar) {
        if (toolbar.getToolBarPosition() == 0) {
            return new ESignToolItem(context, 0, uiExtensionsManager, toolbar);
        } else {
            return new ESignToolItem(context, 1, uiExtensionsManager, toolbar);
        }
    }

    @Override
    public void M(List db) {
        T(true);
        b0(true);
        if (AppDisplay.isPad()) {
            Z(true);
        }
        setupItemClick(db);
    }

    @Override
    public int w() {
        return 8;
    }
}
