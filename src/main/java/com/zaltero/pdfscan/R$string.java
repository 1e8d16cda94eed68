/*
 * Holds IDs of string resources, which Resources.getString resolves to text in the device's
 * current locale, so each field stands for whatever translation applies at runtime. Its fields are
 * static ints that are not final: usable as arguments, but not as switch case labels.
 */
package com.zaltero.pdfscan;

public final class R$string {
    /**
     * setText(int) on a TextView resolves the ID itself. String.valueOf or string concatenation on
     * the field yields the ID's digits instead, such as 2131820983 here, rather than the text.
     */
    public static int atb_convert_delete_button = 2131820983;
    /**
     * If the resource text holds format specifiers, fill it with getString(id, args...). The
     * argument count and types must match the specifiers in every translation, or the formatting
     * throws at runtime.
     */
    public static int atb_filecount_tips = 2131821004;
    public static int atb_hm_document_actions_button = 2131821026;
    public static int atb_hm_select_button = 2131821027;
    public static int atb_hm_toolbar = 2131821028;
    public static int atb_scan_add_photo = 2131821090;
    public static int atb_scan_add_photos = 2131821091;
    public static int atb_scan_add_photos_button = 2131821093;
    public static int atb_scan_adjustment_button = 2131821095;
    public static int atb_scan_auto_detection_button = 2131821097;
    public static int atb_scan_close_auto_detection = 2131821098;
    public static int atb_scan_close_flash = 2131821099;
    public static int atb_scan_continuous_shooting = 2131821100;
    public static int atb_scan_continuous_shooting_button = 2131821102;
    public static int atb_scan_crop_button = 2131821104;
    public static int atb_scan_display_list = 2131821105;
    public static int atb_scan_edit_page = 2131821106;
    public static int atb_scan_edit_scanned_files_button = 2131821108;
    public static int atb_scan_exposure = 2131821109;
    public static int atb_scan_filter = 2131821110;
    public static int atb_scan_flash_button = 2131821112;
    public static int atb_scan_flash_not_available = 2131821113;
    public static int atb_scan_hide_list = 2131821114;
    public static int atb_scan_move_done = 2131821115;
    public static int atb_scan_move_mode_tip = 2131821116;
    public static int atb_scan_move_tip = 2131821117;
    public static int atb_scan_move_to = 2131821118;
    public static int atb_scan_open_auto_detection = 2131821119;
    public static int atb_scan_open_flash = 2131821120;
    public static int atb_scan_page_size_button = 2131821122;
    public static int atb_scan_photo = 2131821123;
    public static int atb_scan_photos_prompt = 2131821124;
    public static int atb_scan_retake = 2131821125;
    public static int atb_scan_rotate_button = 2131821127;
    public static int atb_scan_single_shooting = 2131821128;
    public static int editpdf_onclick_text = 2131821499;
    public static int editpdf_saving = 2131821500;
    /**
     * getText returns a CharSequence that keeps any styling markup in the resource, while
     * getString reduces it to plain text.
     */
    public static int exit_scan = 2131821580;
    public static int exit_scan_prompt = 2131821581;
    public static int format_custom_aspect_ratio = 2131821685;
    public static int format_custom_height_error = 2131821686;
    public static int format_custom_width_error = 2131821687;
    public static int hm_photo2pdf_Scan = 2131821961;
    public static int hm_photo2pdf_all_images = 2131821963;
    public static int hm_photo2pdf_pdf_list_title = 2131821964;
    public static int hm_photo2pdf_rename = 2131821965;
    public static int hm_photo2pdf_select_pic = 2131821966;
    public static int hm_photo2pdf_select_piclib = 2131821967;
    public static int photo2pdf_cropview_reset = 2131822632;
    public static int photo2pdf_editimage_brightness = 2131822633;
    public static int photo2pdf_editimage_color = 2131822634;
    public static int photo2pdf_editimage_color_Gray = 2131822635;
    public static int photo2pdf_editimage_color_blackandwhite = 2131822636;
    public static int photo2pdf_editimage_color_colours = 2131822637;
    public static int photo2pdf_editimage_color_none = 2131822638;
    public static int photo2pdf_editimage_contrast = 2131822639;
    public static int photo2pdf_loading = 2131822640;
    public static int scan_color_space_bitonal = 2131823284;
    public static int scan_color_space_grayscale = 2131823285;
    public static int scan_color_space_rgba_wb = 2131823286;
    public static int scan_color_space_undefined = 2131823287;
    public static int scan_createpdf_new_pagesize = 2131823288;
    /**
     * AlertDialog.Builder.setTitle and setMessage accept an ID like this directly and resolve it
     * when the dialog is built.
     */
    public static int scan_delete_file_prompt = 2131823289;
    public static int scan_discard = 2131823290;
    public static int scan_format_A3 = 2131823293;
    public static int scan_format_A4 = 2131823294;
    public static int scan_format_A5 = 2131823295;
    public static int scan_format_business_card = 2131823296;
    public static int scan_format_envelope = 2131823297;
    public static int scan_format_executive = 2131823298;
    public static int scan_format_ledger = 2131823299;
    public static int scan_format_legal = 2131823300;
    public static int scan_format_letter = 2131823301;
    public static int scan_format_title = 2131823302;
    public static int scan_permission_denied = 2131823303;
    public static int scan_save_file_failed = 2131823304;
    public static int scan_save_successfully = 2131823305;
    /**
     * These are plain string resources, not plurals, so getString returns the same text whatever
     * count is shown alongside it.
     */
    public static int scan_select_photo_most = 2131823306;
    public static int scan_string_back = 2131823307;
    public static int scan_string_cancel = 2131823308;
    public static int scan_string_close = 2131823309;
    public static int scan_string_custom = 2131823310;
    public static int scan_string_delete = 2131823311;
    public static int scan_string_deselect_all = 2131823312;
    public static int scan_string_done = 2131823313;
    public static int scan_string_edit = 2131823314;
    public static int scan_string_height = 2131823315;
    public static int scan_string_mm = 2131823316;
    public static int scan_string_ok = 2131823317;
    public static int scan_string_original = 2131823318;
    public static int scan_string_save = 2131823319;
    public static int scan_string_saving = 2131823320;
    public static int scan_string_select_all = 2131823321;
    public static int scan_string_warning = 2131823322;
    public static int scan_string_width = 2131823323;
    /**
     * Spelling in names such as this one is part of the resource name and must be matched exactly
     * in XML and in code.
     */
    public static int scaner_discard_save_promp_promp = 2131823325;
    public static int scaner_discard_save_promp_title = 2131823326;
    public static int scaner_export_save_pdf = 2131823327;
    public static int scaner_export_share_pdf = 2131823328;
    public static int scaner_prompt_add_document = 2131823329;
    public static int scaner_prompt_file_exist = 2131823330;
    public static int scaner_prompt_no_document = 2131823331;
    /**
     * getString throws Resources.NotFoundException when given an ID with no string in the current
     * configuration, for example an ID from another resource type such as R$layout.
     */
    public static int scanner_album_init_hint = 2131823332;
    public static int scanner_all_images_title = 2131823333;
    /**
     * A string set with setContentDescription(getString(id)) is spoken by screen readers in the
     * current locale.
     */
    public static int scanner_cdesc_animated_image = 2131823334;
    /**
     * Text length can differ by locale, so views showing these messages need to wrap or ellipsize
     * rather than assume the length of one language's text.
     */
    public static int scanner_message_glare = 2131823335;
    public static int scanner_message_hold_still = 2131823336;
    public static int scanner_message_move_closer = 2131823337;
    public static int scanner_message_no_detection = 2131823338;
    public static int scanner_message_too_dark = 2131823339;
    public static int scanner_start_scan = 2131823340;

    /**
     * The private constructor prevents instances.
     */
    private R$string() {
    }
}
