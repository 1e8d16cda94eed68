/*
 * Builds one action menu for a file entry and shows it near an anchor view. On pads it is a
 * popover with an arrow; on other devices it is a popup anchored at the bottom. Both wrap the same
 * MoreMenuPanel. Callers register toolbar items with addEntry, then call showFor with an item
 * state and an anchor. showFor checks permissions for some file types, stores the state and
 * anchor, and rebuilds menu group 0 through updateForItem before sizing and showing the window.
 * The stored state and anchor are reused by refresh, updateLocation, the info row and the
 * document-info callback, which reopens the menu when that screen returns.
 */
package com.fx.app.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultHandlerBase;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;

import analytics.Analytics;
import app.module.AppController;
import ui.DeviceIdProvider;
import ui.DisplayUtil;
import app.docinfo.DocumentInfoModule;
import app.files.FileRecord;
import app.menu.ItemClickListener;
import app.menu.MarginMenuItem;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import app.cloud2.CloudPermissions;
import popup.anchor.AnchorLayoutUtils;
import app.file.StoragePaths;
import theme.ThemeUtil2;

import java.util.ArrayList;

public class FileActionPopup {
    /**
     * Inflated info row layout; the file preview view sits inside rootLayout, its
     * root_recycler_view child, and is rebuilt on every updateForItem.
     */
    ViewGroup infoRoot;
    RelativeLayout rootLayout;
    /**
     * The info row wrapped as a menu item; it is removed and re-added to group 0 on each update so
     * it stays ahead of the entries.
     */
    MenuItem2 menuItem;

	/**
	 * Pairs a registered ToolbarItem with the menu view that represents it; the view is added to
	 * the panel only when target.isEnabled returns true for the shown item.
	 */
	static class MenuEntry {
		ToolbarItem target;
	    MenuItem2 view;
	}

	MoreMenuPanel menuPanel;
    UIPopoverFragment popover;
    UIPopupFragment popupWindow;
    
    View anchorView;
    /**
     * State of the file the menu was last shown for; it is set only by showFor after its
     * permission checks pass, and refresh, requestDocInfo and the info row handler read it, so it
     * must be non-null there.
     */
    ToolbarItem.ToolbarItemState currentItem;
    
    /**
     * Set to true when the info row opens the document-information screen.
     */
    boolean docInfoPending;

    /**
     * Registration order here is the order in which enabled entries appear below the info row.
     */
    ArrayList<MenuEntry> entries = new ArrayList<>();

