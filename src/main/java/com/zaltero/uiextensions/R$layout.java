/*
 * Maps layout names to the int resource identifiers that Android calls such as
 * LayoutInflater.inflate and Activity.setContentView accept, so other code can refer to a layout
 * through a field instead of looking it up by string. The class holds nothing but public static
 * int fields and a private constructor, so it has no behaviour and needs no call order. Every
 * value here begins with 0x7f0c. Ascending value order follows the ascending ASCII order of the
 * field names, with gaps where no name in this class takes a number.
 */
package com.zaltero.uiextensions;

/**
 * The class is final and has no instance members, so it is used only through its static fields;
 * for example, LayoutInflater.from(context).inflate(R$layout.bottom_sheet_layout, parent, false)
 * passes 0x7f0c003d to the inflater. The fields are not declared final, so they are not
 * compile-time constants. The compiler reads them at run time instead of inlining the number, and
 * they cannot serve as case labels in a switch statement, so callers must compare them with if and
 * ==.
 */
public final class R$layout {
  /**
   * The next value, add_outline_dialog, is 0x7f0c0020, which leaves 0x7f0c0002 through 0x7f0c001f
   * unassigned in this class. Never derive one ID from another by adding an offset.
   */
  public static int _future_rd_annot_stamp_gridview = 0x7f0c0001;

  public static int add_outline_dialog = 0x7f0c0020;

  public static int add_tools_item_layout = 0x7f0c0021;

  public static int add_tools_layout = 0x7f0c0022;

  /**
   * This holds 0x7f0c0023, one more than add_tools_layout, but the run breaks right after it:
   * annot_continue_create_tips jumps to 0x7f0c0033. Adjacency between fields cannot be relied on.
   */
  public static int added_toos_item_layout = 0x7f0c0023;

  public static int annot_continue_create_tips = 0x7f0c0033;

  public static int annot_kb_nav_bar = 0x7f0c0034;

  public static int annot_reply_item = 0x7f0c0035;

  public static int annot_reply_main = 0x7f0c0036;

  public static int attachment_view = 0x7f0c0037;

  public static int audio_play_layout = 0x7f0c0038;

  public static int auto_flip_bottom_bar = 0x7f0c0039;

  public static int auto_flip_topbar_layout = 0x7f0c003a;

  public static int bottom_bar_view_setting_layout = 0x7f0c003b;

  public static int bottom_sheet_item = 0x7f0c003c;

  public static int bottom_sheet_layout = 0x7f0c003d;

  public static int cert_viewer_item = 0x7f0c0040;

  public static int cert_viewer_layout = 0x7f0c0041;

  public static int circle_color_image_view_layout = 0x7f0c0042;

  public static int cloud_select_file = 0x7f0c0043;

  public static int color_popup_window_layout = 0x7f0c0044;

  public static int common_recyclerview_layout = 0x7f0c0046;

  public static int compare_legend_layout = 0x7f0c0047;

  public static int compare_result_comment_layout = 0x7f0c0048;

  /**
   * Adding one to crop_layout's 0x7f0c004d gives 0x7f0c004e, which no field in this class holds,
   * because custom_progress_dialog_layout is 0x7f0c004f; this is why ID arithmetic fails.
   */
  public static int crop_layout = 0x7f0c004d;

  public static int custom_progress_dialog_layout = 0x7f0c004f;

  public static int dlg_root = 0x7f0c0061;

  public static int edit_link_settings_layout = 0x7f0c0065;

  /**
   * The _pad and _phone pair here hold different IDs, 0x7f0c0066 and 0x7f0c0067, so each one names
   * its own layout file. The same holds for rv_form_navigation_pad and rv_form_navigation_phone,
   * and for tts_mask_prompt and tts_mask_prompt_pad.
   */
  public static int editor_nav_bar_pad = 0x7f0c0066;

  public static int editor_nav_bar_phone = 0x7f0c0067;

  public static int fb_file_item_phone = 0x7f0c0074;

  public static int fill_view_layout = 0x7f0c0075;

  public static int fillsign_profile = 0x7f0c0076;

  public static int fillsign_profile_item = 0x7f0c0077;

  public static int fillsign_string_prompt = 0x7f0c0078;

  public static int form_choice_options_layout = 0x7f0c0079;

  public static int fragment_audio_record = 0x7f0c007a;

  public static int fragment_select_page = 0x7f0c007b;

  public static int fragment_snapshot = 0x7f0c007c;

  public static int fragment_video_record = 0x7f0c007d;

  public static int fx_dialog_tv_edittext = 0x7f0c007e;

  public static int fx_saveas_optimize_toast = 0x7f0c00a1;

  public static int fx_stamp_custom_layout = 0x7f0c00a2;

  public static int fx_stamp_custom_opacity = 0x7f0c00a3;

  public static int fx_stamp_custom_opacity_toast = 0x7f0c00a4;

  public static int fx_stamp_custom_text_layout = 0x7f0c00a5;

  public static int fx_stamp_electronic_item_layout = 0x7f0c00a6;

