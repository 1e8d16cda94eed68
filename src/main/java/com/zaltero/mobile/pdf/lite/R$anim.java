/*
 * Holds six animation resource identifiers as public static int fields of a class that cannot be
 * instantiated, all with type byte 0x01.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$anim {
    public static int view_anim_btot_hide=0x7f010028;
    public static int view_anim_btot_show=0x7f010029;
    public static int view_anim_ltor_hide=0x7f01002a;
    public static int view_anim_ltor_show=0x7f01002b;
    public static int view_anim_rtol_hide=0x7f01002c;
    public static int view_anim_rtol_show=0x7f01002d;
    
    private R$anim() {}
}
