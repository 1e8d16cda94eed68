/*
 * Shows a three-row single-choice menu (all, shared by you, shared by others) as an arrowed
 * popover on tablets or a bottom-anchored popup on phones. Both popups wrap the same
 * MoreMenuPanel, and DisplayUtil.isPad() picks one at each call. The constructor builds the panel,
 * group 1 and its rows, and show() sizes and places the active popup. A row click records the row
 * index, moves the check mark, reports a sort order to SortListener and dismisses the menu. Rows
 * are numbered 0 to 2, while the listener and getSortOrder use a separate order numbering;
 * indexToSortOrder and sortOrderToIndex translate between the two.
 */
package com.fx.module.cooperation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.util.res.FmResource;

import popup.anchor.AnchorLayoutUtils;
import app.module.AppController;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

public class SortPopupController {
    private final int sortKind;
    UIPopupFragment popup;
    UIPopoverFragment popover;
    MoreMenuPanel content;
    private SortListener listener;
    private int sortIndex;

    View allItemView;
    MenuItem2 allItem;

    View sharedByYouView;
    MenuItem2 sharedByYouItem;

    View sharedByOthersView;
    MenuItem2 sharedByOthersItem;

    private UIPopupFragment currentPopup() {
        if (DisplayUtil.isPad()) {
            return popover;
        }
        return popup;
    }

    /**
     * Row index to sort order: row 0 gives 2, row 1 gives 0, and row 2 or anything else gives 1.
     */
    private int indexToSortOrder(int index) {
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Reverse mapping: order 0 selects row 1 and order 1 selects row 2; order 2 or any unknown
     * order, such as 5, selects row 0, so getSortOrder then reports 2.
     */
    private int sortOrderToIndex(int order) {
        switch (order) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    void dismissPopup() {
        if (DisplayUtil.isPad()) {
            popover.dismiss();
        } else {
            popup.dismiss();
        }
    }

    public int getSortOrder() {
        return indexToSortOrder(sortIndex);
    }

    /**
     * The panel must exist before either popup because both are created around content.getView2(),
     * and group 1 must be added before buildItems puts rows into it.
     */
    SortPopupController(int sortOrder, SortListener listener) {
        this.sortKind = 1;
        this.listener = listener;
        this.sortIndex = sortOrderToIndex(sortOrder);
        if (DisplayUtil.isPad()) {
            content = new MoreMenuPanel(false, false, false);
        } else {
            content = new MoreMenuPanel(false, true, true);
        }
        popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), content.getView2(), false, false);
        popup = UIPopupFragment.create(AppController.getInstance().getActivity(), content.getView2(), "share_filter_sort", true, false);
        if (DisplayUtil.isPad()) {
            popover.setContentView(content.getView2());
        }
        // Touching outside the list dismisses whichever popup matches the device type.
        content.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                currentPopup().dismiss();
            }
        });
        MenuGroup group = new MenuGroup(1, "");
        group.setShowDivider(false);
        group.setShowDivider(false);
        content.addGroup(group);
        buildItems();
    }

    /**
     * Each row inflates the same layout and always carries the check icon, whose visibility
     * refreshSelection toggles. Menu item ids run 1 to 3, while the click handlers pass row
     * indexes 0 to 2.
     */
    void buildItems() {
        allItemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
        sharedByYouView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
        sharedByOthersView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
        ((TextView) allItemView.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.nui_string_all));
        ((TextView) sharedByYouView.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.nui_shared_by_you));
        ((TextView) sharedByOthersView.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.nui_shared_by_others));
        ((ImageView) allItemView.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_saveas_selected_icon);
        ((ImageView) sharedByYouView.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_saveas_selected_icon);
        ((ImageView) sharedByOthersView.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_saveas_selected_icon);
        allItem = new MenuItem2(1, allItemView);
        sharedByYouItem = new MenuItem2(2, sharedByYouView);
        sharedByOthersItem = new MenuItem2(3, sharedByOthersView);
        content.addItemToGroup(1, allItem);
        content.addItemToGroup(1, sharedByYouItem);
        content.addItemToGroup(1, sharedByOthersItem);
        allItem.setContentDescription(FmResource.getString(R.string.nui_string_all));
        sharedByYouItem.setContentDescription(FmResource.getString(R.string.nui_shared_by_you));
        sharedByOthersItem.setContentDescription(FmResource.getString(R.string.nui_shared_by_others));
        allItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortPopupController.this.onItemSelected(0);
            }
        });
        sharedByYouView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortPopupController.this.onItemSelected(1);
            }
        });
        sharedByOthersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortPopupController.this.onItemSelected(2);
            }
        });
        // Shows the check for the index set in the constructor before the menu is first displayed.
        refreshSelection();
    }

    /**
     * Ignores taps that CommonUtil treats as a fast double click. The listener receives the order,
     * not the row: tapping the second row (index 1) reports 0. The popup is dismissed even when no
     * listener is set.
     */
    void onItemSelected(int kind) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        sortIndex = kind;
        refreshSelection();
        if (listener != null) {
            listener.onSortSelected(indexToSortOrder(sortIndex));
        }
        dismissPopup();
    }

    void refreshSelection() {
        // INVISIBLE rather than GONE keeps each icon's space, so rows keep their layout when the
        // check moves.
        allItemView.findViewById(R.id.fm_sort_item_order).setVisibility(this.sortIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        sharedByYouView.findViewById(R.id.fm_sort_item_order).setVisibility(this.sortIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        sharedByOthersView.findViewById(R.id.fm_sort_item_order).setVisibility(this.sortIndex == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    void show(View anchor) {
        if (!DisplayUtil.isPad()) {
            popup.setAnimationStyle(R.style.View_Animation_BtoT);
        }
        // Height for three rows plus 2dp, shadow padding on both sides and the slider; with 48px
        // rows, 4px for 2dp and 8px padding, that is 144 + 4 + 16 = 164 before the slider.
        int h = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height) * 3 + DisplayUtil.dp2px(2.0F) + content.getShadowPadding() * 2;
        h += UIActionListView.getSliderHeight();
        Rect rect = AnchorLayoutUtils.calculateRect(currentPopup(), anchor, h, content, false);
        if (DisplayUtil.isPad()) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            popover.setShowOnKeyboard(true);
            popover.setShowArrow(true);
            // calculateRect's right and bottom are passed where a width and height are expected,
            // here and in the phone branch below.
            popover.showAtRect(anchorRect, rect.right, rect.bottom, 2, 0);
        } else {
            popup.setWidth(rect.right);
            popup.setHeight(rect.bottom);
            // Phones place the popup from the bottom-left corner of the home view's root, offset
            // by rect.left and rect.top.
            popup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.LEFT | Gravity.BOTTOM, rect.left, rect.top);
        }
    }

    /**
     * Does nothing unless the active popup exists and is showing.
     */
    public void hide() {
        if (currentPopup() != null && currentPopup().isShowing()) {
            currentPopup().resetLayout();
        }
    }

    /**
     * Receives the sort order value, not the row index.
     */
    public interface SortListener {
        void onSortSelected(int sort);
    }
}
