package com.zaltero.uiextensions.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;

/**
 * The reader's frame: the view that holds the document view, the toolbars and the views the
 * modules add over the document.
 */
public interface IMainFrame {
    Context getContext();

    Activity getAttachedActivity();

    void setAttachedActivity(Activity activity);

    /** The frame's view; modules add their views to it. */
    RelativeLayout getContentView();

    /** The toolbar tab shown (a ToolbarItemConfig tab id). */
    int getCurrentTab();

    void setCurrentTab(int tab);

    boolean isToolbarsVisible();

    void showToolbars();

    void hideToolbars();

    boolean isShowTopToolbar();

    boolean isShowBottomToolbar();

    void enableBottomToolbar(boolean enabled);

    /** Whether the reader shows its document alone, its toolbars hidden. */
    boolean isShowFullScreenUI();

    int getTopBarHeight();

    /** The tool bar the user docks at the top or at a side of the frame. */
    UIDragToolBar getDragToolBar();

    /** The position of the mask view among the frame's children. */
    int getMaskViewIndex();

    boolean isMaskViewShowing();
}
