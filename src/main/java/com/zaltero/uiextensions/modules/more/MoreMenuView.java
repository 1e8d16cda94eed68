package com.zaltero.uiextensions.modules.more;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The reader's "more" menu: a popup with the menu's content view, shown over an anchor view of the
 * reader (the top bar's more button). When it closes the reader's toolbars show again unless
 * {@link #setNeedShowToolbarOnDismiss(boolean)} turned that off.
 */
public class MoreMenuView {
    private final PopupWindow mMenuPopupWindow;
    private View mAnchorView;
    private boolean mNeedShowToolbarOnDismiss = true;
    private Runnable mShowToolbarAction;

    public MoreMenuView(Context context, View contentView) {
        mMenuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mMenuPopupWindow.setOutsideTouchable(true);
        mMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mNeedShowToolbarOnDismiss && mShowToolbarAction != null) {
                    mShowToolbarAction.run();
                }
            }
        });
    }

    void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    void setShowToolbarAction(Runnable action) {
        mShowToolbarAction = action;
    }

    /** The view the menu and its sub menus are shown at. */
    public View getPopupAnchorView() {
        return mAnchorView;
    }

    public void setNeedShowToolbarOnDismiss(boolean need) {
        mNeedShowToolbarOnDismiss = need;
    }

    public void show() {
        if (mAnchorView == null || mMenuPopupWindow.isShowing()) return;
        mMenuPopupWindow.showAtLocation(mAnchorView, Gravity.TOP | Gravity.END, 0, 0);
    }

    public void hide() {
        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
    }
}
