/*
 * Runs a page tool that lets plugin tools place pins on PDF pages, keeping one PinLayer per plugin
 * toolId in the pins list. addPin registers a layer together with a submenu entry and popup
 * entries for text and blank selection. Clicks on those entries pass through
 * JSC_Util.checkCloudServer and, on success, either toggle this tool or send a preCreatePin event.
 * Every outgoing event is built by sendPinEvent and handed to JSC_ToolHandler.handleJniEvent. A
 * single pinsVisible flag, shared by all layers, decides whether onDraw paints any pins and
 * whether the show or the hide popup entry is offered.
 */
package com.fx.module.cpdf.jscore;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.module.AppController;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.modules.textselect.BlankSelectToolHandler;
import com.zaltero.uiextensions.modules.textselect.TextSelectToolHandler;
import com.zaltero.uiextensions.modules.textselect.ExtensionMenuListener;
import com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem;
import com.fx.app.event.ActivityListener;
import com.fx.app.old.DM_Event;
import com.fx.data.ResultHandlerBase;
import com.fx.util.res.FmResource;
import app.ui.support.CommonUtil;

import java.util.ArrayList;

class JSC_PinToolMgr implements ToolHandler {
	/**
	 * Shared by every layer: when false, onDraw paints nothing, and it picks which of the show
	 * (101) and hide (102) popup entries is offered.
	 */
	boolean pinsVisible = true;
	JSC_ToolHandler toolHandler;
	/**
	 * Set by togglePinTool when the tool is activated; _onTouchEvent reads its toolId, so a tap
	 * only works after a toggle has set it.
	 */
	PinLayer currentPin;
	/**
	 * Raw list of PinLayer objects; addPin, removeAllPins, getFirstPin, findPin and
	 * onDocumentChanged hold its lock while using it.
	 */
	ArrayList pins = new ArrayList();