	FileActionPopup() {
	    // Pads and phones get panels built with different flags; both windows are created, but
	    // only the one matching the device type is shown.
	    boolean isPad = DisplayUtil.isPad();
	    if (isPad) {
	    	menuPanel = new MoreMenuPanel(false, false, false);
	    }
	    else {
	    	menuPanel = new MoreMenuPanel(false, true, true);
	    }

	    // Both windows wrap the same panel view; isPopupShowing, hidePopup and showFor choose
	    // between them with DisplayUtil.isPad.
	    popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), menuPanel.getView2(), false, false);
	    popupWindow = UIPopupFragment.create(AppController.getInstance().getActivity(), menuPanel.getView2(), "read_frame_view_bar", true, false);
	    if (DisplayUtil.isPad()) {
	        popover.setContentView(menuPanel.getView2());
	    }

	    // Every menu row, the info row and all entries, goes into this group with id 0.
	    MenuGroup group = new MenuGroup(0, "");
	    group.setShowDivider(false);
	    group.setShowDivider(false);
	    menuPanel.addGroup(group);
	    ListView listView = menuPanel.getListView2().getListView();
	    // Lets focusable children inside rows take focus; the list itself gets focus only when no
	    // descendant wants it.
	    listView.setItemsCanFocus(true);
	    listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	    setupInfoItem();
        // Touching outside the list closes whichever window is open; each is checked so dismiss is
        // called only on a shown window.
        menuPanel.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (popover.isShowing()) {
                    popover.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        popover.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

	}

	/**
	 * Creates the first menu row, which shows a file preview and opens the document-information
	 * screen when tapped.
	 */
	void setupInfoItem() {
	    infoRoot = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_doc_info_item, null);
	    rootLayout = infoRoot.findViewById(R.id.root_recycler_view);
	    menuItem = new MenuItem2(0, infoRoot);
        menuItem.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item2) {
                FileRecord rec = currentItem.data;
                // Document info opens only for local files: type not 19 or 20, no remote ids, and
                // a label that does not begin with the cache path; otherwise the tap does nothing
                // and the menu stays open.
                if (rec.type != 19 &&
                                rec.type != 20 &&
                                !rec.hasRemoteIds() &&
                                !currentItem.label.startsWith(StoragePaths.getCachePath()))
                {
                    DocumentInfoModule doc = (DocumentInfoModule) AppController.getInstance().findModule("DocumentInformation");
                    docInfoPending = true;
                    // When the information screen reports back, success or not, the menu is shown
                    // again for the same item and anchor.
                    doc.openDocumentInfo(currentItem, anchorView, new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void v1, Void v2, Void v3) {
                            showFor(currentItem, anchorView);
                        }
                    });
                    // The menu is hidden only after openDocumentInfo has been handed the anchor,
                    // since the anchor must still be valid at that point.
                    hidePopup();
                    Analytics.logEvent("DocMgr_DocOp_Property");
                    return;
                }
            }

        });


	}

	/**
	 * Reports only the window for the current device type; the other window is not consulted.
	 */
	public boolean isPopupShowing() {
		boolean showing = false;
		if (DisplayUtil.isPad()) {
			showing = popover.isShowing();
		} else {
			showing = popupWindow.isShowing();
		}
		return showing;
	}

	/**
	 * Rebuilds group 0 for the given file: first the info row, then each registered entry that is
	 * enabled for this state.
	 */
	void updateForItem(ToolbarItem.ToolbarItemState state) {
		// Removing first keeps the info row from being added twice on repeated calls.
		menuPanel.removeItemFromGroup(0, menuItem.getId());
		int type = state.data.type;
		// Items of type 17 or 15 get no info row, so their menu starts with the entries.
		if (type != 17 && type != 15)
		{
			menuPanel.addItemToGroup(0, menuItem);
			// In either branch the old preview is dropped and a new view is built from state.data,
			// so the row always shows the current file.
			if (rootLayout.getChildCount() < 1) {

			    rootLayout.removeAllViews();
			    infoRoot.clearFocus();
			    View newView = FmRecyclerFileListAdapter.createItemView(state.data);
			    rootLayout.addView(newView);

			}else {
                rootLayout.removeAllViews();
                infoRoot.clearFocus();
                View newView = FmRecyclerFileListAdapter.createItemView(state.data);
                rootLayout.addView(newView);

			}
            // The row's content was just replaced, so it is laid out and redrawn again.
            infoRoot.requestLayout();
            infoRoot.invalidate();
		}

		// Every entry view is removed, enabled or not, so entries disabled for this item do not
		// linger from a previous one.
		for (int i = 0; i < entries.size(); i++) {
		    MenuEntry entry = entries.get(i);
		    menuPanel.removeItemFromGroup(0, entry.view.getId());
		}

	    for (int i = 0; i < entries.size(); i++) {
	        final MenuEntry entry = entries.get(i);
	        if (entry.target.isEnabled(state)) {
	            menuPanel.addItemToGroup(0, entry.view);
	            entry.target.refresh(state);
	            // The listener is replaced on each update so it captures this call's state rather
	            // than an earlier one; a tap hides the menu first.
	            entry.view.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item2) {
                        hidePopup();
                        entry.target.isVisible(state);
                    }
	            });
	        }
	    }


	}

	/**
	 * Registers an item without showing it; it appears on the next updateForItem. The item's own
	 * view from getState is used when present, otherwise a MarginMenuItem is built from its tag,
	 * text and icon. Returns true in every case.
	 */
	boolean addEntry(ToolbarItem toolbarItem) {
	    MenuEntry entry = null;
	    MenuItem2 itemView = toolbarItem.getState();
	    if (itemView == null) {
	        MarginMenuItem menuItem = new MarginMenuItem(AppController.getInstance().getContext(),
	                            toolbarItem.getTag(), toolbarItem.getText(), toolbarItem.getIcon(), null);
	        menuItem.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
	        menuItem.setDividerVisible(false);
	        itemView = menuItem;
	    }
	    entry = new MenuEntry();
	    entry.target = toolbarItem;
	    entry.view = itemView;
	    entries.add(entry);
	    return true;
	}

    /**
     * Shows or hides the paid badge icon on the first entry whose tag equals itemId; nothing
     * changes when no entry matches.
     */
    public void setPaidVisible(int itemId, boolean visible) {
        for (int i = 0; i < entries.size(); i++) {
            MenuEntry entry = entries.get(i);
            if (entry.target.getTag() == itemId) {
                entry.view.getFocusView().findViewById(R.id.menu_item_icon_paid).setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    /**
     * Dismisses only the window for the current device type, and only when it is showing.
     */
    public void hidePopup() {
        if (isPopupShowing()) {
            if (DisplayUtil.isPad()) {
                popover.dismiss();
            }
            else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Re-runs showFor with the stored item and anchor; before the first show both are null, so
     * showFor returns and nothing appears.
     */
    public void refresh() {
        showFor(currentItem, anchorView);
    }

    /**
     * Shows the menu for data near viewAnchor, or returns without change when either is null or a
     * required permission check fails.
     */
    public void showFor(ToolbarItem.ToolbarItemState data, View viewAnchor) {
        if (data == null || viewAnchor == null) {
            return;
        }

        // Some item types need a permission before the menu may be shown
        switch (data.data.type) {
			// Types 1, 4 and 12 need the secondary permission, 6 and 7 need the cloud-service
			// permission for the service named in remark, and 17 needs cloud access; type 3 and
			// any other type show without a check.
			case 1:
			case 4:
			case 12: {
                if (!CloudPermissions.checkSecondaryPermission(true)) {
                    return;
                }
			    break;
			}
            case 6:
            case 7:
				if (!CloudPermissions.checkCloudServicePermission(data.data.remark, true)) {
					return;
				}
                break;
			case 3: {
				break;
			}
            case 17: {
				if (!CloudPermissions.checkCloudAccess(true)) {
					return;
				}
                break;
            }
        }

        // Stored only after the checks pass, so a refused show leaves the previous item and anchor
        // in place.
        currentItem = data;
        anchorView = viewAnchor;
        updateForItem(data);

        if (!DisplayUtil.isPad()) {
            // The phone popup slides in from bottom to top.
            popupWindow.setAnimationStyle(R.style.View_Animation_BtoT);
        }

        if (DisplayUtil.isPad()) {
            // Height is measured for the width the popover may take; calculateRect's right and
            // bottom are then passed on as the window's width and height, not as edges.
            int width = AnchorLayoutUtils.getAvailableWidth(popover);
            int height =
                        menuPanel.getContentHeightForWidth(width);
            Rect rect = AnchorLayoutUtils.calculateRect(popover, viewAnchor, height, menuPanel, false);
            Rect visible = new Rect();
            viewAnchor.getGlobalVisibleRect(visible);

            // getGlobalVisibleRect is relative to the window, so when not full screen the rect is
            // moved to the anchor's screen location. For example, a visible rect at left 100, top
            // 50 with screen location 100, 74 is offset by 0, 24.
            if (!DisplayUtil.isFullScreen()) {
                int[] loc = new int[2];
                viewAnchor.getLocationOnScreen(loc);
                visible.offset(loc[0] - visible.left, loc[1] - visible.top);
            }
            popover.setShowOnKeyboard(true);
            popover.setShowArrow(true);
            popover.showAt(visible, rect.right, rect.bottom, 0, 0);
        } else {
            int width = AnchorLayoutUtils.getAvailableWidth(popupWindow);
            int height =
                        menuPanel.getContentHeightForWidth(width);
            Rect rect = AnchorLayoutUtils.calculateRect(popupWindow, viewAnchor, height, menuPanel, false);
            popupWindow.setWidth(rect.right);
            popupWindow.setHeight(rect.bottom);
            // Placed from the bottom-left corner of the home root view, so rect.left and rect.top
            // act as offsets from that corner.
            popupWindow.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT,
                                rect.left, rect.top);
        }

    }

    /**
     * Opens document information with the same checks and steps as the info row's tap handler,
     * except that docInfoPending is not set; currentItem must already be set.
     */
    public void requestDocInfo() {
            FileRecord rec = currentItem.data;
            if (rec.type != 19 &&
                            rec.type != 20 &&
                            !rec.hasRemoteIds() &&
                            !currentItem.label.startsWith(StoragePaths.getCachePath()))
            {
                DocumentInfoModule doc = (DocumentInfoModule) AppController.getInstance().findModule("DocumentInformation");
                doc.openDocumentInfo(currentItem, anchorView, new ResultHandlerBase<Void, Void, Void>() {
                    @Override
                    public void onResult(boolean success, Void v1, Void v2, Void v3) {
                        showFor(currentItem, anchorView);
                    }
                });
                hidePopup();
                Analytics.logEvent("DocMgr_DocOp_Property");
                return;
            }

    }

    /**
     * Removes the first entry whose target is the same instance as item; its view stays in the
     * panel until the next updateForItem.
     */
    void removeEntry(ToolbarItem item) {
        for (int i = 0; i < entries.size(); i++) {
            final MenuEntry entry = entries.get(i);
            if (entry.target == item) {
                entries.remove(i);
                return;
            }
        }
    }

    /**
     * Repositions the open menu against the stored anchor, for example after the anchor has moved.
     */
    void updateLocation() {
        placeAt(anchorView);
    }

    /**
     * Only moves a window that is already showing; a null anchor or a closed window returns
     * without change.
     */
    void placeAt(View anchor) {
        if (anchor == null) {
            return;
        }

        if (DisplayUtil.isPad()) {
            if (!popover.isShowing()) {
                return;
            }
        } else {
            if (!popupWindow.isShowing()) {
                return;
            }
        }


        if (DisplayUtil.isPad()) {
            int width = AnchorLayoutUtils.getAvailableWidth(popover);
            int height =
                        menuPanel.getContentHeightForWidth(width);
            Rect rect = AnchorLayoutUtils.calculateRect(popover, anchor, height, menuPanel, false);
            // A negative left edge means no placement fits beside the anchor, so the popover is
            // closed instead of moved.
            if (rect.left < 0) {
                hidePopup();
                return;
            }
            Rect visible = new Rect();
            // Unlike showFor, this always converts the anchor rect to screen coordinates, full
            // screen or not.
            anchor.getGlobalVisibleRect(visible);
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            visible.offset(loc[0] - visible.left, loc[1] - visible.top);
            popover.update(visible, rect.right, rect.bottom);

        } else {
            int width = AnchorLayoutUtils.getAvailableWidth(popupWindow);
            int height =
                        menuPanel.getContentHeightForWidth(width);
            Rect rect = AnchorLayoutUtils.calculateRect(popupWindow, anchor, height, menuPanel, false);
            popupWindow.setWidth(rect.right);
            popupWindow.setHeight(rect.bottom);
            // On phones the popup is placed again with showAtLocation, using the size just
            // computed.
            popupWindow.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT,
                                rect.left, rect.top);
        }
    }

    /**
     * Dismisses the popover whatever the device type and whether or not it is showing.
     */
    void dismissPopover() {
        UIPopupFragment fragment = popover;
        if (fragment != null) {
            fragment.dismiss();
        }
    }
}
