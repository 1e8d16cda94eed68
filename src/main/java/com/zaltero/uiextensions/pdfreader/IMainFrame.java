package com.zaltero.uiextensions.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltero.uiextensions.controls.propertybar.IViewSettingsWindow;
import com.zaltero.uiextensions.controls.toolbar.IToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;

import java.util.List;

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

    /** Told when setCurrentTab leaves a tab and selects another. */
    void addTabSelectedListener(ITabSelectedListener listener);

    void removeTabSelectedListener(ITabSelectedListener listener);

    /** Takes the tab of that id off the top toolbar; Home is shown instead if it was the current tab. */
    void removeTab(int tab);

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

    /** The tab's toolbar shown in the drag tool bar, or null. */
    IToolBar getCurToolbar();

    /** The tab's drag toolbar (null for a tab without one). */
    IToolBar getToolbar(int tab);

    /** Shows the tab's toolbar in the drag tool bar (null: none). */
    void setCurToolbar(IToolBar toolbar);

    /** The position of the mask view among the frame's children. */
    int getMaskViewIndex();

    boolean isMaskViewShowing();

    /** Dims the document under a panel or a dialog. */
    void showMaskView();

    void hideMaskView();

    /** The color the mask view dims the document with. */
    void setMaskBackgroundColor(int color);

    /** The tabs of the top toolbar (Home, Edit, Comment...), in their order. */
    List<MainCenterItemBean> getCenterItems();

    /** Replaces the tabs of the top toolbar; setCurrentTab builds the shown tab from them again. */
    void setCenterItems(List<MainCenterItemBean> items);

    /** The tool groups the user added to the toolbar tabs. */
    List<AddToolsBean> getAddToolsProperty();

    void setAddToolsProperty(List<AddToolsBean> addTools);

    /** The reader's view settings (page layout, color mode, page binding...). */
    IViewSettingsWindow getSettingWindow();

    /** The strip under the top toolbar that modules add their bars (tabs, notices) to. */
    ViewGroup getTopActionView();
}
