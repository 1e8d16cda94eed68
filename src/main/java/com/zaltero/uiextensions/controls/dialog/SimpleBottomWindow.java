/*
 * Hosts a caller's view in a UIBottomSheetFragment pinned to the bottom of the screen. The sheet
 * is created lazily and built again after each dismissal. On dismissal the stored listener runs
 * first, then the sheet reference is cleared and the content view is detached from its parent so a
 * later sheet can host it.
 */
package com.zaltero.uiextensions.controls.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;

public class SimpleBottomWindow {
    public SimpleBottomWindow(Context context, View contentView) {
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (FragmentActivity) context;
        anchorView = contentView;
        createSheet();
    }

    private void createSheet() {
        // Keeps one sheet per window. getWindow and show call this again, so a sheet dismissed
        // earlier is recreated on demand.
        if (sheet != null) {
            return;
        }
        sheet = UIBottomSheetFragment.newInstance(activity, anchorView);
        if (AppDisplay.isLandscape()) {
            sheet.setWidth(AppDisplay.getActivityWidth() / 2);
        } else {
            sheet.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        sheet.setHeight(AppDisplay.getActivityHeight() * 2 / 3);
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                // Clearing the reference makes isShowing report false and lets the next
                // createSheet build a fresh fragment.
                sheet = null;
                AppUtil.removeViewFromParent(anchorView);
            }
        });
    }

    public void dismiss() {
        if (sheet == null) return;
        sheet.dismiss();
    }

    FragmentActivity activity;
    private final View anchorView;
    private DialogInterface.OnDismissListener dismissListener;
    UIBottomSheetFragment sheet;

    public UIBottomSheetFragment getWindow() {
        createSheet();
        return sheet;
    }

    public boolean isShowing() {
        if (sheet == null) {
            return false;
        } else {
            return sheet.isShowing();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void show() {
        createSheet();
        // Size is recomputed on every show because orientation may have changed since creation. In
        // landscape on a 2400x1080 activity, the width is the shorter side, 1080, replacing the
        // half width of 1200 set in createSheet. The height is 1080*2/3 = 720.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (AppDisplay.isLandscape()) {
            width = Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight());
        }
        sheet.setWidth(width);
        sheet.setHeight(AppDisplay.getActivityHeight() * 2 / 3);

        // Skips the show request when the sheet already counts as showing, so repeated show calls
        // only resize it.
        if (!sheet.isShowing()) {
            sheet.showAtLocation(Gravity.BOTTOM, 0, 0);
        }
    }
}
