/*
 * Maps each layout resource name to the int ID that Android layout APIs take, such as
 * LayoutInflater.inflate(id, parent, attachToRoot) or Activity.setContentView(id). Each value
 * packs three parts as 0xPPTTEEEE: the top byte is the package, the next byte is the resource
 * type, and the low 16 bits are the entry number within that type. Callers read the fields by
 * name, and nothing in the class computes, checks or changes them. The fields are static but not
 * final, so they are not constant expressions and cannot be switch case labels; compare them with
 * if/else instead.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * Final, so no subclass can add or shadow IDs, and all access goes through the static fields
 * directly.
 */
public final class R$layout {
  /**
   * Lowest ID in the class: 2131492864 is 0x7F0C0000, which is package 0x7F, type 0x0C and entry
   * 0. Every other layout ID here keeps the 0x7F0C prefix and differs only in the low 16 bits.
   */
  public static int _editor_root_layout = 2131492864;
  
  /**
   * 2131492865 is 0x7F0C0001, entry 1, one above the previous field. Neighbouring IDs are not one
   * apart everywhere in the class, so never derive an ID by adding to another one.
   */
  public static int _future_rd_annot_stamp_gridview = 2131492865;
  
  /**
   * The value jumps from entry 1 to entry 36: 2131492900 minus 2131492864 is 36, or 0x24, which
   * gives 0x7F0C0024. The fields that follow rise by one each, up to 2131492914, which is entry
   * 50.
   */
  public static int ai_assistant_guide = 2131492900;
  
  public static int ai_assistant_guide_pad = 2131492901;
  
  public static int ai_bottom_bar_btn = 2131492902;
  
  public static int ai_cancel_selected_btn = 2131492903;
  
  public static int ai_chat_view = 2131492904;
  
  public static int ai_feature_page = 2131492905;
  
  public static int ai_feature_template = 2131492906;
  
  public static int ai_feedback = 2131492907;
  
  public static int ai_feedback_table_item = 2131492908;
  
  public static int ai_frame_pad = 2131492909;
  
  public static int ai_menu_list = 2131492910;
  
  public static int ai_outline_recommend = 2131492911;
  
  public static int ai_policy = 2131492912;
  
  public static int ai_textselect_translate = 2131492913;
  
  public static int ai_textselect_translate_lang = 2131492914;
  
  /**
   * 2131492939 is entry 75 (0x7F0C004B). Every ID is a plain int, so a layout ID passed where
   * another resource type is expected still compiles; only the type byte 0x0C marks it as a
   * layout.
   */
  public static int cooperation_privacy = 2131492939;
  
  /**
   * These two IDs are entries 98 and 99 (0x7F0C0062 and 0x7F0C0063).
   */
  public static int dms_lock_tip_tool = 2131492962;
  
  public static int dms_open_locked = 2131492963;
  
  /**
   * This group runs from 2131492970 (0x7F0C006A, entry 106) to 2131492979 (entry 115), giving ten
   * consecutive IDs.
   */
  public static int esign_create_signature_layout = 2131492970;
  
  public static int esign_create_type_styles = 2131492971;
  
  public static int esign_create_type_styles_item = 2131492972;
  
  public static int esign_guide_mask_view_layout = 2131492973;
  
  public static int esign_manage_signatures_item = 2131492974;
  
  public static int esign_manage_signatures_layout = 2131492975;
  
  public static int esign_online_signatures_item = 2131492976;
  
  public static int esign_online_signatures_layout = 2131492977;
  
  public static int esign_signature_list_item = 2131492978;
  
  public static int esign_signature_list_layout = 2131492979;
  
  /**
   * 2131493037 is 0x7F0C00AD, entry 173. The next field, at 2131493043, is entry 179 (0x7F0C00B3).
   */
  public static int home_top_account_btn = 2131493037;
  
  public static int more_menu_auto_save = 2131493043;
  
