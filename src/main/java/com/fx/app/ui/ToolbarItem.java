/*
 * Defines a toolbar entry whose visibility and enabled state are decided against a
 * ToolbarItemState, which carries an index, label, file record and view. Each entry also supplies
 * an icon, tag and text, and ToolbarItemBase gives every subclass a refresh that does nothing.
 */
package com.fx.app.ui;

import android.view.View;

import app.files.FileRecord;
import app.menu.MenuItem2;

public interface ToolbarItem {
	boolean isVisible(ToolbarItemState state);

	boolean isEnabled(ToolbarItemState state);

	MenuItem2 getState();
	
	void refresh(ToolbarItemState state);
	
	int getIcon();

	int getTag();
	
	String getText();
	
	public static class ToolbarItemState {
		public int index;
		public String label;
		public FileRecord data;
		public View view;
	}
	
	public static abstract class ToolbarItemBase implements ToolbarItem {
		@Override
		public void refresh(ToolbarItemState state) {	
		}
	}
}
