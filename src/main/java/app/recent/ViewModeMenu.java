/*
 * Builds a pop-up menu with two view-mode entries (ids 1 and 2) in group 1 and a select-files
 * entry (id 3) in group 2. It shows the menu as an arrowed popover on pads or a bottom-anchored
 * popup on phones, and forwards every tapped id to the listener. The groups must exist before
 * buildActions adds items to them by group id. After show, a delayed task marks the chosen mode
 * and focuses it. That task is kept in pendingHide and dropped on any click, dismiss call or
 * window dismissal.
 */
package app.recent;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.menu.ItemClickListener;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import popup.anchor.AnchorLayoutUtils;
import ui.DisplayUtil;

public class ViewModeMenu {

    /**
     * Receives the tapped item's id: 1 for list, 2 for grid, 3 for the select-files entry.
     */
    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    /**
     * popupMenu is used on phones and popoverMenu on pads, and both wrap the same panel view.
     * currentMenu picks between them.
     */
    private UIPopupFragment popupMenu;
    private UIPopoverFragment popoverMenu;
    private MoreMenuPanel actionMenu;
    private OnModeSelectedListener modeListener;
    /**
     * Holds the delayed selection-and-focus task from scheduleShow while it is queued on the panel
     * view, and null otherwise.
     */
    private Runnable pendingHide;