  /**
   * 2131493074 minus 2131492864 is 210, which gives 0x7F0C00D2.
   */
  public static int new_simple_progress_view = 2131493074;
  
  /**
   * This block starts at 0x7F0C00E2 (entry 226) and rises by one per field through 2131493198,
   * which is entry 334.
   */
  public static int nui_account_discover = 2131493090;
  
  public static int nui_account_info_new = 2131493091;
  
  public static int nui_account_info_subscriptions = 2131493092;
  
  public static int nui_account_loing_dlg = 2131493093;
  
  public static int nui_account_select_item = 2131493094;
  
  public static int nui_activation_manager = 2131493095;
  
  public static int nui_activity_item = 2131493096;
  
  public static int nui_add_recent = 2131493097;
  
  public static int nui_allpdfs = 2131493098;
  
  public static int nui_annot_item_view = 2131493099;
  
  public static int nui_app_main_frame = 2131493100;
  
  public static int nui_app_score_circle_item = 2131493101;
  
  public static int nui_app_score_dlg = 2131493102;
  
  public static int nui_app_score_item = 2131493103;
  
  public static int nui_app_score_low_rate_dlg = 2131493104;
  
  public static int nui_app_score_low_rate_success_dlg = 2131493105;
  
  public static int nui_association_account_list = 2131493106;
  
  public static int nui_cloud_add_connection = 2131493107;
  
  public static int nui_cloud_list_item = 2131493108;
  
  public static int nui_cloud_select_dialog = 2131493109;
  
  public static int nui_cloud_upload_dialog = 2131493110;
  
  public static int nui_cloud_upload_items = 2131493111;
  
  public static int nui_color_select_item = 2131493112;
  
  public static int nui_cooperation_getlink_view = 2131493113;
  
  public static int nui_cooperation_others_view = 2131493114;
  
  public static int nui_cooperation_share_view = 2131493115;
  
  public static int nui_createpdf_blank = 2131493116;
  
  public static int nui_createpdf_blank_bottombar = 2131493117;
  
  public static int nui_current_languages_supported_item = 2131493118;
  
  public static int nui_current_languages_supported_layout = 2131493119;
  
  /**
   * 2131493120 is entry 256, or 0x100, which gives 0x7F0C0100. It is the first layout entry here
   * whose number needs more than the lowest byte.
   */
  public static int nui_doc_info = 2131493120;
  
  public static int nui_doc_info_encryption = 2131493121;
  
  public static int nui_doc_info_folder = 2131493122;
  
  public static int nui_doc_info_item = 2131493123;
  
  public static int nui_doc_info_permission = 2131493124;
  
  public static int nui_doc_info_summary = 2131493125;
  
  public static int nui_drag_slider = 2131493126;
  
  public static int nui_esign_account_item = 2131493127;
  
  public static int nui_esign_account_list = 2131493128;
  
  public static int nui_esign_subscribe = 2131493129;
  
  public static int nui_export_result_dialog = 2131493130;
  
  public static int nui_fb_item = 2131493131;
  
  public static int nui_fb_item_pad = 2131493132;
  
  public static int nui_fb_sort_item = 2131493133;
  
  public static int nui_fb_thumb = 2131493134;
  
  public static int nui_file_select = 2131493135;
  
  public static int nui_filebrowser = 2131493136;
  
  public static int nui_files_detail = 2131493137;
  
  public static int nui_files_detail_pad = 2131493138;
  
  /**
   * These two IDs, entries 275 and 276, sit in ascending value order between the fields around
   * them, just as every other field in the class does.
   */
  public static int nui_zaltero_ad_item = 2131493139;
  
  public static int nui_zaltero_ad_item_v2_cell = 2131493140;
  
  public static int nui_help = 2131493141;
  
  public static int nui_help_legal = 2131493142;
  
  public static int nui_home_discover = 2131493143;
  
  public static int nui_home_discover_pad = 2131493144;
  
  public static int nui_home_file_select = 2131493145;
  
  public static int nui_home_frame = 2131493146;
  