  public static int fx_stamp_image_item_layout = 0x7f0c00a7;

  public static int fx_stamp_normal_item_layout = 0x7f0c00a8;

  public static int fx_stamp_root_layout = 0x7f0c00a9;

  public static int fx_stamp_text_item_layout = 0x7f0c00aa;

  public static int hf_home_right_phone = 0x7f0c00ab;

  public static int hm_comparison_layout = 0x7f0c00ac;

  public static int ink_languages_item = 0x7f0c00af;

  public static int ink_languages_layout = 0x7f0c00b0;

  public static int ink_recognize_text_layout = 0x7f0c00b1;

  public static int keyboard_popupwnd = 0x7f0c00b2;

  public static int move_outline_list_layout = 0x7f0c00b4;

  public static int nested_scroll_behavior_layout = 0x7f0c00d1;

  /**
   * This is the largest gap in the class: the value jumps from 0x7f0c00d1 on the previous field to
   * 0x7f0c014f here, then to 0x7f0c01b4 on pan_zoom_bottom_layout.
   */
  public static int nui_sign_create_remove_white_bg = 0x7f0c014f;

  public static int pan_zoom_bottom_layout = 0x7f0c01b4;

  public static int pan_zoom_layout = 0x7f0c01b5;

  public static int panel_annot_contentview = 0x7f0c01b6;

  public static int panel_annot_item = 0x7f0c01b7;

  public static int panel_annot_loading_text = 0x7f0c01b8;

  public static int panel_bookmark_contentview = 0x7f0c01b9;

  public static int panel_bottom_tool_bar = 0x7f0c01ba;

  public static int panel_filespec_content = 0x7f0c01bb;

  public static int panel_filter_item_layout = 0x7f0c01bc;

  public static int panel_item_fileattachment = 0x7f0c01bd;

  public static int panel_item_flag = 0x7f0c01be;

  public static int panel_item_signature = 0x7f0c01bf;

  public static int panel_menu_item = 0x7f0c01c0;

  public static int panel_no_panel_topbar = 0x7f0c01c1;

  public static int panel_outline_back = 0x7f0c01c2;

  public static int panel_outline_contentview = 0x7f0c01c3;

  public static int panel_select_file_layout = 0x7f0c01c4;

  public static int panel_signature_content = 0x7f0c01c5;

  public static int panel_topbar_layout = 0x7f0c01c6;

  public static int panel_trust_certificate_layout = 0x7f0c01c7;

  /**
   * pb_color and pb_color_view differ only by a name suffix but hold separate values, 0x7f0c01c8
   * and 0x7f0c01c9. Passing the wrong one inflates a different layout with no compile error, since
   * both are plain ints.
   */
  public static int pb_color = 0x7f0c01c8;

  public static int pb_color_view = 0x7f0c01c9;

  public static int pb_custom_color_view = 0x7f0c01ca;

  public static int pb_distance_scale_display = 0x7f0c01cb;

  public static int pb_distance_unit = 0x7f0c01cc;

  public static int pb_eraser_type = 0x7f0c01cd;

  public static int pb_font_size = 0x7f0c01ce;

  public static int pb_font_style = 0x7f0c01cf;

  public static int pb_form_choice_item = 0x7f0c01d0;

  public static int pb_form_itemlist = 0x7f0c01d1;

  public static int pb_grid_view_layout = 0x7f0c01d2;

  public static int pb_ink_draw_type = 0x7f0c01d3;

  public static int pb_layout = 0x7f0c01d4;

  public static int pb_linestyle = 0x7f0c01d5;

  public static int pb_linewidth = 0x7f0c01d6;

  public static int pb_opacity = 0x7f0c01d7;

  public static int pb_pencil_type = 0x7f0c01d8;

  public static int pb_rl_propertybar = 0x7f0c01d9;

  public static int pb_rotation = 0x7f0c01da;

  public static int pb_scale = 0x7f0c01db;

  public static int pb_shape = 0x7f0c01dc;

  public static int pb_shape_list = 0x7f0c01dd;

  public static int pb_shape_list_item = 0x7f0c01de;

  public static int pb_tool_title_layout = 0x7f0c01df;

  public static int pb_type = 0x7f0c01e0;

  public static int presign_content = 0x7f0c01e1;

  public static int presign_list_item = 0x7f0c01e2;

  public static int presign_warning = 0x7f0c01e3;

  public static int rd_action_menu_layout = 0x7f0c01e4;

  public static int rd_gotopage_close = 0x7f0c01e5;

  public static int rd_gotopage_tips = 0x7f0c01e6;

  public static int rd_list_check_layout = 0x7f0c01e7;

  public static int rd_main_frame = 0x7f0c01e8;

  public static int rd_new_annot_toolbar = 0x7f0c01e9;

  public static int rd_note_dialog_edit = 0x7f0c01ea;

  public static int rd_pull_view = 0x7f0c01eb;

  public static int rd_quality_listview = 0x7f0c01ec;

  public static int rd_readingmark_item = 0x7f0c01ed;

