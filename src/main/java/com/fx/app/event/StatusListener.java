/*
 * Status callbacks; the adapter stubs only onFlagChanged, so subclasses must still implement
 * onStatusText.
 */
package com.fx.app.event;

public interface StatusListener {
	void onStatusText(String text, String treeStatus, String enableFile);
	void onFlagChanged(boolean enabling);

	public abstract class StatusListenerAdapter implements StatusListener {
		@Override
		public void onFlagChanged(boolean enabling) {}
	}
}
