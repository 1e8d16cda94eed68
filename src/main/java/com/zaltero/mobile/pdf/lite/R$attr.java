/*
 * Maps attribute resource names to packed Android resource identifiers, one public static int per
 * attribute, so code can refer to an attribute by field name. Every value follows the 0xPPTTEEEE
 * layout: 0x7f in the top byte for the application package, 0x04 as the type byte shared by all
 * fields here, and an entry index in the low sixteen bits. The class has no behaviour, and its
 * private constructor keeps it from being instantiated.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * The fields are static but not final, so they are not compile-time constants. The compiler cannot
 * inline them, and they cannot serve as case labels in a switch statement, which needs constant
 * expressions. Compare them with if/else instead.
 */
public final class R$attr {
    /**
     * Worked example: 0x7f04002c splits into package 0x7f, type 0x04 and entry 0x002c, so
     * allowSingleTap is entry 44 of the attribute type.
     */
    public static int allowSingleTap=0x7f04002c;
    public static int animateOnClick=0x7f040031;
    public static int animationDuration=0x7f040033;
    public static int borderColor=0x7f040063;
    public static int borderThickness=0x7f040065;
    public static int bottomOffset=0x7f04006a;
    public static int closedHandle=0x7f0400ba;
    public static int content=0x7f0400d9;
    public static int customAbsSpinnerStyle=0x7f0400fa;
    public static int entries=0x7f040126;
    /**
     * The fab_ names occupy consecutive entries 0x0140 through 0x014f, sixteen values with no gaps
     * between them.
     */
    public static int fab_addButtonColorNormal=0x7f040140;
    public static int fab_addButtonColorPressed=0x7f040141;
    public static int fab_addButtonPlusIconColor=0x7f040142;
    public static int fab_addButtonSize=0x7f040143;
    public static int fab_addButtonStrokeVisible=0x7f040144;
    public static int fab_colorDisabled=0x7f040145;
    public static int fab_colorNormal=0x7f040146;
    public static int fab_colorPressed=0x7f040147;
    public static int fab_expandDirection=0x7f040148;
    public static int fab_icon=0x7f040149;
    public static int fab_labelStyle=0x7f04014a;
    public static int fab_labelsPosition=0x7f04014b;
    public static int fab_plusIconColor=0x7f04014c;
    public static int fab_size=0x7f04014d;
    public static int fab_stroke_visible=0x7f04014e;
    public static int fab_title=0x7f04014f;
    public static int gravity=0x7f04016c;
    public static int handle=0x7f040170;
    public static int icon_color_attr=0x7f04018a;
    public static int icon_day_normal_id=0x7f04018b;
    public static int icon_day_selected_id=0x7f04018c;
    public static int icon_night_normal_id=0x7f04018d;
    public static int icon_night_selected_id=0x7f04018e;
    public static int linearFlying=0x7f0401f9;
    public static int openedHandle=0x7f040231;
    public static int sd_direction=0x7f040266;
    public static int selected_color_attr=0x7f040270;
    public static int sg_animationDuration=0x7f040272;
    public static int sidebuffer=0x7f04027f;
    public static int spacing=0x7f040287;
    public static int text_color_attr=0x7f0402f7;
    /**
     * The theme_color_ fields run consecutively from 0x02fa to 0x0326, forty-five entries. Each
     * value is an attribute identifier, not a color, so it must be resolved against the current
     * theme, for example with Theme.resolveAttribute, before a color can be read from it.
     */
    public static int theme_color_ai_btn_blue=0x7f0402fa;
    public static int theme_color_assist=0x7f0402fb;
    public static int theme_color_background_b1_white=0x7f0402fc;
    public static int theme_color_background_b2_grey=0x7f0402fd;
    public static int theme_color_background_b3_group_white=0x7f0402fe;
    public static int theme_color_background_b4_group_grey=0x7f0402ff;
    public static int theme_color_background_b5_grey=0x7f040300;
    public static int theme_color_divider_p1=0x7f040301;
    public static int theme_color_divider_p2=0x7f040302;
    public static int theme_color_divider_p3=0x7f040303;
    public static int theme_color_divider_p4=0x7f040304;
    public static int theme_color_entry=0x7f040305;
    public static int theme_color_icon_i1_white=0x7f040306;
    public static int theme_color_icon_i2_disable=0x7f040307;
    public static int theme_color_icon_i3_default=0x7f040308;
    public static int theme_color_link=0x7f040309;
    public static int theme_color_menu_press=0x7f04030a;
    public static int theme_color_menu_selected=0x7f04030b;
    public static int theme_color_primary=0x7f04030c;
    public static int theme_color_primary_black=0x7f04030d;
    public static int theme_color_primary_fill=0x7f04030e;
    public static int theme_color_primary_on_dark_bg=0x7f04030f;
    public static int theme_color_primary_text=0x7f040310;
    public static int theme_color_primary_text_bg=0x7f040311;
    public static int theme_color_primary_tip=0x7f040312;
    public static int theme_color_tab_bg=0x7f040313;
    public static int theme_color_text_d3_n4=0x7f040314;
    public static int theme_color_text_disable=0x7f040315;
    public static int theme_color_text_t1_white=0x7f040316;
    public static int theme_color_text_t2=0x7f040317;
    public static int theme_color_text_t3=0x7f040318;
    public static int theme_color_text_t4_text=0x7f040319;
    public static int theme_color_text_t5_pink=0x7f04031a;
    public static int theme_color_text_t5_red=0x7f04031b;
    public static int theme_color_text_t5_rp=0x7f04031c;
    public static int theme_color_text_t5_text=0x7f04031d;
    public static int theme_color_text_t6_blue=0x7f04031e;
    public static int theme_color_text_t7_blue=0x7f04031f;
    public static int theme_color_text_t8=0x7f040320;
    public static int theme_color_text_t9=0x7f040321;
    public static int theme_color_text_t_2_3=0x7f040322;
    public static int theme_color_text_t_search_hint=0x7f040323;
    public static int theme_color_toast_bg=0x7f040324;
    public static int theme_color_top_bar_main=0x7f040325;
    public static int theme_color_top_bar_number=0x7f040326;
    public static int topOffset=0x7f04034b;
    public static int unselectedAlpha=0x7f040355;
    public static int weight=0x7f04035c;
    /**
     * Declaration order does not follow the numbering. background_type, background_radius and
     * background_attr come after weight (0x035c) yet hold the lower entries 0x0051, 0x0050 and
     * 0x004f. Java reads each field by its name, so reordering the declarations changes no value.
     */
    public static int background_type=0x7f040051;
    public static int background_radius=0x7f040050;
    public static int background_attr=0x7f04004f;
    /**
     * HM_ScrollGalleryStyle holds entry 0x0000 of the attribute type, but its full value
     * 0x7f040000 is still non-zero, so a zero low half does not mark an empty identifier.
     */
    public static int HM_ScrollGalleryStyle=0x7f040000;
    
    private R$attr() {}
}
