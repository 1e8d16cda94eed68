/*
 * Shows a context menu for one comment: an anchored popover with an arrow on tablets, a popup at
 * the bottom of the screen on phones. show rebuilds the menu group for that comment (edit, copy,
 * delete, reply or set status, depending on authorship, subject and text). It then sizes the popup
 * from the item count, displays it and remembers the comment and anchor. Tapping an item closes
 * the popups and reports an action code to ActionListener. Set status instead opens a
 * CooperationPanel: a chosen state is reported with ACTION_STATUS, and its back button reopens the
 * last menu. Edit, copy, delete and reply call the listener with no null check, so setListener has
 * to run before those items are tapped.
 */
package com.fx.module.cooperation.tmp;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cooperation.CooperationPanel;
import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.util.res.FmResource;

import app.menu.ItemClickListener;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import app.module.AppController;

import popup.anchor.AnchorLayoutUtils;

import ui.DisplayUtil;

import app.ui.support.CommonUtil;

public class CooperationPopupMenu {

    /**
     * Comment and view from the latest showMenu; showLastMenu reuses them, and the status panel is
     * anchored to anchorView.
     */
    private CommentBean anchorBean;

    private View anchorView;

    private MoreMenuPanel menuModel;
    private UIPopoverFragment popoverFragment;
    private UIPopupFragment popupFragment;

    private ActionListener listener;

    private CooperationPanel panel;

    /**
     * These constants are menu item ids for the group and the click switch. For copy, delete and
     * reply they differ from the codes passed to onAction.
     */
    private final int ACTION_EDIT = 1;
    private final int ACTION_MODIFY = 1;
    private final int ACTION_COPY = 2;
    private final int ACTION_DELETE = 3;
    private final int ACTION_REPLY = 4;
    private final int ACTION_STATUS = 5;

    /**
     * Status type taken from the account and the comment's author in showMenu, and handed to
     * panel.show when set status is tapped.
     */
    private int menuType;

    /**
     * Field initializers such as itemClickListener and panelListener run before this body, so
     * initMenu already sees them non-null.
     */
    public CooperationPopupMenu() {
        initMenu();
    }

    /**
     * Returns false for the listed subjects, which then get no set-status item. The match is
     * case-sensitive, so "link" still passes.
     */
    private boolean shouldShowType(String type) {
        return !type.equals("Link") && !type.equals("Popup") && !type.equals("Widget")
                && !type.equals("Screen") && !type.equals("PrinterMark")
                && !type.equals("TrapNet") && !type.equals("Watermark")
                && !type.equals("3D");
    }

    // Fills the menu group for the given comment and returns the number of visible items
    private int countMenuItems(CommentBean o) {
        // Ownership test: the author name the reader returns is compared with the account's avatar
        // URL string, and equality counts as the user's own comment.
        String author = AppController.getInstance().getReader().getAuthorName(o.getAuthor());
        boolean isMyAnnot = AppZalteroAccount.getInstance().getAvatarUrl().equals(author);

        // Clearing every item first keeps entries from a previous comment out of the group; the
        // adds below rebuild it in order.
        menuModel.removeItemFromGroup(1, ACTION_EDIT);
        menuModel.removeItemFromGroup(1, ACTION_DELETE);
        menuModel.removeItemFromGroup(1, ACTION_COPY);
        menuModel.removeItemFromGroup(1, ACTION_REPLY);
        menuModel.removeItemFromGroup(1, ACTION_STATUS);

        boolean needSetStatus = shouldShowType(o.getSubject());

        // count starts at 3, becomes 4 when edit is added, and drops by one for each skipped copy
        // or status item. Example: your own highlight with text gives edit, copy, delete and
        // status, so 4. Someone else's Link comment with no text gives reply alone, so 1.
        int count = 3;
        if (isMyAnnot) {

            // Text-box-like subjects (textbox, callout, typewriter, in any case) get no edit item,
            // so count stays at 3.
            if (!o.getSubject().equalsIgnoreCase("textbox") && !o.getSubject().equalsIgnoreCase("callout")
                    && !o.getSubject().equalsIgnoreCase("typewriter")) {
                menuModel.addItemToGroup(1, editItem);
                count = 4;
            }

            if (!CommonUtil.isEmpty(o.getDisplayText())) {
                menuModel.addItemToGroup(1, copyItem);
            } else {
                count--;
            }

            // Delete is offered only for your own comments, and reply only for other people's.
            menuModel.addItemToGroup(1, deleteItem);

            if (needSetStatus) {
                menuModel.addItemToGroup(1, statusItem);
            } else {
                count--;
            }

        } else {
            menuModel.addItemToGroup(1, replyItem);

            if (!CommonUtil.isEmpty(o.getDisplayText())) {
                menuModel.addItemToGroup(1, copyItem);
            } else {
                count--;
            }

            if (needSetStatus) {
                menuModel.addItemToGroup(1, statusItem);
            } else {
                count--;
            }
        }

        return count;
    }

