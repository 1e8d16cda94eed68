package com.fx.uicontrol.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window over the activity that holds a content view (bottom sheets, result panels). The
 * tag names the popup for logs and tests; the two flags say whether a touch outside closes it
 * and whether it may cover the soft keyboard.
 */
public class UIPopupFragment {
    protected final Activity activity;
    protected final String tag;
    protected final PopupWindow window;
    protected View content;

    protected UIPopupFragment(Activity activity, View content, String tag, boolean outsideTouchable, boolean showOnKeyboard) {
        this.activity = activity;
        this.tag = tag;
        this.content = content;
        detach(content);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(outsideTouchable);
        window.setFocusable(outsideTouchable);
        setShowOnKeyboard(showOnKeyboard);
    }

    public static UIPopupFragment create(Activity activity, View content, String tag, boolean outsideTouchable, boolean showOnKeyboard) {
        return new UIPopupFragment(activity, content, tag, outsideTouchable, showOnKeyboard);
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public String getTag() {
        return tag;
    }

    public View getContentView() {
        return content;
    }

    public void setContentView(View view) {
        detach(view);
        content = view;
        window.setContentView(view);
    }

    public void setWidth(int width) {
        window.setWidth(width);
    }

    public void setHeight(int height) {
        window.setHeight(height);
    }

    public void setAnimationStyle(int style) {
        window.setAnimationStyle(style);
    }

    public void setShowOnKeyboard(boolean show) {
        window.setInputMethodMode(show ? PopupWindow.INPUT_METHOD_NOT_NEEDED : PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(show ? WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setBackgroundResource(int resId) {
        if (content != null) content.setBackgroundResource(resId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
        window.showAtLocation(parent, gravity, x, y);
    }

    public void update(int x, int y, int width, int height) {
        window.update(x, y, width, height);
    }

    public void update(int width, int height) {
        window.update(width, height);
    }

    /** Measures and lays the content out again, after it changed while shown. */
    public void resetLayout() {
        if (content != null) content.requestLayout();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) window.dismiss();
    }
}
