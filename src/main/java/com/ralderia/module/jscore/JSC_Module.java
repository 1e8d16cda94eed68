/*
 * Sets up the JS core module. The constructor caches the app, reader and context and creates the
 * tool handler. load then initializes and registers that handler, adds the menu entry and, when
 * connected PDF is enabled, registers an event listener. On a theme change, the menu entry is
 * rebuilt and the handler's theme is refreshed.
 */
package com.ralderia.module.jscore;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.AppConfig;
import com.ralderia.read.ReadManager;
import com.ralderia.view.menu.MoreMenuGroup;
import com.ralderia.view.menu.MoreMenuItem;
import com.ralderia.view.menu.MoreMenuView;

public class JSC_Module implements AppModule {
	ReadManager reader;
	MoreMenuItem jsMenuItem;
	Context context;
	JSC_ToolHandler toolHandler;
	AppInstance app;

	public JSC_Module() {
		app = AppInstance.getInstance();
		reader = app.getRead();
		context = app.getAppContext();
		toolHandler = new JSC_ToolHandler();
	}

	@Override
	public String getName() {
		return "JSCoreModule";
	}

	@Override
	public boolean load() {
		toolHandler.init();
		reader.getToolManager().registerToolHandler(toolHandler);
		addConnectedMenu();

		if (AppConfig.connectedPdfEnabled) {
			AppInstance.getInstance().getEventManager().registerListener(new JSC_EventListener(this));
		}

		// load returns true unconditionally.
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void onThemeChanged() {
		// Removes the previous item from group 8 before addConnectedMenu creates a new one, then
		// the tool handler updates its theme.
		if (jsMenuItem != null)
			AppInstance.getInstance().getRead().getMainFrame().getMoreMenu().removeItem(8, jsMenuItem.getItemId());
		addConnectedMenu();
		toolHandler.updateTheme();
	}

	// Adds the JS item (id 9) to the connected PDF menu group (id 8), creating the group if needed
	void addConnectedMenu() {
		// When connected PDF is disabled, jsMenuItem is never assigned, so onThemeChanged skips
		// removing it.
		if (AppConfig.connectedPdfEnabled) {
			JSC_MenuAction jsListener = new JSC_MenuAction(this);
			MoreMenuView jsMenuGroup = reader.getMainFrame().getMoreMenu();
			// Checking for the group first lets this run on every theme change without adding
			// group 8 a second time.
			if (reader.getMainFrame().getMoreMenu().getGroup(8) == null)
				jsMenuGroup.addGroup(new MoreMenuGroup(8, AppResource.getString("connected_pdf_menu_group", 2131231236)));

			// Clicks go to a JSC_MenuItemClickListener, which is given both this module and the
			// JSC_MenuAction created above.
			jsMenuItem = new MoreMenuItem(AppInstance.getInstance().getAppContext(), 9, AppResource.getString("", 2131231638), 2130838220, new JSC_MenuItemClickListener(this, jsListener));
			jsMenuGroup.addItem(8, jsMenuItem);
		}
	}
}
