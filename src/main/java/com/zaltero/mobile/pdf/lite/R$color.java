/*
 * Lists color resource identifiers as public static int fields. Each is packed with 0x7f as the
 * package byte, 0x06 as the type byte shared by every field here, and an entry index in the low
 * sixteen bits. The values are identifiers, not ARGB colors: code must pass one through a
 * Resources or Context lookup such as getColor, or ContextCompat.getColor, to get the color it
 * names. Text in the field names is part of the names only and is not read by any code here.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * As static non-final fields, these are not constant expressions, so they cannot be used as switch
 * case labels or be inlined by the compiler.
 */
public final class R$color {
    /**
     * Example trace: nps_text_ac is 0x7f0600ee, which is package 0x7f, type 0x06 and entry 0x00ee
     * (238), and nps_text_bd follows at entry 0x00ef.
     */
    public static int nps_text_ac=0x7f0600ee;
    public static int nps_text_bd=0x7f0600ef;
    public static int nui_aip_sub_text_selector=0x7f0600f0;
    public static int nui_aip_text_selector=0x7f0600f1;
    public static int ui_app_score_border=0x7f06014a;
    public static int ui_color_6E6E6E=0x7f06014b;
    public static int ui_color_8d5ff4=0x7f06014c;
    public static int ui_color_ai_fill_purple=0x7f06014d;
    public static int ui_color_assist_orange=0x7f06014e;
    public static int ui_color_assist_purple=0x7f06014f;
    public static int ui_color_bd_normal_c7=0x7f060150;
    public static int ui_color_bd_pressed_c7=0x7f060151;
    public static int ui_color_bg_f5=0x7f060152;
    public static int ui_color_black=0x7f060153;
    /**
     * The value 0x7f060154 is only an entry identifier, and the digits in this field's name take
     * no part in it.
     */
    public static int ui_color_black_7f000000=0x7f060154;
    public static int ui_color_black_popover_bg=0x7f060155;
    public static int ui_color_black_text_bg=0x7f060156;
    public static int ui_color_blue_186de2=0x7f060157;
    public static int ui_color_blue_186de2_s=0x7f060158;
    public static int ui_color_blue_6084d0=0x7f060159;
    public static int ui_color_blue_ff179cd8=0x7f06015a;
    public static int ui_color_blue_ff19b5fe=0x7f06015b;
    public static int ui_color_blue_ff3399ff=0x7f06015c;
    public static int ui_color_blue_ffa1d0ff=0x7f06015d;
    /**
     * No field here holds entry 0x015e: ui_color_blue_ffa1d0ff is 0x015d and
     * ui_color_cpdf_popover_background is 0x015f. One identifier therefore cannot be derived from
     * its neighbour by adding one.
     */
    public static int ui_color_cpdf_popover_background=0x7f06015f;
    public static int ui_color_disabled=0x7f060160;
    public static int ui_color_divider_A9A9A9=0x7f060161;
    public static int ui_color_divider_c7ccd9=0x7f060162;
    public static int ui_color_dlg_btn_divider_line=0x7f060163;
    public static int ui_color_entry=0x7f060164;
    public static int ui_color_fill_pressed_e6=0x7f060165;
    /**
     * Numbering jumps again here, from 0x0165 for ui_color_fill_pressed_e6 to 0x0168 for
     * ui_color_grey_131313.
     */
    public static int ui_color_grey_131313=0x7f060168;
    public static int ui_color_grey_2e2e2e=0x7f060169;
    public static int ui_color_grey_36404a=0x7f06016a;
    public static int ui_color_grey_515151=0x7f06016b;
    public static int ui_color_grey_6e6e6e=0x7f06016c;
    public static int ui_color_grey_a9a9a9=0x7f06016d;
    public static int ui_color_grey_d3_n4=0x7f06016e;
    public static int ui_color_grey_e2e2e2=0x7f06016f;
    public static int ui_color_grey_e8e8e8=0x7f060170;
    public static int ui_color_grey_e8e8e8_2=0x7f060171;
    public static int ui_color_grey_eeeeee=0x7f060172;
    public static int ui_color_grey_f4f4f4=0x7f060173;
    public static int ui_color_grey_ff727272=0x7f060174;
    public static int ui_color_grey_ff868686=0x7f060175;
    public static int ui_color_grey_ff9b9b9b=0x7f060176;
    public static int ui_color_grey_ffb1b1b1=0x7f060177;
    public static int ui_color_grey_ffe1e1e1=0x7f060178;
    public static int ui_color_grey_ffe5e5e5=0x7f060179;
    public static int ui_color_grey_fff4f5f7=0x7f06017a;
    public static int ui_color_grey_group_f4f4f4=0x7f06017b;
    public static int ui_color_grey_t3_6e6e6e=0x7f06017c;
    public static int ui_color_grey_t_search_hint=0x7f06017d;
    public static int ui_color_group_subtitle=0x7f06017e;
    public static int ui_color_grouplist_group_divider=0x7f06017f;
    public static int ui_color_grouplist_item_divider=0x7f060180;
    public static int ui_color_icon_pressed=0x7f060181;
    public static int ui_color_link=0x7f060182;
    public static int ui_color_list_item_divider=0x7f060183;
    public static int ui_color_list_item_more_btn_background=0x7f060184;
    public static int ui_color_list_item_pressed=0x7f060185;
    public static int ui_color_pb_color_rect_border=0x7f060186;
    public static int ui_color_pink_text1=0x7f060187;
    public static int ui_color_popover_divider=0x7f060188;
    public static int ui_color_press1=0x7f060189;
    public static int ui_color_primary_black=0x7f06018a;
    public static int ui_color_primary_on_dark_bg=0x7f06018b;
    public static int ui_color_primary_orange=0x7f06018c;
    public static int ui_color_primary_purple=0x7f06018d;
    public static int ui_color_primary_text=0x7f06018e;
    public static int ui_color_primary_text_bg=0x7f06018f;
    public static int ui_color_purple_tip=0x7f060190;
    public static int ui_color_red_c53336=0x7f060191;
    public static int ui_color_red_dc3545=0x7f060192;
    public static int ui_color_ring_bg=0x7f060193;
    public static int ui_color_search_edit_text_background=0x7f060194;
    public static int ui_color_seekbar_track_background=0x7f060195;
    public static int ui_color_signature_canvas_text_color=0x7f060196;
    public static int ui_color_sliding_bg=0x7f060197;
    public static int ui_color_sliding_block=0x7f060198;
    public static int ui_color_sliding_end=0x7f060199;
    public static int ui_color_sliding_no_select_line=0x7f06019a;
    public static int ui_color_sliding_select_line=0x7f06019b;
    public static int ui_color_sliding_start=0x7f06019c;
    public static int ui_color_subscribe_i4=0x7f06019d;
    public static int ui_color_subtitle=0x7f06019e;
    public static int ui_color_subtitle_background=0x7f06019f;
    public static int ui_color_tab_line_background=0x7f0601a0;
    public static int ui_color_tab_line_focus=0x7f0601a1;
    public static int ui_color_text=0x7f0601a2;
    public static int ui_color_text_A9A9A9=0x7f0601a3;
    public static int ui_color_text_disabled=0x7f0601a4;
    public static int ui_color_textview_border=0x7f0601a5;
    public static int ui_color_theme_background=0x7f0601a6;
    public static int ui_color_toast_bg=0x7f0601a7;
    public static int ui_color_toolbar=0x7f0601a8;
    public static int ui_color_toolbar_solidline=0x7f0601a9;
    /**
     * Entries skip from 0x01a9 (ui_color_toolbar_solidline) to 0x01ac here, and later from 0x01b3
     * (ui_color_white3) to 0x01b6 (ui_color_white_text), so neighbouring fields are not always
     * consecutive.
     */
    public static int ui_color_top_bar_icon=0x7f0601ac;
    public static int ui_color_top_bar_main=0x7f0601ad;
    /**
     * The three translucent fields are separate entries 0x01ae, 0x01af and 0x01b0, and the digits
     * in translucent20 and translucent50 are not used to compute anything here.
     */
    public static int ui_color_translucent=0x7f0601ae;
    public static int ui_color_translucent20=0x7f0601af;
    public static int ui_color_translucent50=0x7f0601b0;
    public static int ui_color_white=0x7f0601b1;
    public static int ui_color_white2=0x7f0601b2;
    public static int ui_color_white3=0x7f0601b3;
    public static int ui_color_white_text=0x7f0601b6;
    public static int ui_color_yellow_ffffba00=0x7f0601b7;
    public static int ui_color_yellow_ffffffe5=0x7f0601b8;
    
    /**
     * Private so the class is reached only through its static fields.
     */
    private R$color() {}
}
