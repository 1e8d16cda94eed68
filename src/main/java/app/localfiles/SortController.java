/*
 * Keeps a six-value sort mode for the local file list and shows it as a three-row menu (name,
 * date, size), in a popover on tablets or a bottom popup on phones. The constructor builds both
 * windows around one MoreMenuPanel view, then buildItems inflates a header and three rows. A tap
 * on a row goes through onItemSelected, which changes sortMode, then refreshItems, which redraws
 * arrows and colours, calls the listener and resets accessibility roles. showAt and updatePosition
 * place whichever window DisplayUtil.isPad selects, and currentPopup, isShowing5 and dismiss make
 * the same choice.
 */
package app.localfiles;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import app.menu.MoreMenuPanel;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.module.AppController;
import popup.anchor.AnchorLayoutUtils;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;

/**
 * 本地文件排序控制器
 */
public class SortController {
	/** 排序菜单ID */
	private final int menuId = 0xe9;
	/**
	 * Single menu panel whose view is the content of both windows; rows are added to it once, by
	 * buildItems.
	 */
	MoreMenuPanel menu;
	/**
	 * Tablet window; the popup on the next line is the phone window. The constructor creates both
	 * on any device, but showAt only opens the one matching isPad.
	 */
	UIPopoverFragment popover;
	UIPopupFragment popup;

	/**
	 * Returns popover when DisplayUtil.isPad is true, else popup; dismiss uses it so only the
	 * window showAt could have opened is closed.
	 */
	private UIPopupFragment currentPopup() {
		if (DisplayUtil.isPad()) {
			return popover;
		} else {
			return popup;
		}
	}

	/**
	 * 排序状态
	 * 
	 * <pre>
	 * 共6种排序方式：
	 * 0.文件名称 升序
	 * 1.文件名称 降序
	 * 2.修改时间 升序
	 * 3.修改时间 降序
	 * 4.文件大小 升序
	 * 5.文件大小 降序
	 * </pre>
	 */
	int sortMode;

	/** 升序、降序 */
	boolean isAscending() {
		// Even modes are ascending. A value outside 0..5 counts as descending here, e.g. 6 gives
		// false.
		return (sortMode == 0) || (sortMode == 2) || (sortMode == 4);
	}

	/** 以什么方式升序、降序，名称、时间、大小 */
	int sortField() {
		// Maps the mode to the field index that onItemSelected compares with row positions: 0-1
		// give 0 (name), 2-3 give 1 (date), 4-5 give 2 (size). Any other value, negative or 6 and
		// above, falls through to 0.
		if ((sortMode < 4) && (sortMode >= 2)) {
			return 1;
		} else if ((sortMode < 6) && (sortMode >= 4)) {
			return 2;
		}
		return 0;
	}

	/**
	 * Returns the localized name of the current field; a mode outside 0..5 gives an empty string,
	 * while sortField maps the same value to name.
	 */
	public String sortLabel() {
		if ((sortMode == 0) || (sortMode == 1)) {
			return FmResource.getString(R.string.hm_sort_name);
		}
		if ((sortMode == 2) || (sortMode == 3)) {
			return FmResource.getString(R.string.hm_sort_date);
		}
		if ((sortMode == 4) || (sortMode == 5)) {
			return FmResource.getString(R.string.hm_sort_size);
		}
		return "";
	}

	public interface SortChangeListener {
		public void onSortChanged(int sortMode);
	}

	/** 排序状态变更监听 */
	private SortChangeListener listener;

