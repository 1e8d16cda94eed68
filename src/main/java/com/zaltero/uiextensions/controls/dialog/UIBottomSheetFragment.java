/*
 * BottomSheetDialogFragment that hosts a caller-supplied view and keeps its own showing flag. It
 * applies a stored width, height, gravity and offset to the dialog window. showAtLocation records
 * the placement and hands the fragment to AppDialogManager, and onCreateDialog builds the
 * BottomSheetDialog around the view. Setters may run before any dialog exists; applyWindowParams
 * then does nothing, and onResume applies the stored values. Both dismiss paths detach the state
 * callback, clear the flag and remove the fragment from AppDialogManager.
 */
package com.zaltero.uiextensions.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UIBottomSheetFragment extends BottomSheetDialogFragment {

    private Context context;
    private FragmentActivity activity;
    private View contentView;
    private int width;
    private int height;
    /**
     * Set true in showAtLocation before the manager shows the fragment. Cleared on dismiss,
     * onDestroy and onDetach.
     */
    private boolean showing = false;
    private String name;
    private DialogInterface.OnDismissListener dismissListener;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    private boolean showOnKeyboard = false;

    public static UIBottomSheetFragment newInstance(FragmentActivity activity, View view) {
        UIBottomSheetFragment fragment = new UIBottomSheetFragment();
        fragment.initialize(activity, view, "BOTTOM_SHEET_NAME");
        return fragment;
    }

    public static UIBottomSheetFragment newInstance(FragmentActivity activity, View view, String name) {
        UIBottomSheetFragment fragment = new UIBottomSheetFragment();
        fragment.initialize(activity, view, name);
        return fragment;
    }

    private void initialize(FragmentActivity activity, View contentView, String clsName) {
        this.activity = activity;
        this.context = ThemeConfig.getContext();

        this.contentView = contentView;
        this.name = clsName;
    }

    /**
     * Returns without effect while no dialog or window exists; the stored fields are applied later
     * on resume.
     */
    private void applyWindowParams(Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.x = offset.x;
            params.y = offset.y;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        if (bottomSheetDialog != null) {
            // Removing the callback first keeps the hidden-state handler from calling dismiss
            // again while this dismissal runs.
            bottomSheetDialog.getBehavior().removeBottomSheetCallback(bottomSheetCallback);
        }
        // The superclass's state-loss variant is used so dismissing after the activity saved its
        // state does not throw.
        super.dismissAllowingStateLoss();
        showing = false;
        AppDialogManager.getInstance().remove(this);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.getBehavior().removeBottomSheetCallback(bottomSheetCallback);
        }
        super.dismissAllowingStateLoss();
        showing = false;
        AppDialogManager.getInstance().remove(this);
    }

    public boolean isShowing() {
        return showing;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            // With showOnKeyboard the window gets FLAG_ALT_FOCUSABLE_IM instead of
            // FLAG_FULLSCREEN.
            if (showOnKeyboard) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            } else {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (SystemUiHelper.getInstance().isFullScreenMode(activity) || SystemUiHelper.getInstance().isFullScreen()) {
                SystemUiHelper.getInstance().hideStatusBar(dialog.getWindow());
            }
        }
        // A View can have only one parent, so it is detached from any earlier host before
        // setContentView; otherwise that call would throw.
        AppUtil.removeViewFromParent(contentView);
        dialog.setDismissWithAnimation(true);
        dialog.setCanceledOnTouchOutside(true);
        if (contentView != null) {
            dialog.setContentView(contentView);
        }
        // With skipCollapsed, hiding the sheet goes straight to STATE_HIDDEN instead of stopping
        // at the collapsed peek.
        dialog.getBehavior().setSkipCollapsed(true);
        dialog.getBehavior().addBottomSheetCallback(bottomSheetCallback);

        // height is capped at the activity height, so this branch runs when a full-height sheet
        // was requested. Example: activity 2000, setHeight(2500) stores 2000 and the peek is 1000.
        // A height of 1333 is below 2000, so the sheet opens expanded.
        if (AppDisplay.getActivityHeight() <= height) {
            dialog.getBehavior().setPeekHeight(AppDisplay.getActivityHeight() / 2);
        } else {
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        applyWindowParams(getDialog());

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showing = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showing = false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies size and placement, since setters called before the dialog existed could not
        // reach its window.
        applyWindowParams(getDialog());
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A swipe that hides the sheet dismisses the fragment through the overridden dismiss,
            // then the behavior state is set back to collapsed.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Stays 0 until showAtLocation supplies a gravity.
     */
    private int gravity;
    private Point offset = new Point();

    public void setHeight(int height) {
        if (this.height == height) return;
        // Caps at the activity height: with a 2000-pixel activity, a request of 2500 stores 2000.
        this.height = Math.min(height, AppDisplay.getActivityHeight());
        applyWindowParams(getDialog());
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setShowOnKeyboard(boolean showOnKeyboard) {
        this.showOnKeyboard = showOnKeyboard;
    }

    public void setWidth(int width) {
        if (this.width == width) return;
        this.width = width;
        applyWindowParams(getDialog());
    }

    public void showAtLocation(int gravity, int x, int y) {
        this.gravity = gravity;
        this.offset.x = x;
        this.offset.y = y;

        applyWindowParams(getDialog());

        // Only the first call hands the fragment to AppDialogManager; later calls just move and
        // resize the open window.
        if (!isShowing()) {
            showing = true;
            AppDialogManager.getInstance().showAllowManager(this, activity.getSupportFragmentManager(), name, null);
        }
    }

    /**
     * Unlike the setters, both update methods always apply, even when the values are unchanged.
     */
    public void update(int width, int height) {
        this.width = width;
        this.height = Math.min(height, AppDisplay.getActivityHeight());
        applyWindowParams(getDialog());
    }

    public void update(int x, int y, int width, int height) {
        this.offset.x = x;
        this.offset.y = y;
        this.width = width;
        this.height = Math.min(height, AppDisplay.getActivityHeight());
        applyWindowParams(getDialog());
    }
}
