/*
 * Holds one tool entry's type, name, properties, style (DEFAULT_STYLE or CUSTOM_STYLE) and linked
 * bar item.
 */
package com.zaltero.uiextensions.controls.toolbar;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class ToolItemBean extends BaseBean {
    /*itemStyle*/
    public static final int DEFAULT_STYLE = 0;
    public static final int CUSTOM_STYLE = 1;

    public int type;
    public String name;
    public ToolProperty property;
    public int itemStyle;

    public IBaseItem toolItem;
}
