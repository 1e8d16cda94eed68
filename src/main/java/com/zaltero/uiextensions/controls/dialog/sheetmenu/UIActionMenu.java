package com.zaltero.uiextensions.controls.dialog.sheetmenu;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

/**
 * The action menu as a popup window: the content view (in a scroll view when scrolling is
 * enabled) placed beside the given rect; a touch outside closes it.
 */
public class UIActionMenu implements IActionMenu {
    private final FragmentActivity mActivity;
    private final PopupWindow mPopup;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mScrollingEnabled;
    private OnActionMenuDismissListener mDismissListener;

    private UIActionMenu(FragmentActivity activity) {
        mActivity = activity;
        mPopup = new PopupWindow(activity);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(UIActionMenu.this);
                }
            }
        });
    }

    public static UIActionMenu newInstance(FragmentActivity activity) {
        return new UIActionMenu(activity);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
    }

    @Override
    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public void show(View parent, Rect rect, int position, int offset) {
        if (mContentView == null) {
            return;
        }
        if (mPopup.isShowing()) {
            OnActionMenuDismissListener listener = mDismissListener;
            mDismissListener = null;
            mPopup.dismiss();
            mDismissListener = listener;
        }
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        View content = mContentView;
        if (mScrollingEnabled) {
            ScrollView scrollView = new ScrollView(mActivity);
            scrollView.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            content = scrollView;
        }
        mPopup.setContentView(content);
        mPopup.setWidth(mWidth);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthSpec = mWidth > 0 ? View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x;
        int y;
        if (position == POSITION_RIGHT) {
            x = rect.right + offset;
            y = rect.centerY() - h / 2;
        } else if (position == POSITION_LEFT) {
            x = rect.left - w - offset;
            y = rect.centerY() - h / 2;
        } else {
            x = rect.centerX() - w / 2;
            y = rect.bottom + offset;
        }
        if (mPopup.isShowing()) {
            mPopup.update(Math.max(0, x), Math.max(0, y), -1, -1);
        } else {
            mPopup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, Math.max(0, x), Math.max(0, y));
        }
    }

    @Override
    public boolean isShowing() {
        return mPopup.isShowing();
    }

    @Override
    public void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnActionMenuDismissListener listener) {
        mDismissListener = listener;
    }
}
