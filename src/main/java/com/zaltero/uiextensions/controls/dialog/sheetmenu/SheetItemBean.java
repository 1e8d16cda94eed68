package com.zaltero.uiextensions.controls.dialog.sheetmenu;

/**
 * One row of a sheet menu: its type (the item id), icon, name and description, and whether it
 * is enabled and selected.
 */
public class SheetItemBean {
    public int type;
    public int iconResId;
    public String name;
    public String description;
    public boolean enabled;
    public boolean selected;

    public SheetItemBean(int type, int iconResId, String name, boolean enabled) {
        this.type = type;
        this.iconResId = iconResId;
        this.name = name;
        this.enabled = enabled;
    }
}
