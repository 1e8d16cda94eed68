/*
 * Maps color resource names to int resource IDs, which callers turn into actual colors through the
 * Android resource APIs. The fields are public, static and not final, so they are not compile-time
 * constants: Java rejects them as switch case labels, and any code in the process can reassign
 * them.
 */
package com.zaltero.pdfscan;

public final class R$color {
    /**
     * The int here is an ID, not an ARGB color. Passing it straight to a Paint or setTextColor
     * would use the ID's bits as a color, so resolve it first with ContextCompat.getColor or
     * Resources.getColor.
     */
    public static int b1 = 2131099677;
    /**
     * IDs are not consecutive: b1 is 2131099677 and b2 is 2131099679, so no code may compute one
     * color ID from another by adding an offset.
     */
    public static int b2 = 2131099679;
    public static int colorAccent = 2131099707;
    public static int colorPrimary = 2131099708;
    public static int colorPrimaryDark = 2131099709;
    /**
     * If this entry resolves to a color state list, getColorStateList gives its per-state colors,
     * while getColor returns only the list's default color.
     */
    public static int fx_photo2pdf_title_text_selector = 2131099777;
    public static int i1 = 2131099785;
    public static int i2 = 2131099786;
    public static int i3 = 2131099787;
    public static int main_color = 2131099797;
    public static int main_color2 = 2131099798;
    public static int p1 = 2131099891;
    public static int p2 = 2131099892;
    public static int scan_bg_color_list_item_pressed = 2131099918;
    public static int scan_black_translucent = 2131099919;
    public static int scan_color_1c1c1c = 2131099920;
    public static int scan_color_2E2E2E = 2131099921;
    public static int scan_color_black = 2131099922;
    public static int scan_color_black_80000000 = 2131099923;
    public static int scan_color_black_shadow_1a000000 = 2131099924;
    public static int scan_color_blue_ff007aff = 2131099925;
    public static int scan_color_blue_ff179cd8 = 2131099926;
    public static int scan_color_btn_item_pressed = 2131099927;
    public static int scan_color_comparison_red = 2131099928;
    public static int scan_color_grey_ff1c1c1c = 2131099929;
    public static int scan_color_grey_ff616161 = 2131099930;
    public static int scan_color_grey_ff878787 = 2131099931;
    public static int scan_color_grey_ffd9d9d9 = 2131099932;
    public static int scan_color_grey_ffefefef = 2131099933;
    public static int scan_color_list_bg = 2131099934;
    public static int scan_color_list_divider = 2131099935;
    public static int scan_color_list_more_btn_bg = 2131099936;
    public static int scan_color_menu_inverse = 2131099937;
    public static int scan_color_number_bg = 2131099938;
    public static int scan_color_progress_ff464646 = 2131099939;
    public static int scan_color_shadow_solid = 2131099940;
    public static int scan_color_text_grey = 2131099941;
    public static int scan_color_toolbar_f4f4f4 = 2131099942;
    public static int scan_color_toolbar_grey = 2131099943;
    public static int scan_color_translucent = 2131099944;
    public static int scan_color_white = 2131099945;
    public static int scan_text_color_body2_dark = 2131099946;
    public static int scan_text_color_body2_gray = 2131099947;
    public static int scan_text_color_button_pressed = 2131099948;
    public static int scan_text_color_subhead_colour = 2131099949;
    public static int second_color = 2131099950;
    public static int t1 = 2131099962;
    public static int t2 = 2131099963;
    public static int t3 = 2131099964;
    public static int t4 = 2131099965;
    public static int t5 = 2131099966;
    public static int t6 = 2131099967;
    public static int t_2_3 = 2131099968;

    /**
     * The constructor is private, so no instance can be made; all access goes through the static
     * fields.
     */
    private R$color() {
    }
}