	/**
	 * The listener is stored before buildItems runs, and buildItems ends in refreshItems, so the
	 * listener is called once with initSortMode during construction. The panel is built with
	 * different flags on a phone than on a tablet.
	 */
	public SortController(int initSortMode, SortChangeListener listener) {
		sortMode = initSortMode;
		this.listener = listener;
		if (DisplayUtil.isPad() == true) {
			menu = new MoreMenuPanel(false, false, false);
		} else {
			menu = new MoreMenuPanel(false, true, true);
		}
		popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), menu.getView2(), false, false);
		popup = UIPopupFragment.create(AppController.getInstance().getActivity(), menu.getView2(),"local_list_sort", true, false);
		if (DisplayUtil.isPad() == true) {
			popover.setContentView(menu.getView2());
		}

		// Every row below is added to this group through menuId, so the group must exist before
		// buildItems runs.
		MenuGroup sortGroup = new MenuGroup(menuId, FmResource.getString(R.string.fm_menu_sort));
		sortGroup.setShowDivider(false);
		sortGroup.setShowDivider(false);
		menu.addGroup(sortGroup);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popover.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		menu.getListView2().setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				return;
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// A touch outside the list closes whichever window is open; each window is checked with
		// isShowing before dismiss is called.
		menu.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
			@Override
			public void onTouchOutside() {
				if (popover.isShowing()) {
					popover.dismiss();
				}
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
		});
		buildItems();
	}

	/**
	 * Row views kept so refreshItems can restyle them; only buildItems sets them, so refreshItems
	 * must not run before it.
	 */
	View nameItem;
	View dateItem;
	View sizeItem;

	/**
	 * Inflates a header (its arrow hidden) and three rows from the same layout, adds them under
	 * menuId with item ids 0 to 3, and wires each row's click to its field index.
	 */
	void buildItems() {
		View headerView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
		// The 24dp header height is the same constant showAt adds to three item heights for its
		// default height.
		headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(24.0F)));
		((UIThemeTextView) headerView.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.fm_menu_sort));
		((UIThemeTextView) headerView.findViewById(R.id.fm_sort_item_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_caption_12sp)));
		((UIThemeTextView) headerView.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_text_t3);
		headerView.findViewById(R.id.fm_sort_item_order).setVisibility(View.INVISIBLE);
		MenuItem2 headerItem = new MenuItem2(0, headerView);
		menu.addItemToGroup(menuId, headerItem);

		// The header gets a click listener that returns at once, so tapping it changes no sort
		// state.
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				return;
			}
		});

		{
			nameItem = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
			dateItem = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
			sizeItem = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_sort_item, null);
			nameItem.setContentDescription(FmResource.getString(R.string.hm_sort_name));
			dateItem.setContentDescription(FmResource.getString(R.string.hm_sort_date));
			sizeItem.setContentDescription(FmResource.getString(R.string.hm_sort_size));
			((UIThemeTextView) nameItem.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.hm_sort_name));
			((UIThemeTextView) dateItem.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.hm_sort_date));
			((UIThemeTextView) sizeItem.findViewById(R.id.fm_sort_item_name)).setText(FmResource.getString(R.string.hm_sort_size));
			// Item ids 1 to 3 differ from the positions 0 to 2 that the click listeners pass to
			// onItemSelected.
			MenuItem2 nameItem2 = new MenuItem2(0x01, nameItem);
			MenuItem2 dateItem2 = new MenuItem2(0x02, dateItem);
			MenuItem2 sizeItem2 = new MenuItem2(0x03, sizeItem);
			menu.addItemToGroup(menuId, nameItem2);
			menu.addItemToGroup(menuId, dateItem2);
			menu.addItemToGroup(menuId, sizeItem2);

			nameItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemSelected(0);
				}
			});

			dateItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemSelected(1);
				}
			});

			sizeItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemSelected(2);
				}
			});
			// Draws the initial arrow and colours for the constructor's sortMode and calls the
			// listener.
			refreshItems();
		}
	}

	/**
	 * Same device test as currentPopup: reports whether the window this device uses is open.
	 */
	public boolean isShowing5() {
		if (DisplayUtil.isPad()) {
			return popover.isShowing();
		} else {
			return popup.isShowing();
		}
	}

	/** 选中了第几个条目 */
	void onItemSelected(int position) {
		// 双击防抖
		if (CommonUtil.isFastDoubleClick()) {
			// A second tap inside the debounce window is ignored: no mode change, no refresh and
			// no listener call.
			return;
		}
		// Tapping the current field flips direction; tapping another field keeps the current
		// direction. E.g. mode 3 (date descending) and a tap on name: field 1 is not 0 and ascend
		// is false, so mode becomes 1. A second tap on name finds field 0 and mode 1, so mode
		// becomes 0.
		boolean ascend = isAscending();
		int field = sortField();
		if (position == 0) {
			// Within the field only mode 1 flips to 0; any other value, including one outside 0..5
			// that sortField maps to 0, becomes 1.
			if (field == position) {
				if (sortMode == 1) {
					sortMode = 0;
				} else {
					sortMode = 1;
				}

			} else if (ascend) {
				sortMode = 0;
			} else {
				sortMode = 1;
			}
			refreshItems();
			return;
		}

		if (position == 1) {
			if (field == position) {
				if (sortMode == 3) {
					sortMode = 2;
				} else {
					sortMode = 3;
				}
			} else if (ascend) {
				sortMode = 2;
			} else {
				sortMode = 3;
			}
			refreshItems();
			return;
		}

		// Only positions 0 to 2 are handled; any other position falls out of the method without
		// refreshing.
		if (position == 2) {
			if (field == position) {
				if (sortMode == 5) {
					sortMode = 4;
				} else {
					sortMode = 5;
				}
			} else if (ascend) {
				sortMode = 4;
			} else {
				sortMode = 5;
			}
			refreshItems();
			return;
		}

	}

	/**
	 * Restyles all three rows from sortMode: the active field's row gets the primary text colour
	 * and a visible arrow, the others a dimmer colour and a hidden arrow. It then notifies the
	 * listener and registers the accessibility getters again, so every mode change, including the
	 * constructor's, reaches the listener.
	 */
	void refreshItems() {
		int field = sortField();
		if (field == 0) {
			((UIThemeTextView) nameItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_primary_text);

			nameItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.VISIBLE);
			// Down arrow and tag 1 for the descending mode, up arrow and tag 2 otherwise; the
			// accessibility getters below read this tag.
			if (sortMode == 1) {
				((UIThemeImageView) nameItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_down);
				((UIThemeImageView) nameItem.findViewById(R.id.fm_sort_item_order)).setTag(1);
			} else {
				((UIThemeImageView) nameItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_up);
				((UIThemeImageView) nameItem.findViewById(R.id.fm_sort_item_order)).setTag(2);
			}
		} else {
			((UIThemeTextView) nameItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_text_t4_text);
			nameItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.INVISIBLE);
		}
		if (field == 1) {
			((UIThemeTextView) dateItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_primary_text);
			dateItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.VISIBLE);
			if (sortMode == 3) {
				((UIThemeImageView) dateItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_down);
				((UIThemeImageView) dateItem.findViewById(R.id.fm_sort_item_order)).setTag(1);
			} else {
				((UIThemeImageView) dateItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_up);
				((UIThemeImageView) dateItem.findViewById(R.id.fm_sort_item_order)).setTag(2);
			}
		} else {
			((UIThemeTextView) dateItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_text_t4_text);
			dateItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.INVISIBLE);
		}
		if (field == 2) {
			((UIThemeTextView) sizeItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_primary_text);
			sizeItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.VISIBLE);
			if (sortMode == 5) {
				((UIThemeImageView) sizeItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_down);
				((UIThemeImageView) sizeItem.findViewById(R.id.fm_sort_item_order)).setTag(1);
			} else {
				((UIThemeImageView) sizeItem.findViewById(R.id.fm_sort_item_order)).setImageResource(R.drawable.nui_ic_arrow_up);
				((UIThemeImageView) sizeItem.findViewById(R.id.fm_sort_item_order)).setTag(2);
			}
		} else {
			sizeItem.findViewById(R.id.fm_sort_item_order).setVisibility(View.INVISIBLE);
			((UIThemeTextView) sizeItem.findViewById(R.id.fm_sort_item_name)).setThemeTextColorAttr(R.attr.theme_color_text_t4_text);
		}
		// With a null listener only the views change.
		if (listener != null) {
			listener.onSortChanged(sortMode);
		}

			// 处理 Accessibility 的 role
			UIAcrRoleUtil.setRadioButtonRole(nameItem, new UIAcrRoleUtil.IStringValueGetter() {
				// Reports the direction for the name row: empty when its arrow is hidden because
				// another field is active, atb_sort_jiangxu when the tag is 1, atb_sort_shengxu
				// for tag 2 or no tag.
				public String getRoleValue() {
					String getValueStr = "";
					UIThemeImageView imagView = (UIThemeImageView) nameItem.findViewById(R.id.fm_sort_item_order);
					if (imagView.getVisibility() == View.VISIBLE) {
						Integer tag = (Integer) imagView.getTag();
						if (tag != null && tag == 1) {
							getValueStr = FmResource.getString(R.string.atb_sort_jiangxu);
						} else {
							getValueStr = FmResource.getString(R.string.atb_sort_shengxu);
						}
					}
					return getValueStr;
				}
			});

			// Same rule as the name row, read from the date row's arrow.
			UIAcrRoleUtil.setRadioButtonRole(dateItem, new UIAcrRoleUtil.IStringValueGetter() {
				public String getRoleValue() {
					String getValueStr = "";
					UIThemeImageView imagView = (UIThemeImageView) dateItem.findViewById(R.id.fm_sort_item_order);
					if (imagView.getVisibility() == View.VISIBLE) {
						Integer tag = (Integer) imagView.getTag();
						if (tag != null && tag == 1) {
							getValueStr = FmResource.getString(R.string.atb_sort_jiangxu);
						} else {
							getValueStr = FmResource.getString(R.string.atb_sort_shengxu);
						}
					}
					return getValueStr;
				}
			});

			// Same rule again, read from the size row's arrow.
			UIAcrRoleUtil.setRadioButtonRole(sizeItem, new UIAcrRoleUtil.IStringValueGetter() {
				public String getRoleValue() {
					String getValueStr = "";
					UIThemeImageView imagView = (UIThemeImageView) sizeItem.findViewById(R.id.fm_sort_item_order);
					if (imagView.getVisibility() == View.VISIBLE) {
						Integer tag = (Integer) imagView.getTag();
						if (tag != null && tag == 1) {
							getValueStr = FmResource.getString(R.string.atb_sort_jiangxu);
						} else {
							getValueStr = FmResource.getString(R.string.atb_sort_shengxu);
						}
					}
					return getValueStr;
				}
			});

	}

	/**
	 * Opens the menu next to anchor. The rect from calculateRect is used with left and top as
	 * position and right and bottom as width and height.
	 */
	public void showAt(View anchor) {
		if (DisplayUtil.isPad() == false) {
			popup.setAnimationStyle(R.style.View_Animation_BtoT);
		}
		// Header plus three rows: e.g. with a 48px item height and dp2px(24) of 72px, the height
		// is 48 * 3 + 72 = 216px.
		int defaultHeight = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height) * 3 + DisplayUtil.dp2px(24.0F);
		Rect rect = AnchorLayoutUtils.calculateRect(currentPopup(), anchor, defaultHeight, menu, false);

		if (DisplayUtil.isPad() == true) {
			Rect rectTh = new Rect();
			anchor.getGlobalVisibleRect(rectTh);
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Moves the visible rect so its top-left is the anchor's screen position while keeping
			// its size: e.g. a visible rect at (10,100) with screen location (10,160) is shifted
			// by (0,60).
			rectTh.offset(location[0] - rectTh.left, location[1] - rectTh.top);
			popover.setShowOnKeyboard(true);
			popover.setShowArrow(true);
			popover.showAtRect(rectTh, rect.right, rect.bottom, 2, 0);
		} else {
			popup.setWidth(rect.right);
			popup.setHeight(rect.bottom);
			// The popup is placed against the bottom-left of the home view's root, with rect.left
			// and rect.top as offsets.
			popup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT, rect.left, rect.top);
		}
	}

	/**
	 * Re-places a window that is already open; it does nothing when anchor is null or this
	 * device's window is closed. It sizes from menu.getContentHeight instead of the fixed default
	 * showAt uses.
	 */
	public void updatePosition(View anchor) {
		if (anchor == null) {
			return;
		}
		if (DisplayUtil.isPad() == true) {
			if (!popover.isShowing()) {
				return;
			}
		} else {
			if (!popup.isShowing()) {
				return;
			}
		}
		int defaultHeight = menu.getContentHeight();
		if (DisplayUtil.isPad() == true) {
			Rect rect = AnchorLayoutUtils.calculateRect(popover, anchor, defaultHeight, menu, false);
			Rect rectTh = new Rect();
			anchor.getGlobalVisibleRect(rectTh);
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			rectTh.offset(location[0] - rectTh.left, location[1] - rectTh.top);
			popover.update(rectTh, rect.right, rect.bottom);
		} else {
			Rect rect = AnchorLayoutUtils.calculateRect(popup, anchor, defaultHeight, menu, false);
			popup.setWidth(rect.right);
			popup.setHeight(rect.bottom);
			// On phones the popup is shown again with showAtLocation rather than updated in place.
			popup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT, rect.left, rect.top);
		}
	}

	/**
	 * Closes this device's window if it is open; a null window makes this a no-op.
	 */
	public void dismiss() {
		if (currentPopup() == null) {
			return;
		}
		if (currentPopup().isShowing()) {
			currentPopup().dismiss();
		}
	}
}
