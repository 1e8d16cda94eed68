/*
 * Decides for each bar item whether it is shown and enabled, with a reset hook.
 */
package com.fx.app.ui;

import com.fx.uicontrol.toolbar.IUIBaseBarItem;

public interface ToolbarItemFilter {
	
	boolean canShow(IUIBaseBarItem item);
	
	boolean canEnable(IUIBaseBarItem item);

	void reset();
}