  public static int rd_recyclerview_layout = 0x7f0c01ee;

  public static int rd_search_view = 0x7f0c01ef;

  public static int rd_thumnail_blank_page = 0x7f0c01f0;

  public static int rd_thumnail_dialog = 0x7f0c01f1;

  public static int root_panel = 0x7f0c01f2;

  public static int round_coner_dialog_layout = 0x7f0c01f3;

  public static int rv_doc_info = 0x7f0c01f4;

  public static int rv_doc_info_description_item = 0x7f0c01f5;

  public static int rv_doc_info_permissioin = 0x7f0c01f6;

  public static int rv_form_navigation_pad = 0x7f0c01f7;

  public static int rv_form_navigation_phone = 0x7f0c01f8;

  public static int rv_panel_outline_item = 0x7f0c01f9;

  public static int rv_password_dialog = 0x7f0c01fa;

  public static int rv_password_setting = 0x7f0c01fb;

  public static int rv_password_setting_item = 0x7f0c01fc;

  public static int rv_print_setting = 0x7f0c01fd;

  public static int rv_rms_waitting_dialog = 0x7f0c01fe;

  public static int rv_save_as_format_item = 0x7f0c01ff;

  public static int rv_save_as_layout = 0x7f0c0200;

  public static int rv_security_certlist = 0x7f0c0201;

  public static int rv_security_certlist_item = 0x7f0c0202;

  public static int rv_security_dsg_verify = 0x7f0c0203;

  public static int rv_security_information = 0x7f0c0204;

  public static int rv_security_information_certlist_item = 0x7f0c0205;

  /**
   * After this field's 0x7f0c0206, the next value, search_item_content, is 0x7f0c0208, so
   * 0x7f0c0207 is skipped.
   */
  public static int rv_sg_create = 0x7f0c0206;

  public static int search_item_content = 0x7f0c0208;

  public static int search_item_tag = 0x7f0c0209;

  public static int search_layout = 0x7f0c020a;

  public static int search_settings = 0x7f0c020b;

  public static int setting_list_layout = 0x7f0c020f;

  public static int sign_appearance_layout = 0x7f0c0210;

  public static int sign_appearance_location_layout = 0x7f0c0211;

  public static int sign_appearance_optional_item = 0x7f0c0212;

  public static int sign_appearance_reason_item = 0x7f0c0213;

  public static int sign_appearance_reason_layout = 0x7f0c0214;

  public static int sign_appearance_title_item = 0x7f0c0215;

  public static int sign_appearance_title_layout = 0x7f0c0216;

  public static int sign_cloud_list_layout = 0x7f0c0217;

  public static int sign_list_item = 0x7f0c0218;

  public static int sign_list_layout = 0x7f0c0219;

  public static int sign_list_tab_layout = 0x7f0c021a;

  public static int sign_tab_view = 0x7f0c021b;

  public static int simple_color_layout = 0x7f0c021c;

  public static int sort_tools_dialog = 0x7f0c021d;

  public static int stamp_identity_dialog = 0x7f0c021e;

  public static int td_loading = 0x7f0c0220;

  public static int thumbnail_color_picker_layout = 0x7f0c0232;

  public static int thumbnail_content_frag_layout = 0x7f0c0233;

  public static int thumbnail_page_color_item = 0x7f0c0234;

  public static int thumbnail_page_style_item = 0x7f0c0235;

  public static int thumbnail_view = 0x7f0c0236;

  public static int toolbar_layout = 0x7f0c0238;

  public static int top_bar_tab_menu_content = 0x7f0c0239;

  public static int top_bar_tab_menu_header = 0x7f0c023a;

  public static int top_bar_tab_menu_title = 0x7f0c023b;

  public static int trust_certificate_list_item = 0x7f0c023c;

  public static int tts_mask_prompt = 0x7f0c023d;

  public static int tts_mask_prompt_pad = 0x7f0c023e;

  public static int tts_more_item = 0x7f0c023f;

  public static int tts_sheet_item = 0x7f0c0240;

  public static int tts_speech_rate_view = 0x7f0c0241;

  public static int tts_transcription = 0x7f0c0242;

  public static int tts_voice_selection_item = 0x7f0c0243;

  public static int tts_voice_subtitle = 0x7f0c0244;

  public static int ui_tool_bar_layout = 0x7f0c0245;

  public static int view_menu_more = 0x7f0c0249;

  public static int view_menu_more_group = 0x7f0c024a;

  public static int view_menu_more_item = 0x7f0c024b;

  public static int view_menu_more_title = 0x7f0c024c;

  /**
   * This is the highest value in the class, 0x7f0c024d. Unlike the editor_nav_bar and
   * rv_form_navigation pairs, there is no view_setting_layout_phone field, so only the pad variant
   * can be referenced through this class.
   */
  public static int view_setting_layout_pad = 0x7f0c024d;

  /**
   * The private constructor stops code outside the class from creating an instance, which would
   * serve no purpose because every member is static.
   */
  private R$layout() {
  }
}
