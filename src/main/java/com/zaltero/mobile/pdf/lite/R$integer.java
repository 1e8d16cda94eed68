/*
 * Holds integer resource identifiers, all with type byte 0x0a under package byte 0x7f, as public
 * static int fields. Because the fields are not final, they are not constant expressions. A
 * field's value is the identifier, and the integer it names comes from Resources.getInteger.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$integer {
    public static int editimage_cropview_corner_point_radius=0x7f0a0008;
    public static int editimage_cropview_handle_point_height=0x7f0a0009;
    public static int editimage_cropview_handle_point_width=0x7f0a000a;
    public static int editimage_cropview_magnifier_height=0x7f0a000b;
    public static int editimage_cropview_magnifier_width=0x7f0a000c;
    public static int editimage_cropview_min_squared_distance_between_handles=0x7f0a000d;
    public static int editimage_cropview_min_squared_distance_drag_detect=0x7f0a000e;
    public static int editimage_cropview_min_squared_distance_to_show_handle=0x7f0a000f;
    public static int editimage_cropview_stroke_width=0x7f0a0010;
    public static int format_custom_max_aspect_ratio=0x7f0a0011;
    /**
     * int_anim_duration sits at entry 0x0015, right after format_custom_max_aspect_ratio at
     * 0x0011, so the numbering here is not consecutive.
     */
    public static int int_anim_duration=0x7f0a0015;
    public static int photo2pdf_viewer_max_zoom=0x7f0a0020;
    public static int photo2pdf_viewer_min_zoom=0x7f0a0021;
    public static int scanner_detection_stroke_width=0x7f0a0022;
    /**
     * Each scanner_format_ size has separate height and width fields, with height on the lower
     * entry: A3 uses 0x0023 for height and 0x0024 for width. Resolve both with getInteger before
     * computing a ratio, since dividing the identifiers themselves, 0x7f0a0024 by 0x7f0a0023,
     * gives almost exactly 1.
     */
    public static int scanner_format_A3_height=0x7f0a0023;
    public static int scanner_format_A3_width=0x7f0a0024;
    public static int scanner_format_A4_height=0x7f0a0025;
    public static int scanner_format_A4_width=0x7f0a0026;
    public static int scanner_format_A5_height=0x7f0a0027;
    public static int scanner_format_A5_width=0x7f0a0028;
    public static int scanner_format_businessCard_height=0x7f0a0029;
    public static int scanner_format_businessCard_width=0x7f0a002a;
    public static int scanner_format_envelope_height=0x7f0a002b;
    public static int scanner_format_envelope_width=0x7f0a002c;
    public static int scanner_format_executive_height=0x7f0a002d;
    public static int scanner_format_executive_width=0x7f0a002e;
    public static int scanner_format_ledger_height=0x7f0a002f;
    public static int scanner_format_ledger_width=0x7f0a0030;
    public static int scanner_format_legal_height=0x7f0a0031;
    public static int scanner_format_legal_width=0x7f0a0032;
    public static int scanner_format_letter_height=0x7f0a0033;
    public static int scanner_format_letter_width=0x7f0a0034;
    
    private R$integer() {}
}
