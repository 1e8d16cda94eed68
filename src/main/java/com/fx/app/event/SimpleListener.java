/*
 * One-method callback; the adapter implements nothing, so subclasses must still write onEvent.
 */
package com.fx.app.event;

public interface SimpleListener {
	void onEvent();
	
	public abstract class SimpleListenerAdapter implements SimpleListener {
	}
}
