/*
 * A view event callback plus a query for whether the implementor is attached to a window.
 */
package com.fx.app.event;

public interface WindowListener {
	void onViewEvent();
	boolean isAttachedToWindow();
}