  public static int nui_home_popover = 2131493147;
  
  public static int nui_home_tab_content = 2131493148;
  
  public static int nui_iab_introduce_new = 2131493149;
  
  public static int nui_jsc_ext_toolbar = 2131493150;
  
  public static int nui_match_dlg = 2131493151;
  
  public static int nui_menu_item = 2131493152;
  
  public static int nui_mip_permissioin_info = 2131493153;
  
  public static int nui_mip_sensitivity_item_layout = 2131493154;
  
  public static int nui_mip_sensitivity_layout = 2131493155;
  
  public static int nui_more_expot_fomat = 2131493156;
  
  public static int nui_multi_tab = 2131493157;
  
  public static int nui_multi_tab_phone = 2131493158;
  
  public static int nui_multi_tab_phone2 = 2131493159;
  
  public static int nui_multitab_item = 2131493160;
  
  public static int nui_multitab_item_phone = 2131493161;
  
  public static int nui_openfile_board = 2131493162;
  
  public static int nui_page_range_layout = 2131493163;
  
  public static int nui_panel_annot_cotentview = 2131493164;
  
  public static int nui_pdfexport_dlg = 2131493165;
  
  public static int nui_people_item = 2131493166;
  
  public static int nui_pubkey_cerlist_item = 2131493167;
  
  public static int nui_pubkey_cert_info = 2131493168;
  
  public static int nui_pubkey_cert_info_item = 2131493169;
  
  public static int nui_pubkey_cert_list = 2131493170;
  
  public static int nui_pubkey_cert_perm_item = 2131493171;
  
  public static int nui_rd_search_view = 2131493172;
  
  public static int nui_recognize_text_layout = 2131493173;
  
  public static int nui_recycler_root = 2131493174;
  
  public static int nui_reduce_progress_dlg = 2131493175;
  
  public static int nui_reduced_view = 2131493176;
  
  public static int nui_retrieve_subscription = 2131493177;
  
  public static int nui_save_main = 2131493178;
  
  public static int nui_search_bar = 2131493179;
  
  public static int nui_search_panel = 2131493180;
  
  public static int nui_search_result_empty = 2131493181;
  
  public static int nui_search_result_title = 2131493182;
  
  public static int nui_select_color_layout = 2131493183;
  
  public static int nui_setting_cpdf_collect = 2131493184;
  
  public static int nui_setting_cpdf_collect_item = 2131493185;
  
  public static int nui_setting_cpdf_collect_policy = 2131493186;
  
  public static int nui_setting_layout = 2131493187;
  
  public static int nui_setting_timeout = 2131493188;
  
  public static int nui_share_address_item = 2131493189;
  
  public static int nui_share_address_item2 = 2131493190;
  
  public static int nui_shared = 2131493191;
  
  public static int nui_shared_download = 2131493192;
  
  public static int nui_shared_invite_bar = 2131493193;
  
  public static int nui_shared_more_activity = 2131493194;
  
  public static int nui_shared_more_people = 2131493195;
  
  public static int nui_shared_more_people_topbar = 2131493196;
  
  public static int nui_shared_more_view = 2131493197;
  
  public static int nui_sign_create_menu_remove_white_bg = 2131493198;
  
  /**
   * 2131493200 is entry 336, two above the 334 of the previous field. Values keep rising through
   * the class, but the step is not always one.
   */
  public static int nui_start_policy = 2131493200;
  
  public static int nui_startup_page = 2131493201;
  
  public static int nui_store_activate = 2131493202;
  
  public static int nui_store_offline_activation = 2131493203;
  
  public static int nui_store_online_activation = 2131493204;
  
  public static int nui_sync_more = 2131493205;
  
  public static int nui_tag_detail = 2131493206;
  
  public static int nui_tag_detail_pad = 2131493207;
  
  public static int nui_tag_edit = 2131493208;
  
  public static int nui_tag_item = 2131493209;
  
  public static int nui_tags_search = 2131493210;
  
