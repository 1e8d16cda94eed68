package com.zaltero.uiextensions.pdfreader.tab;

/**
 * Told when a tab of the reader's top bar is selected, and when the selected one gives way to
 * another; the argument is the tab's type or id.
 */
public interface ITabSelectedListener {
    void onTabSelected(int tabId);

    void onTabUnselected(int tabId);
}
