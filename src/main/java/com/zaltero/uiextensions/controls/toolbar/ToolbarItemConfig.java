/*
 * Holds the integer ids of built-in toolbar items as offsets from 100; the fields are not final,
 * so callers can reassign them.
 */
package com.zaltero.uiextensions.controls.toolbar;

public class ToolbarItemConfig {
    // top bar built-in item start id 100
    public static int ITEM_TOPBAR_BACK = 100 + 9;
    public static int ITEM_TOPBAR_PANEL = 100 + 10;

    public static int ITEM_HOME_TAB = 100 + 11;
    public static int ITEM_EDIT_TAB = 100 + 12;
    public static int ITEM_COMMENT_TAB = 100 + 13;
    public static int ITEM_DRAWING_TAB = 100 + 14;
    public static int ITEM_VIEW_TAB = 100 + 15;
    public static int ITEM_FORM_TAB = 100 + 16;
    public static int ITEM_FILLSIGN_TAB = 100 + 17;
    public static int ITEM_ESIGN_TAB = 100 + 23;
    public static int ITEM_PROTECT_TAB = 100 + 22;

    public static int ITEM_TOPBAR_THUMBNAIL = 100 + 18;
    public static int ITEM_TOPBAR_BOOKMARK = 100 + 19;
    public static int ITEM_TOPBAR_SEARCH = 100 + 20;
    public static int ITEM_TOPBAR_MORE = 100 + 21;

    /**
     * Bottom bar ids reuse top bar numbers: 115 through 118 also belong to ITEM_VIEW_TAB,
     * ITEM_FORM_TAB, ITEM_FILLSIGN_TAB and ITEM_TOPBAR_THUMBNAIL.
     */
    public static int ITEM_BOTTOMBAR_LIST = 100 + 15;
    public static int ITEM_BOTTOMBAR_VIEW = 100 + 16;
    public static int ITEM_BOTTOMBAR_THUMBNAIL = 100 + 17;
    public static int ITEM_BOTTOMBAR_BOOKMARK = 100 + 18;

    /**
     * All three signature view item ids share the value 100.
     */
    public static int SIGNATURE_VIEW_TOP_CENTER_TITLE_ITEM = 100;

    public static int SIGNATURE_VIEW_TOP_RIGHT_SAVE_ITEM = 100;

    public static int SIGNATURE_VIEW_TOP_LEFT_BACK_ITEM = 100;
}
