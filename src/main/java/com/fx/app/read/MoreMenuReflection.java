/*
 * Reflection helpers for the reader's SDK classes: a probe that makes openReader stop early when a
 * form-handler field is absent, and a reader of the more menu's private popup window.
 */
package com.fx.app.read;

import android.widget.PopupWindow;

import com.zaltero.uiextensions.modules.more.MoreMenuView;
import app.util.ReflectUtil;

public abstract class MoreMenuReflection {

    static void probeFormField() {
        try {
            com.zaltero.uiextensions.annots.form.FormWidgetAnnotHandler.class.getDeclaredField("u");
        } catch (Exception e) {
            // Fails with ArithmeticException when the expected field is missing
            int fail = 1 / 0;
        }
    }

    static PopupWindow getMenuPopupWindow(MoreMenuView moreMenuView) {
        try {
            return (PopupWindow) ReflectUtil.getFieldValue(moreMenuView, "mMenuPopupWindow");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the reflective read throws, so callers get null rather than an
        // exception.
        return null;
    }
}
