/*
 * Shows the shared menu content as a popover anchored to a rect, through UIPopoverFragment. The
 * popover is created lazily and discarded on dismiss, when the dismiss listener is notified and
 * the content view detached; getPopover rebuilds it on demand. The shorter show overloads fill in
 * defaults, 3 and a 4dp margin, and end in the four-argument form, which sizes the popover to the
 * measured content.
 */
package com.zaltero.uiextensions.modules.tts;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.fx.uicontrol.popup.UIPopoverFragment;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

public class PopoverMenu extends BaseSheetMenu {
    /**
     * Null before first creation and after each dismiss.
     */
    private UIPopoverFragment popover;

    private PopoverMenu(FragmentActivity context) {
        super(context, false);
        ensurePopover();
    }

    public static PopoverMenu create(FragmentActivity context) {
        return new PopoverMenu(context);
    }

    @Override
    public void updatePaidIcons(boolean toBePaid) {

    }

    private void ensurePopover() {
        if (popover != null) {
            return;
        }
        // The constructor was given a FragmentActivity, so the inherited context can be cast back
        // to one.
        popover = UIPopoverFragment.create((FragmentActivity) context, contentView, false, false);
        popover.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss(PopoverMenu.this);
                }
                AppUtil.removeViewFromParent(contentView);
                // Clearing the reference makes getPopover build a new popover next time.
                popover = null;
            }
        });
    }

    @Override
    public void dismiss() {
        // Dismissing a hidden or never-created popover does nothing, and the dismiss listener does
        // not fire.
        if (popover == null || !popover.isShowing()) {
            return;
        }
        popover.dismiss();
    }

    public UIPopoverFragment getPopover() {
        // Rebuilds the popover if a dismiss cleared it, so callers always get a non-null popover.
        ensurePopover();
        return popover;
    }

    @Override
    public boolean isShowing() {
        return popover != null ? popover.isShowing() : false;
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect) {
        show(viewGroup, rect, 3);
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect, int i) {
        show(viewGroup, rect, i, AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_4dp));
    }

    @Override
    public void show(ViewGroup viewGroup, Rect rect, int i, int i1) {
        // Measuring first makes the size getters reflect the current items.
        updateMeasureSize();
        int measureWidth = getMeasureWidth();
        int measureHeight = getMeasureHeight();
        // An open popover is moved and resized; otherwise it is shown with the given position
        // arguments.
        if (isShowing()) {
            getPopover().update(rect, measureWidth, measureHeight);
        } else {
            getPopover().showAt(rect, measureWidth, measureHeight, i, i1);
        }
    }

    @Override
    public void update(ViewGroup viewGroup, Rect rect, int i) {
        updateMeasureSize();
        int measureWidth = getMeasureWidth();
        int measureHeight = getMeasureHeight();
        // Only an open popover is repositioned, with the second argument fixed at 0 rather than
        // the default margin; a hidden popover stays hidden.
        if (isShowing()) {
            getPopover().showAt(rect, measureWidth, measureHeight, i, 0);
        }
    }
}
