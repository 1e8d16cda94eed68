/*
 * Holds IDs of integer resources, looked up with Resources.getInteger. Many names come in _width
 * and _height pairs that callers read separately.
 */
package com.zaltero.pdfscan;

public final class R$integer {
    public static int editimage_cropview_corner_point_radius = 2131361800;
    public static int editimage_cropview_handle_point_height = 2131361801;
    public static int editimage_cropview_handle_point_width = 2131361802;
    public static int editimage_cropview_magnifier_height = 2131361803;
    public static int editimage_cropview_magnifier_width = 2131361804;
    public static int editimage_cropview_min_squared_distance_between_handles = 2131361805;
    public static int editimage_cropview_min_squared_distance_drag_detect = 2131361806;
    public static int editimage_cropview_min_squared_distance_to_show_handle = 2131361807;
    public static int editimage_cropview_stroke_width = 2131361808;
    /**
     * getInteger throws Resources.NotFoundException if the ID has no integer resource in the
     * current configuration, so a mismatched type fails at runtime, not at compile time.
     */
    public static int format_custom_max_aspect_ratio = 2131361809;
    public static int photo2pdf_viewer_max_zoom = 2131361824;
    public static int photo2pdf_viewer_min_zoom = 2131361825;
    public static int scanner_detection_stroke_width = 2131361826;
    public static int scanner_format_A3_height = 2131361827;
    public static int scanner_format_A3_width = 2131361828;
    public static int scanner_format_A4_height = 2131361829;
    /**
     * Each field is the resource ID, not the number it names. Using scanner_format_A4_width
     * directly as a size would use 2131361830 instead of the configured value, so call
     * getResources().getInteger on it first.
     */
    public static int scanner_format_A4_width = 2131361830;
    public static int scanner_format_A5_height = 2131361831;
    public static int scanner_format_A5_width = 2131361832;
    public static int scanner_format_businessCard_height = 2131361833;
    public static int scanner_format_businessCard_width = 2131361834;
    public static int scanner_format_envelope_height = 2131361835;
    public static int scanner_format_envelope_width = 2131361836;
    public static int scanner_format_executive_height = 2131361837;
    public static int scanner_format_executive_width = 2131361838;
    public static int scanner_format_ledger_height = 2131361839;
    public static int scanner_format_ledger_width = 2131361840;
    public static int scanner_format_legal_height = 2131361841;
    public static int scanner_format_legal_width = 2131361842;
    public static int scanner_format_letter_height = 2131361843;
    public static int scanner_format_letter_width = 2131361844;
    public static int scanner_thumbnail_preview_size = 2131361845;

    /**
     * The private constructor leaves only the static fields usable.
     */
    private R$integer() {
    }
}