  public static int nui_template_error = 2131493211;
  
  public static int nui_template_root = 2131493212;
  
  public static int nui_text_edit_dlg = 2131493213;
  
  public static int nui_underline_text = 2131493214;
  
  public static int nui_web_container = 2131493215;
  
  public static int nui_wifi_frame = 2131493216;
  
  /**
   * This block starts at 2131493217 (0x7F0C0161, entry 353) and rises by one per field through
   * 2131493299 (0x7F0C01B3, entry 435).
   */
  public static int old_10000_convert_create_select = 2131493217;
  
  public static int old_10000_convert_result_dialog = 2131493218;
  
  public static int old_30500_annot_continue_create_tips = 2131493219;
  
  public static int old_30500_cloud_task_list = 2131493220;
  
  public static int old_30500_cloud_task_list_item_phone = 2131493221;
  
  public static int old_30500_fb_file_item_pad = 2131493222;
  
  public static int old_30500_fb_file_item_phone = 2131493223;
  
  public static int old_30500_fb_select_file = 2131493224;
  
  public static int old_30500_fx_dialog_form_js_alert = 2131493225;
  
  public static int old_30500_pb_color = 2131493226;
  
  /**
   * This field (2131493227) and old_70400_pb_fontstyle (2131493299) hold different IDs for
   * different layouts. Pick by the full field name: swapping them still compiles, but the wrong
   * layout is inflated.
   */
  public static int old_30500_pb_fontstyle = 2131493227;
  
  public static int old_30500_pb_fontstyle_fontitem = 2131493228;
  
  public static int old_30500_pb_fontstyle_fontsizeitem = 2131493229;
  
  public static int old_30500_pb_fontstyle_set = 2131493230;
  
  public static int old_30500_pb_linewidth = 2131493231;
  
  public static int old_30500_pb_opacity = 2131493232;
  
  public static int old_30500_pb_type = 2131493233;
  
  /**
   * 2131493234 is entry 370, or 0x172, which gives 0x7F0C0172. The three fields starting here are
   * consecutive.
   */
  public static int old_30500_rv_dornenix_identity = 2131493234;
  
  public static int old_30500_rv_dornenix_merge_dialog = 2131493235;
  
  public static int old_30500_rv_dornenix_tool = 2131493236;
  
  public static int old_30500_rv_password_dialog = 2131493237;
  
  public static int old_30500_rv_password_toast = 2131493238;
  
  public static int old_30500_rv_sharereview_docinfo = 2131493239;
  
  public static int old_30500_rv_sharereview_docinfo_listitem = 2131493240;
  
  public static int old_30500_rv_sharereview_identity = 2131493241;
  
  public static int old_30500_rv_sharereview_sr = 2131493242;
  
  public static int old_30500_rv_sharereview_toast = 2131493243;
  
  public static int old_30500_setting_tracker = 2131493244;
  
  public static int old_30500_setting_tracker_listitem = 2131493245;
  
  public static int old_30500_sharereview_srtoolbar = 2131493246;
  
  public static int old_30500_view_menu_more = 2131493247;
  
  public static int old_30500_view_menu_more_group = 2131493248;
  
  public static int old_30700_rd_url_download_view = 2131493249;
  
  public static int old_30700_rms_create_template_adduser_list_child_item = 2131493250;
  
  public static int old_30700_rms_create_template_adduser_list_group_item = 2131493251;
  
  public static int old_30700_rms_create_template_adduser_listview_layout = 2131493252;
  
  public static int old_30700_rms_create_template_moreoptions_list_child_item = 2131493253;
  
  public static int old_30700_rms_create_template_moreoptions_list_group_item = 2131493254;
  
  public static int old_30700_rms_create_template_moreoptions_listview_layout = 2131493255;
  
  public static int old_30700_rms_create_template_pageview_layout = 2131493256;
  
  public static int old_30700_rms_dialog_date = 2131493257;
  
  public static int old_30700_rms_dialog_template_save_as = 2131493258;
  
