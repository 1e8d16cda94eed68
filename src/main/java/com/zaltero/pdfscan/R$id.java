/*
 * Holds view and other IDs used across the app's layouts, so code can find a view with
 * findViewById or key data on a view. An ID identifies a view only within the hierarchy being
 * searched: findViewById returns null if it runs on the wrong root, or before the layout that
 * declares the ID has been inflated. The fields are public static ints that are not final, so they
 * cannot be switch case labels; compare them with if statements instead.
 */
package com.zaltero.pdfscan;

/**
 * The same ID may be declared in several layouts. Each inflated copy then has its own view with
 * that ID, and findViewById returns the first match in a depth-first walk of the subtree it is
 * called on.
 */
public final class R$id {
    /**
     * The next field's value is 2131296486, which is 221 higher than this one, so IDs cannot be
     * derived from one another by adding an offset.
     */
    public static int PDFPage = 2131296265;
    public static int album_details_title_bar_divider = 2131296486;
    public static int album_finish = 2131296487;
    public static int album_item_header_bar = 2131296488;
    public static int album_title = 2131296489;
    public static int album_title_bar = 2131296490;
    public static int albumviewpager = 2131296491;
    public static int brightnessButton = 2131296567;
    public static int browser_header_title = 2131296573;
    public static int browser_item_created = 2131296574;
    public static int browser_item_file_size = 2131296575;
    public static int browser_item_label_created = 2131296576;
    public static int browser_item_label_pages = 2131296577;
    public static int browser_item_name = 2131296578;
    public static int browser_item_page_count = 2131296579;
    public static int browser_item_thumbnail = 2131296580;
    public static int browser_item_type = 2131296581;
    public static int browser_next_item = 2131296582;
    /**
     * A generic ID like this can sit in more than one layout. Call findViewById with it on the
     * root of the intended item view, or it can return another view that carries the same ID.
     */
    public static int checkbox = 2131296608;
    public static int checkedFormat = 2131296611;
    public static int colorSpinner = 2131296637;
    public static int colorspace = 2131296642;
    public static int contrastButton = 2131296671;
    public static int cropButton = 2131296755;
    /**
     * A view's saved instance state is stored under its ID, so two views with the same ID in one
     * hierarchy can overwrite each other's saved state.
     */
    public static int cropView = 2131296756;
    public static int cropableDetectionResultView = 2131296764;
    public static int custom = 2131296781;
    public static int customFormat = 2131296782;
    public static int customHeight = 2131296783;
    public static int customView = 2131296785;
    public static int customWidth = 2131296786;
    public static int edit_document = 2131296877;
    /**
     * View.setTag(int, Object) accepts only resource IDs like these as keys and throws
     * IllegalArgumentException for an arbitrary int. A per-view tag key must therefore be declared
     * as an ID resource and read from a field such as this one.
     */
    public static int editpdf_wobble_tag = 2131296912;
    public static int formatName = 2131297117;
    /**
     * An ID passed to a FragmentTransaction as a container must belong to a view in the activity's
     * current layout, or the transaction fails with IllegalArgumentException when it runs.
     */
    public static int fragmentContainer = 2131297120;
    /**
     * The double underscore is part of the name as declared and must be kept in every reference.
     */
    public static int fx_photo2pdf_item__album_current_procress = 2131297150;
    public static int fx_photo2pdf_item__album_image = 2131297151;
    public static int fx_photo2pdf_item_albumfoler_imageView = 2131297152;
    public static int fx_photo2pdf_item_albumfoler_textview = 2131297153;
    public static int fx_photo2pdf_simple_list_item_checkbox = 2131297154;
    public static int fx_photo2pdf_simple_list_item_imageView = 2131297155;
    /**
     * A view found by ID is typed only by the cast at the call site, so a cast to the wrong view
     * class fails with ClassCastException at runtime, not at compile time.
     */
    public static int gridview = 2131297165;
    public static int header_bar_photo_back = 2131297190;
    public static int header_bar_photo_count = 2131297191;
    public static int header_finish = 2131297192;
    public static int heightValue = 2131297193;
    public static int item = 2131297537;
    public static int iv_state_bg = 2131297586;
    public static int iv_state_img = 2131297587;
    public static int linearLayoutActions = 2131297634;
    public static int loupe = 2131297705;
    public static int mainListView = 2131297709;
    /**
     * IDs also label menu items; onOptionsItemSelected receives the MenuItem, and code compares
     * its getItemId() against fields like this one.
     */
    public static int menuitem_apply = 2131297741;
    public static int message = 2131297745;
    public static int originalFormat = 2131298101;
    public static int originalView = 2131298102;
    public static int pagerview = 2131298132;
    public static int photo2pdf_create_document = 2131298347;
    public static int photo2pdf_createpage_listview_doc_createtime = 2131298348;
    public static int photo2pdf_createpage_listview_doc_name = 2131298349;
    public static int photo2pdf_createpage_listview_imageview = 2131298350;
    public static int photo2pdf_createpage_more_button = 2131298351;
    public static int photo2pdf_cropview_bottom_bar = 2131298352;
    public static int photo2pdf_cropview_reset = 2131298353;
    public static int photo2pdf_document_list = 2131298354;
    public static int photo2pdf_edit_progress_background = 2131298355;
    public static int photo2pdf_editimage_listview_childitem_sb = 2131298356;
    public static int photo2pdf_editimage_listview_childitem_select = 2131298357;
    public static int photo2pdf_editimage_listview_childitem_tv = 2131298358;
    public static int photo2pdf_editimage_listview_item_iv = 2131298359;
    public static int photo2pdf_editimage_listview_item_tv = 2131298360;
    public static int photo2pdf_fb_item_delete_layout = 2131298361;
    public static int photo2pdf_fragment_editimage_corp_cancel = 2131298362;
    public static int photo2pdf_fragment_editimage_corp_save = 2131298363;
    public static int photo2pdf_fragment_format_back = 2131298364;
    public static int photo2pdf_fragment_format_done = 2131298365;
    public static int photo2pdf_fragment_format_title = 2131298366;
    public static int photo2pdf_fragment_rl_title_bar = 2131298367;
    public static int photo2pdf_listview_progressView = 2131298368;
    public static int photo2pdf_listview_progress_background = 2131298369;
    public static int photo2pdf_prompt_no_document = 2131298370;
    public static int photo2pdf_show_navigation = 2131298371;
    /**
     * R$id.progress is 2131298398, while R$attr.progress is 2130969169. The two share a name but
     * belong to different resource types, so a view ID must come from this class and an attribute
     * ID from R$attr.
     */
    public static int progress = 2131298398;
    public static int progress_bar = 2131298400;
    public static int progress_text = 2131298405;
    public static int rotateButton = 2131298641;
    public static int scan_auto_detect_button = 2131298916;
    public static int scan_auto_detection_result_view = 2131298917;
    public static int scan_bottom_bar = 2131298918;
    public static int scan_camera_surface_frame = 2131298919;
    /**
     * View.generateViewId returns values that do not clash with resource IDs such as these, so
     * views created in code can get IDs without colliding with any field here.
     */
    public static int scan_camera_surface_view = 2131298920;
    public static int scan_cancel_btn = 2131298921;
    public static int scan_choose_image_button = 2131298923;
    public static int scan_delete_img = 2131298924;
    public static int scan_doc_preview_button = 2131298925;
    public static int scan_done_btn = 2131298926;
    public static int scan_edit_add_page_button = 2131298930;
    public static int scan_edit_back_button_normal = 2131298931;
    public static int scan_hint_message_view = 2131298932;
    public static int scan_page_size_button = 2131298935;
    public static int scan_photos_recycler_view = 2131298936;
    public static int scan_photos_relative = 2131298937;
    public static int scan_photos_relative_btn = 2131298938;
    public static int scan_photos_relative_btn_iv = 2131298939;
    public static int scan_photos_view_ly = 2131298940;
    public static int scan_preview_bar = 2131298941;
    public static int scan_preview_bottom_bar = 2131298942;
    public static int scan_progress_bar_view = 2131298943;
    public static int scan_signal_snap_button = 2131298944;
    public static int scan_take_picture_button = 2131298945;
    public static int scan_top_bar = 2131298946;
    public static int scan_torchLight_button = 2131298947;
    public static int scanner_album_details_ll_root = 2131298948;
    public static int scanner_custom_bottom_bar = 2131298949;
    public static int scanner_divider_view = 2131298950;
    public static int scanner_edit_bottom_bar = 2131298951;
    public static int scanner_edit_bottom_bar_normal = 2131298952;
    public static int scanner_edit_container = 2131298953;
    public static int scanner_edit_content_normal = 2131298954;
    public static int scanner_edit_delete_button = 2131298955;
    public static int scanner_edit_edit_button_normal = 2131298956;
    public static int scanner_edit_edit_done_button = 2131298957;
    public static int scanner_edit_grid_item_chose = 2131298958;
    public static int scanner_edit_grid_page_number = 2131298959;
    public static int scanner_edit_grid_thumb = 2131298960;
    public static int scanner_edit_grid_view = 2131298961;
    public static int scanner_edit_image_brightness_image_lv = 2131298962;
    public static int scanner_edit_image_brightness_image_tv = 2131298963;
    public static int scanner_edit_image_brightness_image_view = 2131298964;
    public static int scanner_edit_image_brightness_seek_bar = 2131298965;
    public static int scanner_edit_image_cancel_button = 2131298966;
    public static int scanner_edit_image_color_button = 2131298967;
    public static int scanner_edit_image_color_image_lv = 2131298968;
    public static int scanner_edit_image_color_image_tv = 2131298969;
    public static int scanner_edit_image_color_image_view = 2131298970;
    public static int scanner_edit_image_color_lv = 2131298971;
    public static int scanner_edit_image_color_tv = 2131298972;
    public static int scanner_edit_image_contrast_image_lv = 2131298973;
    public static int scanner_edit_image_contrast_image_tv = 2131298974;
    public static int scanner_edit_image_contrast_image_view = 2131298975;
    public static int scanner_edit_image_contrast_seek_bar = 2131298976;
    public static int scanner_edit_image_crop_button = 2131298977;
    public static int scanner_edit_image_crop_lv = 2131298978;
    public static int scanner_edit_image_crop_tv = 2131298979;
    public static int scanner_edit_image_one_toolbar = 2131298980;
    public static int scanner_edit_image_pager = 2131298981;
    public static int scanner_edit_image_progress_bar = 2131298982;
    public static int scanner_edit_image_recycler_view_color_state = 2131298983;
    public static int scanner_edit_image_remake_button = 2131298984;
    public static int scanner_edit_image_remake_lv = 2131298985;
    public static int scanner_edit_image_remake_tv = 2131298986;
    public static int scanner_edit_image_rotate_button = 2131298987;
    public static int scanner_edit_image_rotate_lv = 2131298988;
    public static int scanner_edit_image_rotate_tv = 2131298989;
    public static int scanner_edit_image_save_button = 2131298990;
    public static int scanner_edit_image_toolbar = 2131298991;
    public static int scanner_edit_image_two_toolbar = 2131298992;
    public static int scanner_edit_image_two_toolbar_ll = 2131298993;
    public static int scanner_edit_progress_bar_view = 2131298994;
    public static int scanner_edit_prompt_add_document = 2131298995;
    public static int scanner_edit_remake_button = 2131298996;
    public static int scanner_edit_save_button = 2131298997;
    public static int scanner_edit_select_all_button = 2131298998;
    public static int scanner_edit_select_photo_count = 2131298999;
    public static int scanner_edit_tool_bar_normal = 2131299000;
    public static int scanner_edit_top_bar_edit = 2131299001;
    public static int scanner_edit_top_bar_title_normal = 2131299002;
    public static int scanner_ll_color_state_bg = 2131299003;
    public static int scanner_local_album_back_button = 2131299004;
    public static int scanner_local_album_folder_list = 2131299005;
    public static int scanner_local_album_ll_root = 2131299006;
    public static int scanner_local_album_progress = 2131299007;
    public static int scanner_local_album_progress_text = 2131299008;
    public static int scanner_local_album_title = 2131299009;
    public static int scanner_local_album_title_divider = 2131299010;
    public static int scanner_locao_album_rl_title_bar = 2131299011;
    public static int scanner_normal_bottom_bar = 2131299012;
    public static int scanner_take_photo_img = 2131299013;
    public static int scanner_view_edit_bottom_bar = 2131299014;
    public static int scanner_view_edit_top_bar_divider = 2131299015;
    public static int scanner_view_title_divider = 2131299016;
    public static int slider = 2131299305;
    public static int sliderText = 2131299306;
    public static int sliderWithText = 2131299307;
    public static int tv_header_label_height = 2131299647;
    public static int tv_header_label_height_unit = 2131299648;
    public static int tv_header_label_width = 2131299649;
    public static int tv_header_label_width_unit = 2131299650;
    public static int tv_label_height = 2131299660;
    public static int tv_label_original = 2131299661;
    public static int tv_label_width = 2131299662;
    public static int tv_toast_tips = 2131299702;
    public static int viewpager = 2131299782;
    public static int widthValue = 2131299800;
    /**
     * Underscore and camelCase names both appear because each field name equals the resource name
     * as declared in XML. Renaming one side without the other breaks the build wherever it is
     * referenced.
     */
    public static int width_linear_layout = 2131299801;

    /**
     * The constructor is private, so the class is only a namespace for the static ID fields.
     */
    private R$id() {
    }
}
