package com.zaltero.uiextensions.pdfreader;

import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;

import java.util.List;

/**
 * One tab of the reader's top toolbar (Home, Edit, Comment...): its type (a ToolbarItemConfig tab
 * id), place, icon and title, and the tool items it holds.
 */
public class MainCenterItemBean {
    public int type;
    public int position;
    public int iconId;
    public String name;
    /** Set for a tab the user has not opened yet. */
    public boolean mIsNewItem;
    public List<ToolItemBean> toolItems;
}
