package com.fx.app.event;

/**
 * Home screen navigation: the bottom/side bar's tab changed, a tab changed its inner page, or the
 * tab bar was shown or hidden.
 */
public interface TabEventListener {
	void onTabChanged(int from, int to);
	void onPageChanged(int tabId, int page);
	void onToolbarShown(boolean visible);
}
