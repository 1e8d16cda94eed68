/*
 * Extends ToolbarCallback with per-item checked and selectable queries and a hook that applies a
 * MenuItem2 state.
 */
package com.fx.app.ui;

import app.menu.MenuItem2;

import com.fx.uicontrol.toolbar.IUIBaseBarItem;

public interface ToolbarItemController extends ToolbarCallback {
	
	boolean isChecked(IUIBaseBarItem item);

	boolean isSelectable(IUIBaseBarItem item);

	boolean applyState(MenuItem2 state); 
}
