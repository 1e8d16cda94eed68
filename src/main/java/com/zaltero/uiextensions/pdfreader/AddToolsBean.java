package com.zaltero.uiextensions.pdfreader;

import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;

import java.util.List;

/** A group of tools the user can add to a toolbar tab: the group's type and its tool items. */
public class AddToolsBean {
    public int toolsType;
    public List<ToolItemBean> toolItems;
}
