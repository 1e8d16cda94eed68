/*
 * Shows the shared menu content view as a bottom sheet through UIBottomSheetFragment, sized from
 * the host view group. The sheet is created lazily by ensureSheet. On dismiss it is discarded: the
 * dismiss listener is notified, the content view is detached and the reference is cleared, so the
 * next show builds a fresh sheet. Every show and update overload ends in show(ViewGroup, Rect),
 * which ignores the anchor rect and any extra arguments.
 */
package com.zaltero.uiextensions.modules.tts;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.uiextensions.controls.dialog.UIBottomSheetFragment;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;

/**
 * Bottom-sheet menu adapter. Displayed through {@link UIBottomSheetFragment}.
 */
public class BottomSheetMenu extends BaseSheetMenu {
    /**
     * Null until ensureSheet runs and again after each dismiss; dismiss and isShowing treat null
     * as "not shown".
     */
    private UIBottomSheetFragment sheetFragment;
    private FragmentActivity activity;

    private BottomSheetMenu(FragmentActivity context) {
        super(context, true);
        this.activity = context;
        // Runs after activity is assigned, because ensureSheet passes activity to newInstance.
        ensureSheet();
    }

    public static BottomSheetMenu create(FragmentActivity context) {
        return new BottomSheetMenu(context);
    }

    @Override
    public void updatePaidIcons(boolean toBePaid) {

    }

    private void ensureSheet() {
        if (sheetFragment != null) {
            return;
        }
        sheetFragment = UIBottomSheetFragment.newInstance(activity, contentView);
        sheetFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(BottomSheetMenu.this);
                }
                // Detaching lets the same content view be added to the next sheet, since a view
                // can have only one parent.
                AppUtil.removeViewFromParent(contentView);
                // Clearing the reference makes the next ensureSheet call create a new fragment
                // instead of reusing a dismissed one.
                sheetFragment = null;
            }
        });
    }

    @Override
    public void dismiss() {
        if (sheetFragment == null) {
            return;
        }
        sheetFragment.dismiss();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean isShowing() {
        return sheetFragment != null && sheetFragment.isShowing();
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect) {
        // Rebuilds the sheet if an earlier dismiss cleared it.
        ensureSheet();
        // With no menu items nothing is shown or resized, and an already open sheet is left as it
        // is.
        if (adapter.getCount() <= 0) {
            return;
        }
        updateMeasureSize();
        int height = getMeasureHeight();
        int viewWidth = viewGroup.getWidth();
        int layoutHeight = viewGroup.getHeight();
        // In landscape the width is capped at the host's shorter side. For example, a 2000x1000
        // host gives a width of 1000, plus the status bar height when that bar is shown.
        if (AppDisplay.isLandscape()) {
            int statusBarHeight = 0;
            if (SystemUiHelper.getInstance().isStatusBarShown(activity)) {
                statusBarHeight = SystemUiHelper.getInstance().getStatusBarHeight(context);
            }
            viewWidth = Math.min(viewWidth, layoutHeight) + statusBarHeight;
        }
        int rawScreenHeight = (!AppDevice.isChromeOs(context) ? AppDisplay.getRawScreenHeight() : AppDisplay.getActivityHeight());
        // When the host height differs from the screen height (the activity height on Chrome OS),
        // the navigation bar height is added to the sheet height.
        if (rawScreenHeight != layoutHeight) {
            height += AppDisplay.getNavBarHeight();
        }
        sheetFragment.setWidth(viewWidth);
        sheetFragment.setHeight(height);
        // An open sheet is resized in place rather than shown a second time.
        if (isShowing()) {
            sheetFragment.update(0, 0, viewWidth, height);
            return;
        }
        sheetFragment.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect, int i) {
        show(viewGroup, rect);
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect, int i, int i1) {
        show(viewGroup, rect);
    }

    @Override
    public void update(ViewGroup viewGroup, Rect rect, int i) {
        show(viewGroup, rect, i);
    }
}
