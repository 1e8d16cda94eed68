/*
 * Empty event type whose nested Callback reports an event together with a success flag.
 */
package com.zaltero.sdk;

class Event {
	public interface Callback {
		void result(Event event, boolean success);
	}

	public Event() {
	}
}