    /**
     * Both fragments are checked, since either one may be the one showing.
     */
    private void dismissPopups() {
        if (popoverFragment.isShowing()) {
            popoverFragment.dismiss();
        }

        if (popupFragment.isShowing()) {
            popupFragment.dismiss();
        }
    }

    private UIPopupFragment currentPopup() {
        return DisplayUtil.isPad() ? popoverFragment : popupFragment;
    }

    private void initMenu() {
        if (DisplayUtil.isPad()) {
            menuModel = new MoreMenuPanel(false, false, false);
        } else {
            menuModel = new MoreMenuPanel(false, true, true);
        }

        MenuGroup group = new MenuGroup(1, "");
        group.setShowDivider(false);
        group.setShowDivider(false);
        menuModel.addGroup(group);

        // Both fragments wrap the same menu view on every device, but only the one from
        // currentPopup is ever shown.
        popoverFragment = UIPopoverFragment.create(AppController.getInstance().getActivity(), menuModel.getView2(), false, false);
        popupFragment = UIPopupFragment.create(AppController.getInstance().getActivity(),
                menuModel.getView2(), "coopration_panel_menu", true, false);

        if (DisplayUtil.isPad()) {
            popoverFragment.setContentView(menuModel.getView2());
        }

        // Each icon goes through a throwaway ImageView just to turn the resource id into a
        // Drawable for MenuItem2.
        ImageView iconEdit = new ImageView(AppController.getInstance().getContext());
        iconEdit.setImageResource(R.drawable.nui_panel_item_edit);
        editItem = new MenuItem2(AppController.getInstance().getContext(), ACTION_EDIT, FmResource.getString(R.string.fx_string_edit), iconEdit.getDrawable(), itemClickListener);

        ImageView iconCopy = new ImageView(AppController.getInstance().getContext());
        iconCopy.setImageResource(R.drawable.nui_panel_item_copytext);
        copyItem = new MenuItem2(AppController.getInstance().getContext(), ACTION_COPY, FmResource.getString(R.string.nui_shared_copytext), iconCopy.getDrawable(), itemClickListener);

        ImageView iconDelete = new ImageView(AppController.getInstance().getContext());
        iconDelete.setImageResource(R.drawable.nui_ic_file_delete);
        deleteItem = new MenuItem2(AppController.getInstance().getContext(), ACTION_DELETE, FmResource.getString(R.string.fx_string_delete), iconDelete.getDrawable(), itemClickListener);

        ImageView iconReply = new ImageView(AppController.getInstance().getContext());
        iconReply.setImageResource(R.drawable.nui_panel_item_reply);
        replyItem = new MenuItem2(AppController.getInstance().getContext(), ACTION_REPLY, FmResource.getString(R.string.fx_string_reply), iconReply.getDrawable(), itemClickListener);

        ImageView iconStatus = new ImageView(AppController.getInstance().getContext());
        iconStatus.setImageResource(R.drawable.nui_panel_item_setstatus);
        statusItem = new MenuItem2(AppController.getInstance().getContext(), ACTION_STATUS, FmResource.getString(R.string.nui_shared_setstatus), iconStatus.getDrawable(), itemClickListener);

        // The next-level arrow on the status item signals that it opens the status panel instead
        // of acting at once.
        UIBtnImageView thirdView = new UIBtnImageView(AppController.getInstance().getContext());
        thirdView.setImageResource(R.drawable.nui_ic_nextlevel);
        statusItem.setThirdView(thirdView);

        panel = new CooperationPanel(panelListener);
    }

