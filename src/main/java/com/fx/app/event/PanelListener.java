/*
 * Panel callbacks for open, close, item selection, switching between specs, reset, update with
 * visibility and type, and rename.
 */
package com.fx.app.event;

public interface PanelListener {
	void onOpen(String spec);
	void onClose(String spec);
	void onSelect(String item);
	void onSwitch(boolean willShown, String preSpec, String curSpec);
	void onReset();
	void onUpdate(boolean visible, String type, String oldSpec, String curSpec);
	void onRename(String newName);

	/**
	 * Every method gets an empty body, so subclasses override only the panel events they handle.
	 */
	public abstract class PanelListenerAdapter implements PanelListener {
		@Override
		public void onOpen(String spec) {}
		@Override
		public void onClose(String spec) {}
		@Override
		public void onSelect(String item) {}
		@Override
		public void onSwitch(boolean willShown, String preSpec, String curSpec) {}

		@Override
		public void onReset() {}

		@Override
		public void onUpdate(boolean visible, String type, String oldSpec, String curSpec) {}

		@Override
		public void onRename(String newName) {}
	}
}