  public static int old_30700_rms_picker_template_listview_item = 2131493259;
  
  public static int old_30700_rms_picker_template_listview_layout = 2131493260;
  
  /**
   * 2131493261 is entry 397 (0x7F0C018D).
   */
  public static int old_30700_screen_lock_dialog = 2131493261;
  
  public static int old_30800_pb_scale = 2131493262;
  
  public static int old_50000_connectedpdf_homepage_webview = 2131493263;
  
  public static int old_50000_cpdfdrm_register_new_version_dailog_layout = 2131493264;
  
  public static int old_50000_ctp_msgbox_phone = 2131493265;
  
  public static int old_50000_rms_create_edit_watermark_dialog = 2131493266;
  
  public static int old_50000_rms_dynamic_text_item = 2131493267;
  
  public static int old_50000_rms_watermark_location_panel = 2131493268;
  
  public static int old_50000_rms_watermark_page_range_item = 2131493269;
  
  public static int old_50000_rms_watermark_page_range_panel = 2131493270;
  
  public static int old_50000_rms_watermark_position_item = 2131493271;
  
  public static int old_50000_rms_watermark_rotation_panel = 2131493272;
  
  public static int old_50200_rate_content = 2131493273;
  
  public static int old_50200_update_content = 2131493274;
  
  public static int old_50300_ctp_msgbox_balloon_phone = 2131493275;
  
  public static int old_50300_iab_zaltero_introduce_list_item = 2131493276;
  
  public static int old_50300_iab_zaltero_upgrade = 2131493277;
  
  public static int old_50300_save_as_dialog = 2131493278;
  
  public static int old_50400_js_plugin_panel_content = 2131493279;
  
  public static int old_50400_js_plugin_panel_list_item = 2131493280;
  
  /**
   * 2131493281 is entry 417 (0x7F0C01A1). The four fields starting here cover entries 417 to 420.
   */
  public static int old_60000_convert_create = 2131493281;
  
  public static int old_60000_createpdf_merge = 2131493282;
  
  public static int old_60000_createpdf_sub_setting = 2131493283;
  
  public static int old_60000_progress_dialog = 2131493284;
  
  public static int old_60200_cdrm_request_permission_pad = 2131493285;
  
  public static int old_60200_cdrm_request_permission_phone = 2131493286;
  
  public static int old_60300_cpdf_web_error = 2131493287;
  
  public static int old_60300_htmlview = 2131493288;
  
  public static int old_60300_htmlview_pad = 2131493289;
  
  public static int old_60300_pb_alignment = 2131493290;
  
  public static int old_60300_trials = 2131493291;
  
  public static int old_70000_annot_property_bar = 2131493292;
  
  public static int old_70000_ext_button_tip = 2131493293;
  
  public static int old_70000_guide_mask = 2131493294;
  
  public static int old_70100_fx_dialog_tx_edittextv = 2131493295;
  
  public static int old_70100_hm_zaltero_account_login_root = 2131493296;
  
  public static int old_70200_keyboard_popupwnd = 2131493297;
  
  public static int old_70300_pb_symbol_list = 2131493298;
  
  /**
   * 2131493299 is the highest value in the consecutive block that starts at entry 353.
   */
  public static int old_70400_pb_fontstyle = 2131493299;
  
  /**
   * 2131493358 is entry 494 (0x7F0C01EE), well above the block that ends at entry 435.
   */
  public static int rd_recyclerview_layout = 2131493358;
  
  /**
   * 2131493383 is entry 519 (0x7F0C0207).
   */
  public static int scan_download_prompt = 2131493383;
  
  /**
   * This is the highest layout ID here: 2131493431 is 0x7F0C0237, entry 567. Every layout ID in
   * the class lies between 0x7F0C0000 and this value.
   */
  public static int toast_long_text = 2131493431;
  
  /**
   * Private and empty, so code outside the class cannot create an instance; the class is used only
   * through its static fields.
   */
  private R$layout() {}
}
