/*
 * Holds IDs of layout resources, which LayoutInflater or setContentView turns into view
 * hierarchies at runtime.
 */
package com.zaltero.pdfscan;

public final class R$layout {
    /**
     * Each inflation builds new view objects, so an ID found inside one inflated copy refers only
     * to that copy.
     */
    public static int fx_photo2pdf_camearing = 2131492991;
    public static int fx_photo2pdf_colorspaces_spinner_row = 2131492992;
    public static int fx_photo2pdf_creatpage = 2131492993;
    public static int fx_photo2pdf_creatpage_listview_item = 2131492994;
    /**
     * For rows an adapter returns, inflate with the parent and attachToRoot set to false. That
     * applies the root element's layout parameters without adding the view, and attaching it at
     * inflation makes the container throw when it adds the view again.
     */
    public static int fx_photo2pdf_edit_grid_item = 2131492995;
    public static int fx_photo2pdf_edit_image_state_color_item = 2131492996;
    public static int fx_photo2pdf_editimage_listview_childitem = 2131492997;
    public static int fx_photo2pdf_editimage_listview_item = 2131492998;
    public static int fx_photo2pdf_editimage_viewer_page = 2131492999;
    public static int fx_photo2pdf_fragment_browser_invisible_category = 2131493000;
    public static int fx_photo2pdf_fragment_browser_item = 2131493001;
    public static int fx_photo2pdf_fragment_browser_list_header = 2131493002;
    public static int fx_photo2pdf_fragment_browser_viewpager = 2131493003;
    public static int fx_photo2pdf_fragment_cropview = 2131493004;
    public static int fx_photo2pdf_fragment_editimage = 2131493005;
    public static int fx_photo2pdf_fragment_editimage_actions = 2131493006;
    public static int fx_photo2pdf_fragment_editimage_color_bottom_view = 2131493007;
    public static int fx_photo2pdf_fragment_editimage_cropview = 2131493008;
    public static int fx_photo2pdf_fragment_editimage_seek_bar_toast = 2131493009;
    public static int fx_photo2pdf_fragment_editpdf = 2131493010;
    public static int fx_photo2pdf_fragment_format = 2131493011;
    public static int fx_photo2pdf_fragment_format_item = 2131493012;
    public static int fx_photo2pdf_fragment_format_list_header = 2131493013;
    public static int fx_photo2pdf_fragment_progress_bar = 2131493014;
    public static int fx_photo2pdf_fragment_scanner_preview_bar = 2131493015;
    public static int fx_photo2pdf_item_album_pager = 2131493016;
    public static int fx_photo2pdf_item_albumfoler = 2131493017;
    public static int fx_photo2pdf_item_take_photo = 2131493018;
    public static int fx_photo2pdf_local_album = 2131493019;
    public static int fx_photo2pdf_local_album_detail = 2131493020;
    public static int fx_photo2pdf_progress_dialog = 2131493021;
    public static int fx_photo2pdf_simple_list_item = 2131493022;
    /**
     * setContentView with a layout ID replaces the whole content view; views from the previous
     * layout are detached, and findViewById on the activity no longer reaches them.
     */
    public static int fx_photo2pdf_singlefragment_activity = 2131493023;
    public static int fx_photo2pdf_toast_tips = 2131493024;

    /**
     * The private constructor prevents instances.
     */
    private R$layout() {
    }
}
