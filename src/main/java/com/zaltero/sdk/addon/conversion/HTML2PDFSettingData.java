/*
 * Holds the options for turning HTML into PDF in a native object and gives each option a get/set
 * pair that forwards to ConvertModuleJNI with the stored address. The no-argument and 27-argument
 * constructors create a new native object and mark this wrapper as its owner, so delete or
 * finalize frees it once. The (long, boolean) constructor wraps an existing address with whatever
 * ownership the caller chooses. The int constants are the codes for the page mode, scaling mode,
 * media style and encoding format fields. set and the full constructor write every field in one
 * call, in the same order as the individual accessors.
 */
package com.zaltero.sdk.addon.conversion;

import com.zaltero.sdk.common.fxcrt.RectF;

@SuppressWarnings("all")
public class HTML2PDFSettingData {
  /**
   * Address of the native settings object. 0 means this wrapper holds no native object, which is
   * the state delete leaves behind. Every accessor passes it unchanged to the native side.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native object. delete clears it
   * before freeing, so the free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address without allocating anything. With cMemoryOwn false, delete
   * only detaches and whoever owns the native object must free it. Nothing here checks that cPtr
   * is non-zero.
   */
  public HTML2PDFSettingData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null-tolerant unwrap used when a wrapper is handed to native calls: getCPtr(null) returns 0
   * rather than throwing.
   */
  public static long getCPtr(HTML2PDFSettingData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fallback for when the caller never calls delete: collection still frees an owned native
   * object, though only whenever the collector runs. The suppression covers the deprecated
   * finalize.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable. The first call on an owning wrapper clears ownership, frees the
   * native object and zeroes the address. A second call, for example from finalize after an
   * explicit delete, sees address 0 and does nothing. A non-owning wrapper skips the free but is
   * still detached.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native call. If that call throws, the address is still
        // non-zero, so a later delete skips the free and only zeroes the address.
        swigCMemOwn = false;
        ConvertModuleJNI.delete_HTML2PDFSettingData(swigCPtr);
      }
      // Zeroed for owning and non-owning wrappers alike. Afterwards the accessors pass 0 instead
      // of the old address.
      swigCPtr = 0;
    }
  }

  /**
   * Codes for page_mode, passed as plain ints. Nothing in this class checks that a value given to
   * setPage_mode is one of them.
   */
  public static final int e_PageModeSinglePage = 0;
  public static final int e_PageModeMultiplePage = 1;

  /**
   * Codes for scaling_mode, numbered 0 to 2 and used through setScaling_mode.
   */
  public static final int e_ScalingModeNone = 0;
  public static final int e_ScalingModeScale = 1;
  public static final int e_ScalingModeEnlarge = 2;

  /**
   * Codes for media_style: 0 for screen, 1 for print.
   */
  public static final int e_MediaStyleScreen = 0;
  public static final int e_MediaStylePrint = 1;

  /**
   * Codes for encoding_format: 74 consecutive values from 0 (e_EncodingFormatDefault) to 73
   * (e_EncodingFormatX_SoftBank_ISO_2022_JP). A value outside 0..73 matches no constant here, and
   * renumbering would change what an already stored int means.
   */
  public static final int e_EncodingFormatDefault = 0;
  public static final int e_EncodingFormatASCII = 1;
  public static final int e_EncodingFormatLatin2 = 2;
  public static final int e_EncodingFormatLatin3 = 3;
  public static final int e_EncodingFormatLatin4 = 4;
  public static final int e_EncodingFormatLatin5 = 5;
  public static final int e_EncodingFormatLatin6 = 6;
  public static final int e_EncodingFormatISO_8859_5 = 7;
  public static final int e_EncodingFormatArabic = 8;
  public static final int e_EncodingFormatGreek = 9;
  public static final int e_EncodingFormatHebrew = 10;
  public static final int e_EncodingFormatEUC_JP = 11;
  public static final int e_EncodingFormatSJS = 12;
  public static final int e_EncodingFormatJIS = 13;
  public static final int e_EncodingFormatBIG5 = 14;
  public static final int e_EncodingFormatGB = 15;
  public static final int e_EncodingFormatEUC_CN = 16;
  public static final int e_EncodingFormatKSC = 17;
  public static final int e_EncodingFormatUnicode = 18;
  public static final int e_EncodingFormatEUC = 19;
  public static final int e_EncodingFormatCNS = 20;
  public static final int e_EncodingFormatBIG5_CP950 = 21;
  public static final int e_EncodingFormatASCII_7_bit = 22;
  public static final int e_EncodingFormatKOI8R = 23;
  public static final int e_EncodingFormatCP852 = 24;
  public static final int e_EncodingFormatCP866 = 25;
  public static final int e_EncodingFormatCP874 = 26;
  public static final int e_EncodingFormatCP932 = 27;
  public static final int e_EncodingFormatCP1250 = 28;
  public static final int e_EncodingFormatCP1251 = 29;
  public static final int e_EncodingFormatCP1252 = 30;
  public static final int e_EncodingFormatCP1253 = 31;
  public static final int e_EncodingFormatCP1254 = 32;
  public static final int e_EncodingFormatCP1255 = 33;
  public static final int e_EncodingFormatCP1256 = 34;
  public static final int e_EncodingFormatCP1257 = 35;
  public static final int e_EncodingFormatKOI8U = 36;
  public static final int e_EncodingFormatISO_8859_15 = 37;
  public static final int e_EncodingFormatISO_8859_11 = 38;
  public static final int e_EncodingFormatISO_8859_8_I = 39;
  public static final int e_EncodingFormatVISUAL = 40;
  public static final int e_EncodingFormatCSN_369103 = 41;
  public static final int e_EncodingFormatISO_8859_13 = 42;
  public static final int e_EncodingFormatISO_2022_KR = 43;
  public static final int e_EncodingFormatGBK = 44;
  public static final int e_EncodingFormatGB18030 = 45;
  public static final int e_EncodingFormatBIG5_HKSCS = 46;
  public static final int e_EncodingFormatISO_2022_CN = 47;
  public static final int e_EncodingFormatTSCII = 48;
  public static final int e_EncodingFormatTAM = 49;
  public static final int e_EncodingFormatTAB = 50;
  public static final int e_EncodingFormatJAGRAN = 51;
  public static final int e_EncodingFormatMACINTOSH = 52;
  public static final int e_EncodingFormatUTF7 = 53;
  public static final int e_EncodingFormatBHASKAR = 54;
  public static final int e_EncodingFormatHTCHANAKYA = 55;
  public static final int e_EncodingFormatUTF_16BE = 56;
  public static final int e_EncodingFormatUTF_16LE = 57;
  public static final int e_EncodingFormatUTF_32BE = 58;
  public static final int e_EncodingFormatUTF_32LE = 59;
  public static final int e_EncodingFormatX_BINARYENC = 60;
  public static final int e_EncodingFormatHZ_GB_2312 = 61;
  public static final int e_EncodingFormatX_UTF8UTF8 = 62;
  public static final int e_EncodingFormatX_TAM_ELANGO = 63;
  public static final int e_EncodingFormatX_TAM_LTTMBARANI = 64;
  public static final int e_EncodingFormatX_TAM_SHREE = 65;
  public static final int e_EncodingFormatX_TAM_TBOOMIS = 66;
  public static final int e_EncodingFormatX_TAM_TMNEWS = 67;
  public static final int e_EncodingFormatX_TAM_WEBTAMIL = 68;
  public static final int e_EncodingFormatX_KDDI_Shift_JIS = 69;
  public static final int e_EncodingFormatX_DoCoMo_Shift_JIS = 70;
  public static final int e_EncodingFormatX_SoftBank_Shift_JIS = 71;
  public static final int e_EncodingFormatX_KDDI_ISO_2022_JP = 72;
  public static final int e_EncodingFormatX_SoftBank_ISO_2022_JP = 73;

  /**
   * Allocates a new native settings object through the JNI default constructor and takes
   * ownership, so delete frees it. The starting field values are whatever that native constructor
   * sets.
   */
  public HTML2PDFSettingData() {
    this(ConvertModuleJNI.new_HTML2PDFSettingData__SWIG_0(), true);
  }

  /**
   * Allocates and fills a native object in one call and takes ownership. page_margin crosses as
   * both its native address (0 when null) and the wrapper itself, while Strings and primitives
   * pass as they are. The many booleans are positional, so swapping two of them still compiles but
   * sets the wrong options.
   */
  public HTML2PDFSettingData(float page_width, float page_height, boolean is_to_page_scale, RectF page_margin, boolean is_convert_link, int page_mode, boolean is_generate_tag, int media_style, boolean to_hide_header, int encoding_format, int rotate_degrees, boolean to_hide_footer, boolean to_use_blacklist, boolean to_set_headerfooter, String bookmark_root_name, String headerfooter_title, String headerfooter_url, boolean to_generate_bookmarks, boolean to_print_background, boolean to_render_images, int scaling_mode, boolean to_deny_local_file_access, boolean to_disable_sandbox, boolean to_load_active_content, boolean to_optimize_tag_tree, boolean to_remove_underline_for_link, boolean to_resize_objects) {
    this(ConvertModuleJNI.new_HTML2PDFSettingData__SWIG_1(page_width, page_height, is_to_page_scale, RectF.getCPtr(page_margin), page_margin, is_convert_link, page_mode, is_generate_tag, media_style, to_hide_header, encoding_format, rotate_degrees, to_hide_footer, to_use_blacklist, to_set_headerfooter, bookmark_root_name, headerfooter_title, headerfooter_url, to_generate_bookmarks, to_print_background, to_render_images, scaling_mode, to_deny_local_file_access, to_disable_sandbox, to_load_active_content, to_optimize_tag_tree, to_remove_underline_for_link, to_resize_objects), true);
  }

  /**
   * Overwrites all 27 fields of the existing native object through swigCPtr, with the same
   * argument order as the full constructor. Nothing new is allocated and ownership does not
   * change.
   */
  public void set(float page_width, float page_height, boolean is_to_page_scale, RectF page_margin, boolean is_convert_link, int page_mode, boolean is_generate_tag, int media_style, boolean to_hide_header, int encoding_format, int rotate_degrees, boolean to_hide_footer, boolean to_use_blacklist, boolean to_set_headerfooter, String bookmark_root_name, String headerfooter_title, String headerfooter_url, boolean to_generate_bookmarks, boolean to_print_background, boolean to_render_images, int scaling_mode, boolean to_deny_local_file_access, boolean to_disable_sandbox, boolean to_load_active_content, boolean to_optimize_tag_tree, boolean to_remove_underline_for_link, boolean to_resize_objects) {
    ConvertModuleJNI.HTML2PDFSettingData_set(swigCPtr, this, page_width, page_height, is_to_page_scale, RectF.getCPtr(page_margin), page_margin, is_convert_link, page_mode, is_generate_tag, media_style, to_hide_header, encoding_format, rotate_degrees, to_hide_footer, to_use_blacklist, to_set_headerfooter, bookmark_root_name, headerfooter_title, headerfooter_url, to_generate_bookmarks, to_print_background, to_render_images, scaling_mode, to_deny_local_file_access, to_disable_sandbox, to_load_active_content, to_optimize_tag_tree, to_remove_underline_for_link, to_resize_objects);
  }

  /**
   * Each setter from here on writes one field of the native object and leaves the others alone.
   * The matching getter reads that field from native memory on every call, since nothing is cached
   * in Java.
   */
  public void setPage_width(float page_width) {
    ConvertModuleJNI.HTML2PDFSettingData_page_width_set(swigCPtr, this, page_width);
  }

  public float getPage_width() {
    return ConvertModuleJNI.HTML2PDFSettingData_page_width_get(swigCPtr, this);
  }

  public void setPage_height(float page_height) {
    ConvertModuleJNI.HTML2PDFSettingData_page_height_set(swigCPtr, this, page_height);
  }

  public float getPage_height() {
    return ConvertModuleJNI.HTML2PDFSettingData_page_height_get(swigCPtr, this);
  }

  public void setIs_to_page_scale(boolean is_to_page_scale) {
    ConvertModuleJNI.HTML2PDFSettingData_is_to_page_scale_set(swigCPtr, this, is_to_page_scale);
  }

  public boolean getIs_to_page_scale() {
    return ConvertModuleJNI.HTML2PDFSettingData_is_to_page_scale_get(swigCPtr, this);
  }

  /**
   * Passes the margin rectangle as its native address plus its wrapper; a null margin crosses as
   * address 0.
   */
  public void setPage_margin(RectF page_margin) {
    ConvertModuleJNI.HTML2PDFSettingData_page_margin_set(swigCPtr, this, RectF.getCPtr(page_margin), page_margin);
  }

  /**
   * The RectF built here does not own its native rectangle (ownership false), so deleting or
   * collecting it frees nothing. A 0 address becomes null rather than a wrapper around 0, and each
   * call returns a new wrapper object.
   */
  public RectF getPage_margin() {
    long cPtr = ConvertModuleJNI.HTML2PDFSettingData_page_margin_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setIs_convert_link(boolean is_convert_link) {
    ConvertModuleJNI.HTML2PDFSettingData_is_convert_link_set(swigCPtr, this, is_convert_link);
  }

  public boolean getIs_convert_link() {
    return ConvertModuleJNI.HTML2PDFSettingData_is_convert_link_get(swigCPtr, this);
  }

  /**
   * Takes an e_PageMode code, 0 or 1; the int is forwarded without range checking.
   */
  public void setPage_mode(int page_mode) {
    ConvertModuleJNI.HTML2PDFSettingData_page_mode_set(swigCPtr, this, page_mode);
  }

  public int getPage_mode() {
    return ConvertModuleJNI.HTML2PDFSettingData_page_mode_get(swigCPtr, this);
  }

  public void setIs_generate_tag(boolean is_generate_tag) {
    ConvertModuleJNI.HTML2PDFSettingData_is_generate_tag_set(swigCPtr, this, is_generate_tag);
  }

  public boolean getIs_generate_tag() {
    return ConvertModuleJNI.HTML2PDFSettingData_is_generate_tag_get(swigCPtr, this);
  }

  /**
   * Takes an e_MediaStyle code, e.g. 1 for print; the int is forwarded without range checking.
   */
  public void setMedia_style(int media_style) {
    ConvertModuleJNI.HTML2PDFSettingData_media_style_set(swigCPtr, this, media_style);
  }

  public int getMedia_style() {
    return ConvertModuleJNI.HTML2PDFSettingData_media_style_get(swigCPtr, this);
  }

  public void setTo_hide_header(boolean to_hide_header) {
    ConvertModuleJNI.HTML2PDFSettingData_to_hide_header_set(swigCPtr, this, to_hide_header);
  }

  public boolean getTo_hide_header() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_hide_header_get(swigCPtr, this);
  }

  /**
   * Takes an e_EncodingFormat code, e.g. 18 for e_EncodingFormatUnicode, and forwards the int
   * without range checking.
   */
  public void setEncoding_format(int encoding_format) {
    ConvertModuleJNI.HTML2PDFSettingData_encoding_format_set(swigCPtr, this, encoding_format);
  }

  public int getEncoding_format() {
    return ConvertModuleJNI.HTML2PDFSettingData_encoding_format_get(swigCPtr, this);
  }

  /**
   * This class defines no allowed set of angles; any int is forwarded.
   */
  public void setRotate_degrees(int rotate_degrees) {
    ConvertModuleJNI.HTML2PDFSettingData_rotate_degrees_set(swigCPtr, this, rotate_degrees);
  }

  public int getRotate_degrees() {
    return ConvertModuleJNI.HTML2PDFSettingData_rotate_degrees_get(swigCPtr, this);
  }

  public void setTo_hide_footer(boolean to_hide_footer) {
    ConvertModuleJNI.HTML2PDFSettingData_to_hide_footer_set(swigCPtr, this, to_hide_footer);
  }

  public boolean getTo_hide_footer() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_hide_footer_get(swigCPtr, this);
  }

  public void setTo_use_blacklist(boolean to_use_blacklist) {
    ConvertModuleJNI.HTML2PDFSettingData_to_use_blacklist_set(swigCPtr, this, to_use_blacklist);
  }

  public boolean getTo_use_blacklist() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_use_blacklist_get(swigCPtr, this);
  }

  public void setTo_set_headerfooter(boolean to_set_headerfooter) {
    ConvertModuleJNI.HTML2PDFSettingData_to_set_headerfooter_set(swigCPtr, this, to_set_headerfooter);
  }

  public boolean getTo_set_headerfooter() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_set_headerfooter_get(swigCPtr, this);
  }

  /**
   * Strings are handed straight to the native side, with no null or empty check in this class.
   */
  public void setBookmark_root_name(String bookmark_root_name) {
    ConvertModuleJNI.HTML2PDFSettingData_bookmark_root_name_set(swigCPtr, this, bookmark_root_name);
  }

  public String getBookmark_root_name() {
    return ConvertModuleJNI.HTML2PDFSettingData_bookmark_root_name_get(swigCPtr, this);
  }

  public void setHeaderfooter_title(String headerfooter_title) {
    ConvertModuleJNI.HTML2PDFSettingData_headerfooter_title_set(swigCPtr, this, headerfooter_title);
  }

  public String getHeaderfooter_title() {
    return ConvertModuleJNI.HTML2PDFSettingData_headerfooter_title_get(swigCPtr, this);
  }

  public void setHeaderfooter_url(String headerfooter_url) {
    ConvertModuleJNI.HTML2PDFSettingData_headerfooter_url_set(swigCPtr, this, headerfooter_url);
  }

  public String getHeaderfooter_url() {
    return ConvertModuleJNI.HTML2PDFSettingData_headerfooter_url_get(swigCPtr, this);
  }

  public void setTo_generate_bookmarks(boolean to_generate_bookmarks) {
    ConvertModuleJNI.HTML2PDFSettingData_to_generate_bookmarks_set(swigCPtr, this, to_generate_bookmarks);
  }

  public boolean getTo_generate_bookmarks() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_generate_bookmarks_get(swigCPtr, this);
  }

  public void setTo_print_background(boolean to_print_background) {
    ConvertModuleJNI.HTML2PDFSettingData_to_print_background_set(swigCPtr, this, to_print_background);
  }

  public boolean getTo_print_background() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_print_background_get(swigCPtr, this);
  }

  public void setTo_render_images(boolean to_render_images) {
    ConvertModuleJNI.HTML2PDFSettingData_to_render_images_set(swigCPtr, this, to_render_images);
  }

  public boolean getTo_render_images() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_render_images_get(swigCPtr, this);
  }

  /**
   * Takes an e_ScalingMode code from 0 to 2, e.g. 2 for e_ScalingModeEnlarge.
   */
  public void setScaling_mode(int scaling_mode) {
    ConvertModuleJNI.HTML2PDFSettingData_scaling_mode_set(swigCPtr, this, scaling_mode);
  }

  public int getScaling_mode() {
    return ConvertModuleJNI.HTML2PDFSettingData_scaling_mode_get(swigCPtr, this);
  }

  public void setTo_deny_local_file_access(boolean to_deny_local_file_access) {
    ConvertModuleJNI.HTML2PDFSettingData_to_deny_local_file_access_set(swigCPtr, this, to_deny_local_file_access);
  }

  public boolean getTo_deny_local_file_access() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_deny_local_file_access_get(swigCPtr, this);
  }

  public void setTo_disable_sandbox(boolean to_disable_sandbox) {
    ConvertModuleJNI.HTML2PDFSettingData_to_disable_sandbox_set(swigCPtr, this, to_disable_sandbox);
  }

  public boolean getTo_disable_sandbox() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_disable_sandbox_get(swigCPtr, this);
  }

  public void setTo_load_active_content(boolean to_load_active_content) {
    ConvertModuleJNI.HTML2PDFSettingData_to_load_active_content_set(swigCPtr, this, to_load_active_content);
  }

  public boolean getTo_load_active_content() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_load_active_content_get(swigCPtr, this);
  }

  public void setTo_optimize_tag_tree(boolean to_optimize_tag_tree) {
    ConvertModuleJNI.HTML2PDFSettingData_to_optimize_tag_tree_set(swigCPtr, this, to_optimize_tag_tree);
  }

  public boolean getTo_optimize_tag_tree() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_optimize_tag_tree_get(swigCPtr, this);
  }

  public void setTo_remove_underline_for_link(boolean to_remove_underline_for_link) {
    ConvertModuleJNI.HTML2PDFSettingData_to_remove_underline_for_link_set(swigCPtr, this, to_remove_underline_for_link);
  }

  public boolean getTo_remove_underline_for_link() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_remove_underline_for_link_get(swigCPtr, this);
  }

  public void setTo_resize_objects(boolean to_resize_objects) {
    ConvertModuleJNI.HTML2PDFSettingData_to_resize_objects_set(swigCPtr, this, to_resize_objects);
  }

  /**
   * Like the other getters, it reads native memory on each call, and after delete it passes
   * address 0.
   */
  public boolean getTo_resize_objects() {
    return ConvertModuleJNI.HTML2PDFSettingData_to_resize_objects_get(swigCPtr, this);
  }

}
