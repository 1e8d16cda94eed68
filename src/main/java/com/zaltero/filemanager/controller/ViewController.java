package com.zaltero.filemanager.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.filemanager.FileManagerCallbacks;
import com.zaltero.filemanager.ItemHandler;
import com.zaltero.filemanager.view.FileView;
import com.zaltero.filemanager.view.ViewItem;

import java.util.ArrayList;

/**
 * Runs the file manager screen's bars and pages: the title bar (the tab's icon, the title of
 * what it shows and its tool bar), the tab bar (one tab per handler; a tap selects it) and the
 * page view, where the selected tab's page is shown.
 */
public class ViewController {
    private final FileManagerCallbacks mHost;
    private final Activity mActivity;
    private final LinearLayout mActionBar;
    private final FrameLayout mIconSlot;
    private final TextView mTitle;
    private final LinearLayout mToolbarSlot;
    private final LinearLayout mTabBar;
    private FileView mFileView;
    private ArrayList<ItemHandler> mHandlers = new ArrayList<ItemHandler>();
    private int mCurrentTab;
    private boolean mTabsEnabled = true;

    public ViewController(FileManagerCallbacks host) {
        mHost = host;
        mActivity = host.getHostActivity();
        mActionBar = new LinearLayout(mActivity);
        mActionBar.setOrientation(LinearLayout.HORIZONTAL);
        mActionBar.setGravity(Gravity.CENTER_VERTICAL);
        mIconSlot = new FrameLayout(mActivity);
        mTitle = new TextView(mActivity);
        mTitle.setSingleLine(true);
        mToolbarSlot = new LinearLayout(mActivity);
        mToolbarSlot.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mActionBar.addView(mIconSlot);
        mActionBar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mActionBar.addView(mToolbarSlot);
        mTabBar = new LinearLayout(mActivity);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
    }

    public View getActionBarView() {
        return mActionBar;
    }

    public View getBottomBarView() {
        return mTabBar;
    }

    public void setFileView(FileView fileView) {
        mFileView = fileView;
    }

    /** Makes a tab on the tab bar for each handler, named by its title. */
    public void setHandlers(ArrayList<ItemHandler> handlers) {
        mHandlers = handlers;
        mTabBar.removeAllViews();
        for (int i = 0; i < handlers.size(); i++) {
            final int index = i;
            TextView tab = new TextView(mActivity);
            tab.setText(handlers.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabsEnabled && index != mCurrentTab) {
                        mHandlers.get(index).onSelected(mHost, mHandlers.get(mCurrentTab));
                        selectTab(index);
                    }
                }
            });
            mTabBar.addView(tab);
        }
    }

    /** Shows the tab's page and marks its tab as selected. */
    public void selectTab(int index) {
        mCurrentTab = index;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
        mFileView.showPage(index);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** The tabs share the screen's width, which the orientation changes. */
    public void onOrientationChanged(int orientation) {
        int count = mTabBar.getChildCount();
        if (count == 0) {
            return;
        }
        int width = mActivity.getResources().getDisplayMetrics().widthPixels / count;
        for (int i = 0; i < count; i++) {
            mTabBar.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** With the tab bar hidden no tab can be chosen. */
    public void onBottomBarHidden() {
        disableTabs();
    }

    public void onBottomBarShown() {
        enableTabs();
    }

    public void disableTabs() {
        mTabsEnabled = false;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setEnabled(false);
        }
    }

    public void enableTabs() {
        mTabsEnabled = true;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setEnabled(true);
        }
    }

    public void setTitleIcon(ImageView view) {
        mIconSlot.removeAllViews();
        if (view != null) {
            mIconSlot.addView(view);
        }
    }

    public void setToolbar(LinearLayout ln) {
        mToolbarSlot.removeAllViews();
        if (ln != null) {
            mToolbarSlot.addView(ln);
        }
    }

    public void setViewItem(ViewItem item) {
        mTitle.setText(item == null ? "" : item.getTitle());
    }

    /** The selected tab's page, where a tab may lay views over its content. */
    public RelativeLayout getContentLayout() {
        return mFileView.getPage(mCurrentTab);
    }
}
