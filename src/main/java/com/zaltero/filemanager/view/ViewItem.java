package com.zaltero.filemanager.view;

/**
 * What a tab shows, as the title bar names it (a folder's name).
 */
public class ViewItem {
    private final String mTitle;

    public ViewItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
