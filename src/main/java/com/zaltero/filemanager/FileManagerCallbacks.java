package com.zaltero.filemanager;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.filemanager.view.ViewItem;

import java.util.ArrayList;

/**
 * What the file manager screen does for its tabs (ItemHandler): the title bar, tool bar and tab
 * bar, opening, searching and sharing files, activity results, and going back.
 */
public interface FileManagerCallbacks {
    void setEditMode(boolean b);

    boolean hideBottomBar();

    boolean showBottomBar();

    boolean disableTabs();

    boolean enableTabs();

    boolean setTitleIcon(ImageView view);

    boolean setToolbar(LinearLayout ln);

    boolean setViewItem(ViewItem item);

    boolean openFile(String path);

    boolean openLocalFile(String path);

    boolean openCloudFile(String path);

    boolean openSearch(String path);

    boolean shareFiles(ArrayList<String> paths);

    boolean shareFile(String path, String name);

    boolean registerResultHandler(int requestCode, ResultHandler handler);

    void goBack();

    RelativeLayout getContentLayout();

    Activity getHostActivity();
}
