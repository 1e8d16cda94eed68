/*
 * Declares dimension resource identifiers as public static int fields, all with type byte 0x07
 * under package byte 0x7f. Each value is only an identifier. The size it names comes from a
 * Resources lookup: getDimension returns a float in pixels, while getDimensionPixelSize and
 * getDimensionPixelOffset return an int. The private constructor leaves the class as a plain
 * holder of these fields.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * The fields are static and not final, so they are not compile-time constants and cannot label
 * switch cases.
 */
public final class R$dimen {
    /**
     * The first three fields are out of numeric order. fx_trackerdocinfo_item_2L_height is entry
     * 0x00a3, while the two editimage_ fields after it are 0x009a and 0x009b. Declaration order
     * has no effect on any value.
     */
    public static int fx_trackerdocinfo_item_2L_height=0x7f0700a3;
    /**
     * Example: editimage_cropview_magnifier_scale_x is 0x7f07009a, which splits into package 0x7f,
     * type 0x07 and entry 0x009a (154). Its _y partner is the next entry, 0x009b.
     */
    public static int editimage_cropview_magnifier_scale_x=0x7f07009a;
    public static int editimage_cropview_magnifier_scale_y=0x7f07009b;
    public static int scanner_motion_detection_acceleration_limit=0x7f07018e;
    public static int ui_annot_property_interval=0x7f0701a1;
    /**
     * Names ending in _pad and _phone come in pairs with separate identifiers, such as 0x7f0701a2
     * and 0x7f0701a3 for ui_bottombar_button_margin_pad and ui_bottombar_button_margin_phone. Each
     * resolves to its own value, and whoever reads the field decides which one is used.
     */
    public static int ui_bottombar_button_margin_pad=0x7f0701a2;
    public static int ui_bottombar_button_margin_phone=0x7f0701a3;
    public static int ui_bottombar_button_space_pad=0x7f0701a4;
    public static int ui_bottombar_button_space_phone=0x7f0701a5;
    public static int ui_bottombar_height=0x7f0701a6;
    public static int ui_content_margin=0x7f0701a7;
    public static int ui_corner_radius=0x7f0701a8;
    public static int ui_corner_radius4=0x7f0701a9;
    public static int ui_dialog_radius=0x7f0701aa;
    public static int ui_hm_title_bar_height=0x7f0701ab;
    public static int ui_icon_margin=0x7f0701ac;
    public static int ui_left_margin_listitem=0x7f0701ad;
    public static int ui_left_navbar_width=0x7f0701ae;
    public static int ui_list_checkbox_margin=0x7f0701af;
    public static int ui_list_icon_size=0x7f0701b0;
    public static int ui_list_icon_size_16=0x7f0701b1;
    public static int ui_list_icon_size_20=0x7f0701b2;
    public static int ui_list_icon_thumb_size=0x7f0701b3;
    public static int ui_list_icon_width=0x7f0701b4;
    public static int ui_list_item_divier_height=0x7f0701b5;
    public static int ui_list_item_height=0x7f0701b6;
    public static int ui_list_item_height_50=0x7f0701b7;
    public static int ui_list_item_height_68=0x7f0701b8;
    public static int ui_list_item_height_header=0x7f0701b9;
    public static int ui_list_item_icon_width=0x7f0701ba;
    public static int ui_list_item_left_margin=0x7f0701bb;
    public static int ui_list_margin_16=0x7f0701bc;
    public static int ui_list_menu_group_interval=0x7f0701bd;
    public static int ui_margin_18=0x7f0701be;
    public static int ui_margin_34=0x7f0701bf;
    public static int ui_menu_item_height=0x7f0701c0;
    public static int ui_menu_margin=0x7f0701c1;
    public static int ui_popup_window_shadow_length=0x7f0701c2;
    public static int ui_screen_margin_icon=0x7f0701c3;
    public static int ui_screen_margin_text=0x7f0701c4;
    public static int ui_stoke_width2=0x7f0701c5;
    public static int ui_subscription_bottom_height=0x7f0701c6;
    public static int ui_subscription_bottom_pad_height=0x7f0701c7;
    public static int ui_subscription_top_height=0x7f0701c8;
    /**
     * Entries skip here, from 0x01c8 to 0x01ca and then from 0x01cb to 0x01cd, so positions in
     * this list do not match consecutive numbering.
     */
    public static int ui_switch_height=0x7f0701ca;
    public static int ui_switch_radius=0x7f0701cb;
    public static int ui_tab_scroll_line_height=0x7f0701cd;
    /**
     * Text size fields come in dp and sp twins, such as ui_text_size_body_14dp at 0x01ce and
     * ui_text_size_body_14sp at 0x01cf. getDimension scales sp values by the font scale as well as
     * the density, and dp values by the density alone, so twins that differ in unit can return
     * different pixel sizes.
     */
    public static int ui_text_size_body_14dp=0x7f0701ce;
    public static int ui_text_size_body_14sp=0x7f0701cf;
    public static int ui_text_size_body_15dp=0x7f0701d0;
    public static int ui_text_size_body_15sp=0x7f0701d1;
    public static int ui_text_size_caption_10dp=0x7f0701d2;
    public static int ui_text_size_caption_10sp=0x7f0701d3;
    public static int ui_text_size_caption_12dp=0x7f0701d4;
    public static int ui_text_size_caption_12sp=0x7f0701d5;
    public static int ui_text_size_h1_34sp=0x7f0701d6;
    public static int ui_text_size_h2_24sp=0x7f0701d7;
    public static int ui_text_size_h3_20sp=0x7f0701d8;
    public static int ui_text_size_h4_18sp=0x7f0701d9;
    public static int ui_text_size_h5_15sp=0x7f0701da;
    public static int ui_text_size_title_16sp=0x7f0701db;
    public static int ui_text_size_title_18dp=0x7f0701dc;
    public static int ui_text_size_title_18sp=0x7f0701dd;
    public static int ui_text_size_title_20dp=0x7f0701de;
    public static int ui_text_size_title_20sp=0x7f0701df;
    public static int ui_text_size_title_28sp=0x7f0701e0;
    public static int ui_text_size_title_34sp=0x7f0701e1;
    public static int ui_thumb_checkbox_margin=0x7f0701e2;
    public static int ui_thumb_image_width_pad=0x7f0701e3;
    public static int ui_thumb_image_width_phone=0x7f0701e4;
    public static int ui_title_bar_interval=0x7f0701e5;
    public static int ui_toolbar_height=0x7f0701e6;
    public static int ui_toolbar_solidLine_height=0x7f0701e7;
    public static int ui_toolbar_text_interval=0x7f0701e8;
    public static int ui_topbar_height=0x7f0701e9;
    /**
     * From ux_dialog_button_height onward, entries spread from 0x01f0 to 0x0285 with wide gaps
     * between neighbours.
     */
    public static int ux_dialog_button_height=0x7f0701f0;
    public static int ux_left_margin_pad=0x7f0701ff;
    public static int ux_left_margin_phone=0x7f070200;
    public static int ux_list_item_height_2l=0x7f070205;
    public static int ux_right_margin_pad=0x7f070249;
    public static int ux_right_margin_phone=0x7f07024a;
    public static int ux_shadow_height=0x7f07024e;
    public static int ux_tab_height=0x7f070253;
    public static int ux_text_icon_distance_pad=0x7f070261;
    public static int ux_text_icon_distance_phone=0x7f070262;
    public static int ux_toolbar_button_interval_small_pad=0x7f070281;
    public static int ux_toolbar_height_pad=0x7f070284;
    public static int ux_toolbar_height_phone=0x7f070285;
    
    /**
     * Private so no instance of this holder is ever created.
     */
    private R$dimen() {}
}