    private void showMenu(CommentBean o, View anchor) {

        // menuType is stored before the items are built so a later status tap passes the value for
        // this comment.
        menuType = AppController.getInstance().getReader().getStatusType(AppZalteroAccount.getInstance().getAvatarUrl(), o.getAuthor());

        int count = countMenuItems(o);

        if (!DisplayUtil.isPad()) {
            popupFragment.setAnimationStyle(R.style.View_Animation_BtoT);
        }
        // Height is the row height times the item count, plus 2dp, twice the shadow padding and
        // the slider height. Each extra item adds one row height.
        int contentHeight = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height) * count
                + DisplayUtil.dp2px(2.0F)
                + menuModel.getShadowPadding() * 2;

        menuModel.getListView2();
        contentHeight = contentHeight + UIActionListView.getSliderHeight();
        // rect carries the size in right and bottom and the position in left and top, as the show
        // calls below use it.
        Rect rect = AnchorLayoutUtils.calculateRect(currentPopup(), anchor, contentHeight, menuModel, false);

        if (DisplayUtil.isPad()) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            popoverFragment.setShowOnKeyboard(true);
            popoverFragment.setShowArrow(true);
            popoverFragment.showAt(anchorRect, rect.right, rect.bottom, 1, 0);
        } else {
            popupFragment.setWidth(rect.right);
            popupFragment.setHeight(rect.bottom);
            // On phones the popup sits at the bottom-left of the home root view, offset by
            // rect.left and rect.top.
            popupFragment.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT, rect.left, rect.top);
        }
        // Stored after showing, so showLastMenu and the status panel work with this comment and
        // anchor.
        anchorBean = o;
        anchorView = anchor;
    }

    /**
     * Requires an earlier showMenu; before that, anchorBean and anchorView are null.
     */
    private void showLastMenu() {
        showMenu(anchorBean, anchorView);
    }

    /**
     * Closes whichever of the menu and the status panel is open.
     */
    public void hideMenu() {
        if (currentPopup() != null && currentPopup().isShowing()) {
            currentPopup().dismiss();
        }

        if (panel != null && panel.isShowing2()) {
            panel.dismiss();
        }

    }

    public void show(CommentBean o, View anchor) {
        showMenu(o, anchor);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * A visible menu is redrawn in place, while an open status panel is hidden.
     */
    public void refreshMenu() {
        if (currentPopup() != null && currentPopup().isShowing()) {
            currentPopup().refresh();
        }
        if (panel != null && panel.isShowing2()) {
            panel.hide();
        }
    }

    private MenuItem2 editItem;
    private MenuItem2 copyItem;
    private MenuItem2 deleteItem;
    private MenuItem2 replyItem;
    private MenuItem2 statusItem;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(MenuItem2 item) {
            // Maps item ids to listener codes: edit 1, delete 2, reply 3, copy 4, each with status
            // 0. Status opens the panel instead.
            switch (item.getId()) {
                case ACTION_EDIT:
                    dismissPopups();
                    listener.onAction(1, 0);
                    break;
                case ACTION_COPY:
                    dismissPopups();
                    listener.onAction(4, 0);
                    break;
                case ACTION_DELETE:
                    dismissPopups();
                    listener.onAction(2, 0);
                    break;
                case ACTION_REPLY:
                    dismissPopups();
                    listener.onAction(3, 0);
                    break;
                case ACTION_STATUS:
                    dismissPopups();
                    // The panel opens at the last menu's anchor with the status type worked out
                    // for that comment.
                    panel.show(anchorView, menuType);
                    break;
                default:
                    break;
            }
        }
    };

    private CooperationPanel.PanelListener panelListener = new CooperationPanel.PanelListener() {
        @Override
        public void onStateSelected(int item) {
            if (listener != null) {
                // Reports code 5 together with the state the user chose.
                listener.onAction(ACTION_STATUS, item);
            }
            panel.dismiss();
        }

        @Override
        public void onBack() {
            // Back closes the panel and rebuilds the menu for the same comment and anchor.
            panel.dismiss();
            showLastMenu();
        }
    };

    /**
     * action is 1 edit, 2 delete, 3 reply, 4 copy or 5 set status; status is the chosen state for
     * 5 and 0 otherwise.
     */
    interface ActionListener {
        void onAction(int action, int status);
    }

}
