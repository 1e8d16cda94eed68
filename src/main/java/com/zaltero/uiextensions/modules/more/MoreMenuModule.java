package com.zaltero.uiextensions.modules.more;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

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
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        mMoreMenuView = new MoreMenuView(mContext, content);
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
