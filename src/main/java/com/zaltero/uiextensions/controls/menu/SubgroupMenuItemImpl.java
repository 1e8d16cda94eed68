package com.zaltero.uiextensions.controls.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * A menu item that opens a sub menu: its own group of items (whose parent item it is), shown as
 * an action menu with a back button at the view the reader menu was shown at.
 */
public class SubgroupMenuItemImpl extends MenuItemImpl {
    /** Told when the back button of the shown sub menu is pressed. */
    public interface OnActionMenuBackListener {
        void onBack(SubgroupMenuItemImpl item);
    }

    private final UIExtensionsManager mUiExtensionsManager;
    private final MenuGroupImpl mSubGroup;
    private final LinearLayout mActionMenuView;
    private PopupWindow mPopupWindow;
    private OnActionMenuBackListener mBackListener;

    public SubgroupMenuItemImpl(Context context, int id, String title, UIExtensionsManager uiExtensionsManager) {
        super(context, id, (Drawable) null, title);
        mUiExtensionsManager = uiExtensionsManager;
        mSubGroup = new MenuGroupImpl(context, id, null);
        mSubGroup.setParentItem(this);

        mActionMenuView = new LinearLayout(context);
        mActionMenuView.setOrientation(LinearLayout.VERTICAL);
        mActionMenuView.setBackgroundResource(R.color.ux_color_white);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setMinimumHeight(dp(48));
        titleBar.setPadding(dp(8), 0, dp(16), 0);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.rd_back_vector);
        backView.setPadding(dp(8), dp(8), dp(8), dp(8));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onBack(SubgroupMenuItemImpl.this);
                } else {
                    hide();
                }
            }
        });
        titleBar.addView(backView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mActionMenuView.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(mSubGroup.getContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mActionMenuView.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public IMenuItem addSubItem(int id, Drawable icon, String title) {
        return mSubGroup.addItem(new MenuItemImpl(mContext, id, icon, title));
    }

    public IMenuItem addSubItem(int id, View customView) {
        return mSubGroup.addItemAt(mSubGroup.getItems().size(), id, customView);
    }

    public IMenuItem addSubItemAt(int index, View customView) {
        return mSubGroup.addItemAt(index, MenuGroupImpl.NO_ID, customView);
    }

    /** The sub item with the given id, or null. */
    public IMenuItem getSubItem(int id) {
        return mSubGroup.getItem(id);
    }

    public void removeSubItem(IMenuItem item) {
        mSubGroup.removeItem(item);
    }

    public SubgroupMenuItemImpl setOnActionMenuBackListener(OnActionMenuBackListener listener) {
        mBackListener = listener;
        return this;
    }

    /** Shows the sub menu at the given view (the reader's frame when none is given). */
    public void showActionMenu(View anchorView) {
        View anchor = anchorView;
        if (anchor == null && mUiExtensionsManager != null && mUiExtensionsManager.getMainFrame() != null) {
            anchor = mUiExtensionsManager.getMainFrame().getContentView();
        }
        if (anchor == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActionMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
        }
    }

    /** Hides the sub menu if it is shown. */
    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
