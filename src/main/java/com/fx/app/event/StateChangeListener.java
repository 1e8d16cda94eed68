/*
 * Callback reporting a state change with both the previous and the new state.
 */
package com.fx.app.event;

public interface StateChangeListener {
	void onStateChanged(int oldState, int curState);
}
