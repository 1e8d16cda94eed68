/*
 * Callbacks for the current item, index, name, path and mode changing; onItemChanged passes both
 * item ids plus an isFile flag.
 */
package com.fx.app.event;

public interface ViewListener {
	void onItemChanged(String preUID, String curUID, boolean isFile);
	void onIndexChanged(int indexPos);
	void onNameChanged(String oldName, String newName);
	void onPathChanged(String filePath);
	void onModeChanged(int fileMode);

	/**
	 * Empty bodies for all five methods, so any subset can be overridden.
	 */
	public abstract class ViewListenerAdapter implements ViewListener {
		@Override
		public void onItemChanged(String preUID, String curUID, boolean isFile) {}
		@Override
		public void onIndexChanged(int indexPos) {}
		@Override
		public void onNameChanged(String oldName, String newName) {}
		@Override
		public void onPathChanged(String filePath) {}
		@Override
		public void onModeChanged(int fileMode) {}
	}
}
