/*
 * Holds IDs of dimension resources, which Android scales from dp or sp into pixels for the current
 * screen when they are resolved.
 */
package com.zaltero.pdfscan;

public final class R$dimen {
    /**
     * This is an ID only. getDimension returns the size as a float in pixels,
     * getDimensionPixelSize rounds it to an int, and getDimensionPixelOffset truncates it, so pick
     * the one the layout math expects.
     */
    public static int editimage_cropview_magnifier_scale_x = 2131165338;
    public static int editimage_cropview_magnifier_scale_y = 2131165339;
    public static int editpdf_overlap_if_switch_straight_line = 2131165343;
    public static int scan_bottombar_button_space_pad = 2131165548;
    public static int scan_bottombar_height = 2131165549;
    public static int scan_bottombar_margin_top = 2131165550;
    public static int scan_list_item_divier_height = 2131165551;
    public static int scan_list_item_height_50 = 2131165552;
    public static int scan_list_item_icon_width = 2131165553;
    public static int scan_list_item_text_icon_width = 2131165554;
    public static int scan_margin_10dp = 2131165555;
    public static int scan_margin_12dp = 2131165556;
    public static int scan_margin_14dp = 2131165557;
    public static int scan_margin_165dp = 2131165558;
    public static int scan_margin_16dp = 2131165559;
    public static int scan_margin_20dp = 2131165560;
    public static int scan_margin_24dp = 2131165561;
    public static int scan_margin_31dp = 2131165562;
    public static int scan_margin_32dp = 2131165563;
    public static int scan_margin_4dp = 2131165564;
    public static int scan_margin_8dp = 2131165565;
    public static int scan_padding_11dp = 2131165566;
    public static int scan_padding_16dp = 2131165567;
    public static int scan_padding_30dp = 2131165568;
    public static int scan_padding_7dp = 2131165569;
    public static int scan_photos_height = 2131165570;
    public static int scan_scan_camera_bottom_bar_height = 2131165571;
    public static int scan_scan_camera_bottom_bar_height_58 = 2131165572;
    /**
     * Text sizes resolved with getDimension are already in pixels, so a TextView given one needs
     * TypedValue.COMPLEX_UNIT_PX. The one-argument setTextSize treats its float as sp and would
     * scale the size twice.
     */
    public static int scan_text_size_10sp = 2131165573;
    public static int scan_text_size_11sp = 2131165574;
    public static int scan_text_size_12sp = 2131165575;
    public static int scan_text_size_14sp = 2131165576;
    public static int scan_text_size_15sp = 2131165577;
    public static int scan_text_size_16sp = 2131165578;
    public static int scan_text_size_18sp = 2131165579;
    public static int scan_toolbar_solidLine_height = 2131165580;
    public static int scan_topbar_height = 2131165581;
    public static int scanner_motion_detection_acceleration_limit = 2131165582;

    /**
     * The constructor is private, so the class serves only as a holder of static IDs.
     */
    private R$dimen() {
    }
}
