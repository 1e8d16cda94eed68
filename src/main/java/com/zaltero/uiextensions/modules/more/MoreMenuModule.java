package com.zaltero.uiextensions.modules.more;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.menu.MenuViewImpl;
import com.zaltero.uiextensions.controls.menu.action.UIMenuViewBuilder;

/** Holds the reader's "more" menu ({@link MoreMenuView}), shown at the frame's content view. */
public class MoreMenuModule implements Module {
    private final Context mContext;
    private final UIExtensionsManager mUiExtensionsManager;
    private MoreMenuView mMoreMenuView;

    public MoreMenuModule(Context context, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "More Menu Module";
    }

    @Override
    public boolean loadModule() {
        MenuViewImpl menuView = (MenuViewImpl) mUiExtensionsManager.getMenuView();
        mMoreMenuView = new MoreMenuView(mContext, menuView.getContentView());
        menuView.addCloseViewCallback(new UIMenuViewBuilder.ICloseViewCallback() {
            @Override
            public void onClosed() {
                mMoreMenuView.hide();
            }
        });
        View anchor = mUiExtensionsManager.getMainFrame() != null ? mUiExtensionsManager.getMainFrame().getContentView() : null;
        mMoreMenuView.setAnchorView(anchor);
        mMoreMenuView.setShowToolbarAction(new Runnable() {
            @Override
            public void run() {
                if (mUiExtensionsManager.getMainFrame() != null) {
                    mUiExtensionsManager.getMainFrame().showToolbars();
                }
            }
        });
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        if (mMoreMenuView != null) {
            mMoreMenuView.hide();
        }
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    public MoreMenuView getView() {
        return mMoreMenuView;
    }
}
