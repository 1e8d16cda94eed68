/*
 * Home tab content for a tab id, adding nothing to HomeTabContent.
 */
package com.fx.app.ui;

public class FileListView extends HomeTabContent {

	public FileListView(int tabId) {
		super(tabId);
	}

}