    /**
     * These ids must equal the ids 1 and 2 that updateSelection walks in group 1.
     */
    private final int listMode = 1;
    private final int gridMode = 2;

    ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(MenuItem2 menuItem2) {
            // The queued task is cancelled first so it cannot later re-mark the older mode over
            // the one just tapped.
            cancelPendingHide();
            // Only ids 1 and 2 are view modes, so only they move the checkmark. Id 3 reaches the
            // listener with the selection unchanged.
            if (menuItem2.getId() < 3) {
                updateSelection(menuItem2.getId());
            }
            modeListener.onModeSelected(menuItem2.getId());
        }
    };

    public ViewModeMenu(OnModeSelectedListener listener) {
        modeListener = listener;

        if (DisplayUtil.isPad()) {
            actionMenu = new MoreMenuPanel(false, false, false);
        } else {
            actionMenu = new MoreMenuPanel(false, true, true);
        }

        // Group ids 1 and 2 are the keys that buildActions, focusItem and updateSelection use to
        // find these groups.
        MenuGroup listModeGroup = new MenuGroup(1, "");
        listModeGroup.setFirst(true);
        listModeGroup.setShowTitle(false);
        actionMenu.addGroup(listModeGroup);

        MenuGroup gridModeGroup = new MenuGroup(2, "");
        gridModeGroup.setFirst(false);
        gridModeGroup.setShowTitle(false);
        actionMenu.addGroup(gridModeGroup);

        buildActions();

        // Both fragments are built on every device, so the pad and phone paths can both be called
        // without null checks.
        popoverMenu = UIPopoverFragment.create(AppController.getInstance().getActivity(),actionMenu.getView2(),false,false);
        popupMenu = UIPopupFragment.create(AppController.getInstance().getActivity(), actionMenu.getView2(), "share_stateselect_sort",true,false);

        if (DisplayUtil.isPad()) {
            popoverMenu.setContentView(actionMenu.getView2());
        }

        actionMenu.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                if (popoverMenu.isShowing()) {
                    popoverMenu.dismiss();
                }
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
            }
        });

        // Closing either window by any route drops the queued task so it does not run after the
        // menu is gone.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelPendingHide();
            }
        });
        popoverMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelPendingHide();
            }
        });
    }

    private void cancelPendingHide() {
        // Removal must target the same view the task was posted on. The field is cleared even when
        // that view is missing.
        View anchor = actionMenu != null ? actionMenu.getView2() : null;
        if (anchor != null && pendingHide != null) {
            anchor.removeCallbacks(pendingHide);
        }
        pendingHide = null;
    }

    private UIPopupFragment currentMenu() {
        if (DisplayUtil.isPad()) {
            return popoverMenu;
        }
        return popupMenu;
    }

    private void buildActions(){
        MenuItem2 listItem = new MenuItem2(AppController.getInstance().getContext(), listMode, FmResource.getString(R.string.view_as_list), R.drawable.nui_ic_bar_list, itemListener);
        actionMenu.addItemToGroup(1, listItem);

        MenuItem2 gridItem = new MenuItem2(AppController.getInstance().getContext(), gridMode, FmResource.getString(R.string.view_as_grid), R.drawable.nui_ic_bar_thumbnail, itemListener);
        actionMenu.addItemToGroup(1, gridItem);

        MenuItem2 item = new MenuItem2(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.atb_convert_select_files), R.drawable.nui_ic_fb_edit, itemListener);
        actionMenu.addItemToGroup(2, item);

        actionMenu.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                if (popoverMenu.isShowing()) {
                    popoverMenu.dismiss();
                }
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
            }
        });
    }

    /**
     * Set keyboard focus to the currently selected item's view,
     * or to the first item's view if no item matches.
     */
    private void focusItem(int mode) {
        MenuGroup modeGroup = actionMenu.findGroup(1);
        if (modeGroup == null || modeGroup.getItemCount() <= 0) {
            return;
        }
        MenuItem2 selected = modeGroup.findItem(mode);
        if (selected == null) {
            selected = modeGroup.getItemAt(0);
        }
        if (selected != null) {
            // The request is posted rather than made directly, so it runs after the view's pending
            // work in its message queue.
            final View v = selected.getView();
            if (v != null) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Updates the checkmarks and focus shortly after the menu is shown.
     */
    private void scheduleShow(final int mode) {
        View anchor = actionMenu != null ? actionMenu.getView2() : null;
        // Without a panel view nothing can be posted, so the checkmark is applied at once and
        // focus is skipped.
        if (anchor == null) {
            updateSelection(mode);
            return;
        }

        cancelPendingHide();
        pendingHide = new Runnable() {
            @Override
            public void run() {
                pendingHide = null;
                // The menu may have closed during the delay, so the marks and focus are applied
                // only while it is still showing.
                if (isShowing()) {
                    updateSelection(mode);
                    focusItem(mode);
                }
            }
        };
        // One update pass, then request focus so arrow keys move to the selected item.
        anchor.postDelayed(pendingHide, 50);
    }

    private void updateSelection(int mode) {
        MenuGroup group = actionMenu.findGroup(1);

        // Items are looked up by id 1 through the item count, which relies on group 1 holding
        // exactly ids 1 and 2. For mode 2, item 1 loses its icon and selection, and item 2 gets a
        // new check icon tinted with the primary theme colour.
        for (int i = 1; i <= group.getItemCount(); i++) {
            MenuItem2 aitem = group.findItem(i);
            if (mode == aitem.getId()) {
                UIThemeImageView ivCheck = new UIThemeImageView(AppController.getInstance().getContext());
                ivCheck.setImageResource(R.drawable.nui_saveas_selected_icon);
                ivCheck.setThemeIconColorAttr(R.attr.theme_color_primary);
                aitem.setThirdView(ivCheck);
                aitem.setSelected(true);
            } else {
                aitem.setThirdView(null);
                aitem.setSelected(false);
            }
        }
    }

    public void dismiss(){
        cancelPendingHide();
        if (DisplayUtil.isPad()) {
            popoverMenu.dismiss();
        } else {
            popupMenu.dismiss();
        }
    }

    /**
     * Returns the state of the fragment used on this kind of device, or false if that fragment is
     * null.
     */
    public boolean isShowing(){
        if (currentMenu() != null) {
            return currentMenu().isShowing();
        }
        return false;
    }

    public void show(View anchor, int gravity, int mode) {
        if (!DisplayUtil.isPad()) {
            popupMenu.setAnimationStyle(R.style.View_Animation_BtoT);
        }

        // The height covers three item rows, one gap between the groups, two dividers and the
        // slider. For example, with 48px rows, an 8px gap, 1px dividers and no slider: 144 + 8 + 2
        // = 154px.
        int listH = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height) * 3;
        int groupInterval = FmResource.getDimensionPixelSize(R.dimen.ui_list_menu_group_interval);
        int dividerH = actionMenu.getDividerHeight();
        int totalH;

        totalH = listH + groupInterval + dividerH * 2;
        totalH = totalH + actionMenu.getListView2().getSliderHeight();

        // The code uses rect.right and rect.bottom as the menu's width and height, and rect.left
        // and rect.top as its offset on phones.
        Rect rect = AnchorLayoutUtils.calculateRect(currentMenu(), anchor, totalH, actionMenu,false);

        if (DisplayUtil.isPad()) {
            // On pads the popover points at the anchor's on-screen bounds and takes its size from
            // the calculated rect.
            Rect rect2 = new Rect();
            anchor.getGlobalVisibleRect(rect2);
            popoverMenu.setShowOnKeyboard(true);
            popoverMenu.setShowArrow(true);
            popoverMenu.showAtRect(rect2, rect.right, rect.bottom, gravity, 0);
        } else {
            popupMenu.setWidth(rect.right);
            popupMenu.setHeight(rect.bottom);
            View mainView=AppController.getInstance().getHomeView().getRootView();
            // On phones the popup is placed from the bottom-left corner of the home root view.
            popupMenu.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT ,rect.left,rect.top);
        }

        // This is called after the window opens, so the isShowing check inside the delayed task
        // sees it as open.
        scheduleShow(mode);
    }
}
