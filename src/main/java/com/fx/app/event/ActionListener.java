/*
 * Declares a single no-argument callback, onAction, with no return value.
 */
package com.fx.app.event;

public interface ActionListener {
	void onAction();
}
