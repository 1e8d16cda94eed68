/*
 * Shows a seven-row status picker (none, accepted, completed, rejected, cancelled, deferred,
 * future) under a title bar with a back button. It appears as a popover on tablets or a bottom
 * popup on phones, and both popups share one MoreMenuPanel. Menu items use ids 1 to 7, while
 * callers pass and receive server status values 0 to 6; stateToServerValue and serverValueToState
 * translate between them. show() takes a server value and checks the matching row. Tapping a row
 * moves the check and reports the server value to StateListener, and the back button calls onBack;
 * neither dismisses the popup, so the caller must call dismiss().
 */
package com.fx.module.cooperation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import popup.anchor.AnchorLayoutUtils;
import app.module.AppController;
import app.menu.ItemClickListener;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import ui.DisplayUtil;

public class StatePopupController {
    private final int menuKind;
    private UIPopupFragment popup;
    private UIPopoverFragment popover;
    private MoreMenuPanel content;

    private StateListener listener;
    ItemClickListener itemListener;

    public interface StateListener {
        void onStateSelected(int state);
        void onBack();
    }

    /**
     * listener must not be null, because the item listener and the back button both call it
     * without a check. The item listener is created before the field is assigned but reads the
     * field only when clicked.
     */
    public StatePopupController(StateListener listener) {
        this.menuKind = 1;
        this.itemListener = new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // refreshStateChecks expects a server value, so the menu id is converted first.
                StatePopupController.this.refreshStateChecks(stateToServerValue(item.getId()));
                StatePopupController.this.listener.onStateSelected(stateToServerValue(item.getId()));
            }
        };
        this.listener = listener;
        if (DisplayUtil.isPad()) {
            this.content = new MoreMenuPanel(false, false, false);
        } else {
            this.content = new MoreMenuPanel(false, true, true);
        }
        MenuGroup group = new MenuGroup(1, "");
        group.setShowDivider(false);
        group.setShowDivider(false);
        this.content.addGroup(group);
        // Rows are built before the popups exist; the touch-outside handler installed there reads
        // the popup fields only when touched, by which time both are set.
        buildStateItems();
        this.popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), content.getView2(), false, false);
        this.popup = UIPopupFragment.create(AppController.getInstance().getActivity(), content.getView2(), "share_stateselect_sort", true, false);
        if (DisplayUtil.isPad()) {
            this.popover.setContentView(content.getView2());
        }
        // Dismisses whichever of the two popups is showing, checking each one instead of asking
        // isPad().
        content.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                if (StatePopupController.this.popover.isShowing()) {
                    StatePopupController.this.popover.dismiss();
                }
                if (StatePopupController.this.popup.isShowing()) {
                    StatePopupController.this.popup.dismiss();
                    return;
                }
            }
        });
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        this.popover.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private UIPopupFragment currentPopup() {
        if (DisplayUtil.isPad()) {
            return this.popover;
        }
        return this.popup;
    }

    /**
     * Item ids 1 to 7 are assigned in display order; refreshStateChecks relies on them being
     * consecutive from 1.
     */
    private void buildStateItems() {
        MenuItem2 none = new MenuItem2(AppController.getInstance().getContext(), 1, FmResource.getString(R.string.nui_shared_setstatus_none), R.drawable.nui_panel_item_none, this.itemListener);
        this.content.addItemToGroup(1, none);
        MenuItem2 accepted = new MenuItem2(AppController.getInstance().getContext(), 2, FmResource.getString(R.string.nui_shared_setstatus_accepted), R.drawable.nui_panel_item_accepted, this.itemListener);
        this.content.addItemToGroup(1, accepted);
        MenuItem2 completed = new MenuItem2(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.nui_shared_setstatus_completed), R.drawable.nui_panel_item_complete, this.itemListener);
        this.content.addItemToGroup(1, completed);
        MenuItem2 rejected = new MenuItem2(AppController.getInstance().getContext(), 4, FmResource.getString(R.string.nui_shared_setstatus_rejected), R.drawable.nui_panel_item_rejetced, this.itemListener);
        this.content.addItemToGroup(1, rejected);
        MenuItem2 cancelled = new MenuItem2(AppController.getInstance().getContext(), 5, FmResource.getString(R.string.nui_shared_setstatus_cancelled), R.drawable.nui_panel_item_cancelled, this.itemListener);
        this.content.addItemToGroup(1, cancelled);
        MenuItem2 deferred = new MenuItem2(AppController.getInstance().getContext(), 6, FmResource.getString(R.string.nui_shared_setstatus_deferred), R.drawable.nui_panel_item_defrred, this.itemListener);
        this.content.addItemToGroup(1, deferred);
        MenuItem2 future = new MenuItem2(AppController.getInstance().getContext(), 7, FmResource.getString(R.string.nui_shared_setstatus_future), R.drawable.nui_panel_item_future, this.itemListener);
        this.content.addItemToGroup(1, future);
        // Title bar with a back arrow and caption, placed above the list; show() reserves room for
        // its height.
        UIBaseBar toptab = new UIBaseBar(AppController.getInstance().getContext());
        toptab.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        toptab.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        ToolbarItem left = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_title_back_little);
        left.getImageView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        left.setContentDescription2(FmResource.getString(R.string.hm_back));
        ToolbarItem title = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_shared_setstatus));
        title.setTextResId(R.attr.theme_color_text_t2);
        title.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_caption_12sp)));
        IUIBaseBar.ItemPosition left2 = IUIBaseBar.ItemPosition.Position_LT;
        toptab.insertItem(left, left2);
        toptab.insertItem(title, left2);
        content.getListView2().setTopbar(toptab.getContentView());
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatePopupController.this.listener.onBack();
            }
        });
        content.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                if (StatePopupController.this.popover.isShowing()) {
                    StatePopupController.this.popover.dismiss();
                }
                if (StatePopupController.this.popup.isShowing()) {
                    StatePopupController.this.popup.dismiss();
                    return;
                }
            }
        });
    }

    /**
     * Menu id to server value: 1 (none) gives 0, 2 gives 3, 3 gives 6, 4 and 5 keep their numbers,
     * 6 gives 1 and 7 gives 2. Server values 3 to 6 match the codes parseStatus uses for Accepted,
     * Rejected, Cancelled and Completed.
     */
    private int stateToServerValue(int state) {
        switch (state) {
            case 2:
                return 3;
            case 3:
                return 6;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Takes a server value, converts it to a menu id and walks ids 1 to the item count. The
     * matching item gets a fresh themed check image as its third view, and every other item has
     * its third view cleared; for example, server value 6 selects id 3.
     */
    private void refreshStateChecks(int state) {
        int selected = serverValueToState(state);
        MenuGroup group = this.content.findGroup(1);
        for (int i = 1; i <= group.getItemCount(); i++) {
            MenuItem2 item = group.findItem(i);
            if (selected == item.getId()) {
                UIThemeImageView img = new UIThemeImageView(AppController.getInstance().getContext());
                img.setImageResource(R.drawable.nui_saveas_selected_icon);
                img.setThemeIconColorAttr(R.attr.theme_color_primary);
                item.setThirdView(img);
            } else {
                item.setThirdView(null);
            }
        }
    }

    /**
     * Inverse of stateToServerValue; 0 and any unknown value select id 1, the none row, and round
     * trips such as id 6 to 1 and back to 6 hold for all seven rows.
     */
    private int serverValueToState(int status) {
        switch (status) {
            case 1:
                return 6;
            case 2:
                return 7;
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Dismisses by device type without checking isShowing().
     */
    public void dismiss() {
        if (DisplayUtil.isPad()) {
            popover.dismiss();
        } else {
            this.popup.dismiss();
        }
    }

    /**
     * Reports only on the popup matching the current device type.
     */
    public boolean isShowing2() {
        if (currentPopup() != null) {
            return currentPopup().isShowing();
        }
        return false;
    }

    /**
     * currentState is a server value; the check is set before sizing so the panel is correct when
     * it appears.
     */
    public void show(View anchor, int currentState) {
        refreshStateChecks(currentState);
        if (!DisplayUtil.isPad()) {
            this.popup.setAnimationStyle(R.style.View_Animation_BtoT);
        }
        // Reserves seven rows plus the title bar, 2dp, shadow padding on both sides and the slider
        // height; with 48px rows and title bar, 4px for 2dp and 8px padding, that is 336 + 48 + 4
        // + 16 = 404 before the slider.
        int h = (FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height) * 7) + FmResource.getDimensionPixelSize(R.dimen.ui_topbar_height) + DisplayUtil.dp2px(2.0F) + (this.content.getShadowPadding() * 2);
        h += UIActionListView.getSliderHeight();
        Rect rect = AnchorLayoutUtils.calculateRect(currentPopup(), anchor, h, this.content, false);
        if (DisplayUtil.isPad()) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            this.popover.setShowOnKeyboard(true);
            this.popover.setShowArrow(true);
            // As in the sort popup, rect.right and rect.bottom are used as the popover's width and
            // height.
            this.popover.showAtRect(anchorRect, rect.right, rect.bottom, 1, 0);
            return;
        }
        this.popup.setWidth(rect.right);
        this.popup.setHeight(rect.bottom);
        // Placed like the sort popup.
        this.popup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.LEFT | Gravity.BOTTOM, rect.left, rect.top);
    }

    /**
     * Does nothing unless the active popup exists and is showing.
     */
    public void hide() {
        if (currentPopup() != null && currentPopup().isShowing()) {
            currentPopup().resetLayout();
        }
    }
}
