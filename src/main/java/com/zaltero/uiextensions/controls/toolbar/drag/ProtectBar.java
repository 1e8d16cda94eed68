/*
 * Drag toolbar of type 7 whose tab menu item, at the right-bottom position, opens a TabMenuDialog
 * listing the tools given to initItems. setEnabled applies the same rules as AddToolsBar to tags
 * 600 to 603, but without AddToolsBar's state-2 override; every other item follows the enabled
 * argument.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.security.standard.PasswordModule;

import java.util.List;

public class ProtectBar extends AbstractDragToolBar {
    /**
     * Built on the first click and reused after that; its tool list is set again on every click.
     */
    private TabMenuDialog protectTabDialog;

    public ProtectBar(Context context, int index, UIExtensionsManager extensionsManager, UIDragToolBar toolBar) {
        super(context, index, false, extensionsManager, toolBar);
    }

    /**
     * tools is the list passed to initItems, not the bar's toolItems; the click listener keeps
     * that reference.
     */
    private void setupProtectClick(final List tools) {
        setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                if (protectTabDialog == null) {
                    protectTabDialog = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_PROTECT_TAB);
                }
                protectTabDialog.setTools(tools);
                protectTabDialog.showDialog();
            }
        });
    }

    /**
     * Toolbar position 0 gives index 0; any other position gives index 1.
     */
    public static ProtectBar create(Context context, UIExtensionsManager extensionsManager, UIDragToolBar toolBar) {
        ProtectBar protectBar;
        if (toolBar.getToolBarPosition() == 0) {
            protectBar = new ProtectBar(context, 0, extensionsManager, toolBar);
        } else {
            protectBar = new ProtectBar(context, 1, extensionsManager, toolBar);
        }
        return protectBar;
    }

    @Override
    public void initItems(List toolItemBeans) {
        super.initItems(toolItemBeans);
        // Unlike AddToolsBar, the close, edit and sort buttons are all hidden here.
        setShowCloseButton(false);
        setShowEditButton(false);
        setShowSortButton(false);
        setupProtectClick(toolItemBeans);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only items with itemStyle 0 and a non-null toolItem are changed.
        this.enabled = enabled;

        for (int i = 0; i < toolItems.size(); i++) {
            ToolItemBean toolItemBean = toolItems.get(i);
            if (toolItemBean.itemStyle == 0) {
                IBaseItem toolItem = toolItemBean.toolItem;

                if (toolItem != null) {
                    int tag = toolItem.getTag();
                    // These tags need the Password Module with an authorized security handler and
                    // a file path not ending in .ppdf.
                    if (tag == 601 || tag == 602) {
                        String path = uiExtensionsManager.getPDFViewCtrl().getFilePath();
                        boolean isPackagePdf = false;
                        if (!TextUtils.isEmpty(path))
                            isPackagePdf = path.endsWith(".ppdf");
                        PasswordModule module = (PasswordModule) uiExtensionsManager.getModuleByName("Password Module");
                        boolean enable = module != null && module.getSecurityHandler().isAuthorized();
                        if (!enable || isPackagePdf)
                            toolItem.setEnable(false);
                        else
                            toolItem.setEnable(true);
                    } else if (tag == 600) {
                        toolItem.setEnable(uiExtensionsManager.getDocumentManager().canAddAnnot() && uiExtensionsManager.isEnableModification());
                    } else if (tag == 603) {
                        toolItem.setEnable(true);
                    } else {
                        toolItem.setEnable(enabled);
                    }
                }
            }
        }
    }

    @Override
    public int getToolbarType() {
        return 7;
    }
}