	JSC_PinToolMgr(JSC_ToolHandler handler) {
		toolHandler = handler;
		// The back key is handled only while this object is the current tool handler.
		AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {
			@Override
			public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
				// The back key leaves the pin tool if it is active
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The loop body does not depend on i, so the result is the same as a single
					// check, made only when at least one layer exists; with an empty list the key
					// is not consumed.
					for (int i = 0; i < pins.size(); i++) {
						if (AppController.getInstance().getReader().getUiManager().getCurrentToolHandler() == JSC_PinToolMgr.this) {
							AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
							// Clearing the handler and calling changeState(1) is the same exit
							// sequence that _onTouchEvent uses after a pin is requested.
							AppController.getInstance().getReader().getUiManager().changeState(1);
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onActivate() {
	}

	/**
	 * Both the single-tap and long-press paths reach this method; the type argument (1 or 2) does
	 * not change what it does.
	 */
	public boolean _onTouchEvent(int pageIndex, MotionEvent motionEvent, int type) {
		int action = motionEvent.getAction();

		PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
		// The display point is converted in place to page-view coordinates. Only ACTION_DOWN
		// converts it again to PDF space.
		AppController.getInstance().getReader().getViewCtrl().convertDisplayViewPtToPageViewPt(point, point, pageIndex);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				PointF pdfPoint = new PointF(point.x, point.y);
				AppController.getInstance().getReader().getViewCtrl().convertPageViewPtToPdfPt(pdfPoint, pdfPoint, pageIndex);
				// Requests a pin for the tool chosen by the last togglePinTool. The tool is then
				// left at once, so each activation places at most one pin.
				notifyPreCreatePin(currentPin.toolId, pageIndex, pdfPoint);
				AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
				AppController.getInstance().getReader().getUiManager().changeState(1);
				break;
		}
		return true;
	}

	/**
	 * isShow null means the state comes from the clicked entry's id: 101 (show) gives visible, and
	 * any other id, such as 102, gives hidden. A non-null isShow sets the state directly.
	 */
	void switchPinMenu(PinLayer pinLayer, ExtensionMenuItem menu, Boolean isShow) {
		String toolId = pinLayer.toolId;
		PluginPanelItem item = toolHandler.mPluginPanel.findItemByName(toolId);
		if (item != null) {
			// The plugin's HTML view is loaded, if it is not already, before the visibility event
			// is sent, so that view exists to receive it.
			toolHandler.mPluginPanel.lazyLoadHtmlView(item);
		}
		if (isShow == null) {
			int id = menu.getEntry().getId();
			if (id == 101) {
				pinsVisible = true;
			} else {
				pinsVisible = false;
			}
		} else {
			if (isShow) {
				pinsVisible = true;
			} else {
				pinsVisible = false;
			}
		}

		BlankSelectToolHandler blankSelectToolHandler = (BlankSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("BlankSelect Tool");
		TextSelectToolHandler textSelectToolHandler = (TextSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("TextSelect Tool");
		// The clicked entry is swapped for the entry that matches the new state. For example,
		// clicking hide (102) sets pinsVisible false, removes hideMenu and adds showPinsItem. Only
		// the text-select handler's list is changed here.
		textSelectToolHandler.removeExtensionMenuItem(menu);
		if (pinsVisible) {
			textSelectToolHandler.addExtensionMenuItem(pinLayer.hidePinsItem);
		} else {
			textSelectToolHandler.addExtensionMenuItem(pinLayer.showPinsItem);
		}
		AppController.getInstance().getReader().getViewCtrl().invalidate();
		notifyPinsVisibleChanged(toolId);
	}

	@Override
	public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onDraw(int canvasWidth, Canvas canvas) {
		// While pins are hidden, no layer is drawn.
		if (!pinsVisible) return;
		for (int i = 0; i < pins.size(); i++) {
			((PinLayer) pins.get(i)).drawPins(AppController.getInstance().getReader().getViewCtrl(), canvasWidth, canvas);
		}
	}

	/**
	 * Packs one event for the plugin side: type 101, name as the event name, and slots 0 to 3
	 * holding toolid, pageIndex, point and data in that order.
	 */
	void sendPinEvent(String toolid, String name, int pageIndex, PointF point, String data) {
		DM_Event event = new DM_Event();
		event.mType = 101;
		event.mNM = name;
		event.mDatas.setValue(0, toolid);
		event.mDatas.setValue(1, pageIndex);
		event.mDatas.setValue(2, point);
		event.mDatas.setValue(3, data);
		toolHandler.handleJniEvent(event, null, null);
	}

	void notifyPreCreatePin(String toolId, int pageIndex, PointF point) {
		sendPinEvent(toolId, "preCreatePin", pageIndex, point, null);
	}

	void notifyDeletePin(String toolId, int pageIndex, PointF point) {
		sendPinEvent(toolId, "deletePin", pageIndex, point, null);
	}

	void notifyActivePin(String toolId, int pageIndex, PointF point) {
		sendPinEvent(toolId, "activePin", pageIndex, point, null);
	}

	void notifyMovedPin(String toolId, int pageIndex, PointF point, String data) {
		sendPinEvent(toolId, "movedPin", pageIndex, point, data);
	}

	void notifyPinsVisibleChanged(String toolId) {
		// This event is not tied to a page, so it sends page 0, a zero point and an empty data
		// string.
		sendPinEvent(toolId, "pinsVisibleChanged", 0, new PointF(), "");
	}

	@Override
	public void onDeactivate() {
		// Clears the selected look on each layer's submenu entry; layers whose entry was never
		// created (pluginInfo null) are skipped.
		for (int i = 0; i < pins.size(); i++) {
			if (((PinLayer) pins.get(i)).pluginInfo != null) {
				((PinLayer) pins.get(i)).pluginInfo.setSelected(false);
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
		// Both gestures end in the same handling; see _onTouchEvent.
		return _onTouchEvent(pageIndex, motionEvent, 1);
	}

	@Override
	public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
		return _onTouchEvent(pageIndex, motionEvent, 2);
	}

	@Override
	public String getType() {
		return "JSCorePinTool";
	}

	@Override
	public boolean isContinueAddAnnot() {
		return false;
	}

	@Override
	public void setContinueAddAnnot(boolean continueAddAnnot) {
	}

	class PinMenuClickListener implements ItemClickListener {

		final JSC_PinToolMgr mgr;
		final PinLayer pinLayer;
		final IMenuItem menuItem;

		PinMenuClickListener(JSC_PinToolMgr mgr, IMenuItem menuItem, PinLayer pinLayer) {
			this.mgr = mgr;
			this.menuItem = menuItem;
			this.pinLayer = pinLayer;
		}

		@Override
		public void onItemClick(MenuItem2 item) {
			// Closes the submenu that holds this entry before the server check runs.
			SubgroupMenuItemImpl subgroup = (SubgroupMenuItemImpl) menuItem.getMenuGroup().getParentItem();
			subgroup.hide();
			JSC_Util.checkCloudServer(PinMenuClickListener.this.new ToggleCallback());
		}

		class ToggleCallback extends ResultHandlerBase {

			/**
			 * Only a successful check goes on; on failure the tool state is left as it was.
			 */
			public void handleResult(boolean isSuccess, Integer data, Void action, Void default0) {
				if (!isSuccess) {
					return;
				}
				PluginPanelItem item = mgr.toolHandler.mPluginPanel.findItemByName(pinLayer.toolId);
				if (item != null) {
					mgr.toolHandler.mPluginPanel.lazyLoadHtmlView(item);
				}
				// The HTML view is loaded before toggling, so the plugin can answer the
				// preCreatePin that a later tap sends.
				mgr.togglePinTool(pinLayer);
			}

			@Override
			public void onResult(boolean isSuccess, Object data, Object action, Object default0) {
				handleResult(isSuccess, (Integer) data, (Void) action, (Void) default0);
			}
		}
	}

	class PinTapListener implements ExtensionMenuListener {
		final JSC_PinToolMgr mgr;
		final PinLayer pinLayer;

		PinTapListener(JSC_PinToolMgr mgr, PinLayer pinLayer) {
			this.mgr = mgr;
			this.pinLayer = pinLayer;
		}

		@Override
		public void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry b, int pageIndex, PointF point) {
			// The tap position is kept in the callback, because it is only used after the
			// asynchronous server check returns.
			JSC_Util.checkCloudServer(this.new CreatePinCallback(point, pageIndex));
		}

		class CreatePinCallback extends ResultHandlerBase {
			final PointF point;
			final int pageIndex;

			CreatePinCallback(PointF point, int pageIndex) {
				this.point = point;
				this.pageIndex = pageIndex;
			}

			public void handleResult(boolean isSuccess, Integer data, Void action, Void default0) {
				if (!isSuccess) {
					return;
				}

				PluginPanelItem item = mgr.toolHandler.mPluginPanel.findItemByName(pinLayer.toolId);
				if (item != null) {
					mgr.toolHandler.mPluginPanel.lazyLoadHtmlView(item);
				}
				// The stored point is taken as page-view coordinates and converted to PDF space
				// for the event, matching what _onTouchEvent sends.
				PointF pdfPoint = new PointF(point.x, point.y);
				AppController.getInstance().getReader().getViewCtrl().convertPageViewPtToPdfPt(pdfPoint, pdfPoint, pageIndex);
				mgr.notifyPreCreatePin(pinLayer.toolId, pageIndex, pdfPoint);
			}

			@Override
			public void onResult(boolean isSuccess, Object data, Object action, Object default0) {
				handleResult(isSuccess, (Integer) data, (Void) action, (Void) default0);
			}
		}
	}

	/**
	 * Holds the list lock for the whole registration, so a layer and its menu entries are set up
	 * before another locked method sees the layer.
	 */
	void addPin(String toolName, int height, String pinToolId, String title, String normalIconName, Drawable drawable, String iconFile) {
		synchronized (pins) {
			PinLayer pinLayer = new PinLayer(toolHandler, this);
			pinLayer.label = toolName;
			pinLayer.offsetY = height;
			pinLayer.toolId = pinToolId;
			pinLayer.title = title;
			pinLayer.normalIconName = normalIconName;
			pinLayer.iconFile = iconFile;
			pins.add(pinLayer);
			// Pin tools sit under item 3 of menu group 1000; the panel height returned by the
			// layer serves as the sub-item id.
			SubgroupMenuItemImpl item = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3);
			IMenuItem subItem = item.getSubItem(pinLayer.getPanelHeight());
			// If an entry with that id already exists, no new one is made, and this layer keeps a
			// null pluginInfo and gets no click listener.
			if (subItem == null) {
				MenuItem2 subMenuItem = new MenuItem2(AppController.getInstance().getContext(), pinLayer.getPanelHeight(), pinLayer.title, drawable, null);
				IMenuItem menuItem = item.addSubItem(pinLayer.getPanelHeight(), subMenuItem.getRootView());
				pinLayer.pluginInfo = subMenuItem;
				subMenuItem.getFocusView().setPadding(0, 0, 0, 0);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) subMenuItem.getIconView().getLayoutParams();
				// Horizontal margins on the icon take the content-margin dimension on both sides,
				// with zero vertical margins.
				param.setMargins(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0, FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0);
				subMenuItem.setListener(new PinMenuClickListener(this, menuItem, pinLayer));
			}

			BlankSelectToolHandler blankSelectToolHandler = (BlankSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("BlankSelect Tool");
			TextSelectToolHandler textSelectToolHandler = (TextSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("TextSelect Tool");
			if (textSelectToolHandler != null) {
				// Entry 100 asks for a new pin at the selection point; the same object is added to
				// both the blank-select and the text-select handlers.
				com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry menuProp = new com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry(100, FmResource.getString("", R.string.js_plugin_inline_comment));
				ExtensionMenuItem menu = new ExtensionMenuItem(menuProp);
				menu.setListener(new PinTapListener(this, pinLayer));
				pinLayer.createPinItem = menu;
				blankSelectToolHandler.addExtensionMenuItem(menu);
				textSelectToolHandler.addExtensionMenuItem(menu);

				com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry showProp = new com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry(101, FmResource.getString(R.string.js_plugin_inline_show));
				final ExtensionMenuItem showMenu = new ExtensionMenuItem(showProp);
				showMenu.setListener(new ExtensionMenuListener() {
					@Override
					public void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry b, int pageIndex, PointF point) {
						// Passing null makes switchPinMenu take the state from this entry's id
						// (101, show).
						switchPinMenu(pinLayer, showMenu, null);
					}
				});
				com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry hideProp = new com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry(102, FmResource.getString(R.string.js_plugin_inline_hide));

				final ExtensionMenuItem hideMenu = new ExtensionMenuItem(hideProp);
				hideMenu.setListener(new ExtensionMenuListener() {
					@Override
					public void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry b, int pageIndex, PointF point) {
						switchPinMenu(pinLayer, hideMenu, null);
					}
				});

				// Only one of the show and hide entries is offered at a time, chosen by pinsVisible.
				pinLayer.showPinsItem = showMenu;
				pinLayer.hidePinsItem = hideMenu;
				if (pinsVisible) {
					blankSelectToolHandler.addExtensionMenuItem(hideMenu);
					textSelectToolHandler.addExtensionMenuItem(hideMenu);
				} else {
					blankSelectToolHandler.addExtensionMenuItem(showMenu);
					textSelectToolHandler.addExtensionMenuItem(showMenu);
				}
			}

		}
	}

	void updatePin(String id, String toolId, int pageIndex, float x, float y) {
		// Looks up the layer by toolId; with no match nothing is redrawn and no call is made.
		PinLayer pinLayer = findPin(id);
		if (pinLayer != null) {
			pinLayer.gotoPin(toolId, pageIndex, x, y);
			AppController.getInstance().getReader().getViewCtrl().invalidate();
		}
	}

	/**
	 * Hands the position and data to the matching layer, then redraws; unknown ids are ignored.
	 */
	void updatePinData(String id, String toolId, int pageIndex, float x, float y, String data) {
		PinLayer pinLayer = findPin(id);
		if (pinLayer != null) {
			pinLayer.addPin(toolId, pageIndex, x, y, data);
			AppController.getInstance().getReader().getViewCtrl().invalidate();
		}
	}

	/**
	 * Unlike the two update methods above, this one sends deletePin even when no layer matches the
	 * id.
	 */
	void updatePinPosition(String id, String toolId, int pageIndex, float x, float y) {
		PinLayer pinLayer = findPin(id);
		if (pinLayer != null) {
			pinLayer.removePin(toolId, pageIndex, x, y);
			AppController.getInstance().getReader().getViewCtrl().invalidate();
		}
		notifyDeletePin(id, pageIndex, new PointF(x, y));
	}

	PinLayer getFirstPin() {
		synchronized (pins) {
			// An empty list gives null, so callers such as setPinVisible must check the result.
			if (pins.size() <= 0) return null;
			return (PinLayer) pins.get(0);
		}
	}

	PinLayer findPin(String id) {
		synchronized (pins) {
			for (int i = 0; i < pins.size(); i++) {
				// Returns the first layer whose toolId equals id; if two layers share a toolId,
				// the later one is never found.
				if (CommonUtil.isEqual(((PinLayer) pins.get(i)).toolId, id)) {
					return (PinLayer) pins.get(i);
				}
			}
			return null;
		}
	}

	void onReset() {
	}

	void togglePinTool(PinLayer pin) {
		// Acts as an on/off switch. When another tool (or none) is active, this tool becomes
		// current and remembers pin; otherwise the current handler is cleared. pin.pluginInfo must
		// not be null on either branch.
		if (AppController.getInstance().getReader().getUiManager().getCurrentToolHandler() != this) {
			AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(this);
			currentPin = pin;
			pin.pluginInfo.setSelected(true);
		} else {
			AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
			pin.pluginInfo.setSelected(false);
		}
	}

	void removeAllPins() {
		synchronized (pins) {
			IMenuView menuView = AppController.getInstance().getReader().getUiManager().getMenuView();
			// For each layer, its submenu entry and its three popup entries (create, show, hide)
			// are detached from both selection handlers before the list is cleared.
			for (int ii = 0; ii < pins.size(); ii++) {
				PinLayer pinLayer = (PinLayer) pins.get(ii);
				if (pinLayer.pluginInfo != null) {
					// The entry is removed from the submenu at item 3 of menu group 1000, where
					// addPin put it, only if that group still exists.
					if (menuView.getGroup(1000) != null) {
						SubgroupMenuItemImpl item = (SubgroupMenuItemImpl) menuView.getGroup(1000).getItem(3);
						// The sub-item is looked up by the id of the entry that addPin stored in
						// pluginInfo.
						item.removeSubItem(item.getSubItem(pinLayer.pluginInfo.getId()));
					}
				}
				BlankSelectToolHandler blankSelectToolHandler = (BlankSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("BlankSelect Tool");
				TextSelectToolHandler textSelectToolHandler = (TextSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("TextSelect Tool");
				if (pinLayer.createPinItem != null) {
					blankSelectToolHandler.removeExtensionMenuItem(pinLayer.createPinItem);
					textSelectToolHandler.removeExtensionMenuItem(pinLayer.createPinItem);
				}

				if (pinLayer.showPinsItem != null) {
					blankSelectToolHandler.removeExtensionMenuItem(pinLayer.showPinsItem);
					textSelectToolHandler.removeExtensionMenuItem(pinLayer.showPinsItem);
				}

				if (pinLayer.hidePinsItem != null) {
					blankSelectToolHandler.removeExtensionMenuItem(pinLayer.hidePinsItem);
					textSelectToolHandler.removeExtensionMenuItem(pinLayer.hidePinsItem);
				}
			}
			pins.clear();
		}
	}

	void setPinVisible(boolean visible) {
		PinLayer pin = getFirstPin();
		if (pin != null) {
			// Uses the first layer only; switchPinMenu removes showPinsItem and adds back the entry
			// that matches the new state. With no layers, nothing changes and pinsVisible keeps
			// its old value.
			switchPinMenu(pin, pin.showPinsItem, visible);
		}
	}

	boolean isPinsVisible() {
		return pinsVisible;
	}

	void onDocumentChanged(PDFDoc pdfDoc) {
		synchronized (pins) {
			PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
			// Events for any document other than the one now shown are ignored; each layer clears
			// itself against that shown document.
			if (pdfDoc != doc) return;
			for (int i = 0; i < pins.size(); i++) {
				((PinLayer) pins.get(i)).clear(doc);
			}
		}
	}
}
