package com.zaltero.filemanager;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

/**
 * One tab of the file manager screen. The screen offers it open requests, back, keys and menu
 * items (it answers true when it takes them), tells it when it is selected, stopped and destroyed.
 */
public interface ItemHandler {
    void setCallbacks(FileManagerCallbacks callbacks);

    /** The tab's name on the tab bar. */
    String getTitle();

    /** The tab's page. */
    View getView();

    /** The tab is selected; previous is the tab shown before (itself at the start). */
    void onSelected(FileManagerCallbacks callbacks, ItemHandler previous);

    boolean handleOpen(String path);

    boolean handleBack();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onMenuItemSelected(MenuItem item);

    void stop();

    void destroy();
}
