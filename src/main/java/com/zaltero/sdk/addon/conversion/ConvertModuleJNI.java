/*
 * Declares the native entry points for the conversion add-on: the conversions themselves (to XML,
 * and from image, text, HTML and DWG) plus constructors, destructors and field accessors for their
 * settings and resource structures. Native objects are identified by long addresses. A new_ method
 * yields an address, _get and _set methods read and write its fields, and the matching delete_
 * method frees it. Where a method takes both an address and a Java object of the same type, the
 * address comes first and the wrapper it belongs to follows. The class loads no library itself, so
 * the native library must already be loaded before any call, or the JVM raises
 * UnsatisfiedLinkError.
 */
package com.zaltero.sdk.addon.conversion;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Every member is a static native method, so the Java side adds no checks: null wrappers, zero
 * addresses and out-of-range values reach native code exactly as given.
 */
public class ConvertModuleJNI {
  /**
   * Returns the address of a new native converter, which should later go to delete_Convert, since
   * the garbage collector does not reclaim native allocations.
   */
  public final static native long new_Convert();
  public final static native void delete_Convert(long jarg1);
  /**
   * All inputs arrive as four strings and one flag. The outcome can come back as the boolean
   * result or as a thrown PDFException, so callers must handle a false return separately from an
   * exception.
   */
  public final static native boolean Convert_toXML(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) throws PDFException;
  public final static native void Convert_fromImage__SWIG_0(String jarg1, String jarg2) throws PDFException;
  /**
   * Stream form of the image conversion: a reader callback supplies the input and a writer
   * callback receives the output, each as address plus wrapper, instead of the two path strings of
   * the overload above.
   */
  public final static native void Convert_fromImage__SWIG_1(long jarg1, FileReaderCallback jarg1_, long jarg2, FileWriterCallback jarg2_) throws PDFException;
  /**
   * The settings are passed as address plus wrapper. Holding the wrapper in the argument list
   * keeps it reachable for the duration of the native call.
   */
  public final static native void Convert_fromTXT(String jarg1, String jarg2, long jarg3, TXT2PDFSettingData jarg3_) throws PDFException;
  /**
   * First of four HTML overloads that differ in how input and output are given. This one takes
   * everything as strings apart from the settings and the trailing int.
   */
  public final static native void Convert_fromHTML__SWIG_0(String jarg1, String jarg2, String jarg3, long jarg4, HTML2PDFSettingData jarg4_, String jarg5, int jarg6) throws PDFException;
  /**
   * Same as the string form, except that the third string is replaced by a reader callback.
   */
  public final static native void Convert_fromHTML__SWIG_1(String jarg1, String jarg2, long jarg3, FileReaderCallback jarg3_, long jarg4, HTML2PDFSettingData jarg4_, String jarg5, int jarg6) throws PDFException;
  /**
   * Like the previous overload, but the string after the settings is also replaced by a writer
   * callback.
   */
  public final static native void Convert_fromHTML__SWIG_2(String jarg1, String jarg2, long jarg3, FileReaderCallback jarg3_, long jarg4, HTML2PDFSettingData jarg4_, long jarg5, FileWriterCallback jarg5_, int jarg6) throws PDFException;
  /**
   * Fully stream-based overload: the leading reader, the resource array, a second reader, the
   * settings and the writer all pass as address plus wrapper, with one string between the array
   * and the second reader. The array holds HTML2PDFRelatedResource entries, each pairing a reader
   * with a relative path string.
   */
  public final static native void Convert_fromHTML__SWIG_3(long jarg1, FileReaderCallback jarg1_, long jarg2, HTML2PDFRelatedResourceArray jarg2_, String jarg3, long jarg4, FileReaderCallback jarg4_, long jarg5, HTML2PDFSettingData jarg5_, long jarg6, FileWriterCallback jarg6_, int jarg7) throws PDFException;
  /**
   * Like Convert_toXML, reports its outcome both through the boolean result and through
   * PDFException.
   */
  public final static native boolean Convert_fromDWG(String jarg1, String jarg2, String jarg3, long jarg4, DWG2PDFSettingData jarg4_) throws PDFException;
  /**
   * Maps a Convert address to the address of its base-class part. The result is what must be used
   * wherever the base type is expected, since the two addresses need not be equal.
   */
  public final static native long Convert_SWIGUpcast(long jarg1);
  /**
   * Creates text settings with whatever defaults the native constructor assigns; fields can then
   * be changed one at a time through the setters below.
   */
  public final static native long new_TXT2PDFSettingData__SWIG_0();
  /**
   * Builds text settings in one step from eight values in the field order of the accessors below:
   * width, height, margin, font, line spacing, colour, text size and page-break flag. For example,
   * (612, 792, margin, font, 1.2, colour, 12, true) gives page_width 612 and text_size 12.
   */
  public final static native long new_TXT2PDFSettingData__SWIG_1(float jarg1, float jarg2, long jarg3, RectF jarg3_, long jarg4, Font jarg4_, float jarg5, int jarg6, float jarg7, boolean jarg8);
  public final static native void delete_TXT2PDFSettingData(long jarg1);
  public final static native void TXT2PDFSettingData_page_width_set(long jarg1, TXT2PDFSettingData jarg1_, float jarg2);
  public final static native float TXT2PDFSettingData_page_width_get(long jarg1, TXT2PDFSettingData jarg1_);
  public final static native void TXT2PDFSettingData_page_height_set(long jarg1, TXT2PDFSettingData jarg1_, float jarg2);
  public final static native float TXT2PDFSettingData_page_height_get(long jarg1, TXT2PDFSettingData jarg1_);
  /**
   * The margin is a RectF, so it goes in as address plus wrapper, while the matching getter
   * returns only an address that the caller must wrap as a RectF.
   */
  public final static native void TXT2PDFSettingData_page_margin_set(long jarg1, TXT2PDFSettingData jarg1_, long jarg2, RectF jarg2_);
  public final static native long TXT2PDFSettingData_page_margin_get(long jarg1, TXT2PDFSettingData jarg1_);
  /**
   * The font follows the same pattern as the margin: address plus wrapper in, bare address out.
   */
  public final static native void TXT2PDFSettingData_font_set(long jarg1, TXT2PDFSettingData jarg1_, long jarg2, Font jarg2_);
  public final static native long TXT2PDFSettingData_font_get(long jarg1, TXT2PDFSettingData jarg1_);
  public final static native void TXT2PDFSettingData_linespace_set(long jarg1, TXT2PDFSettingData jarg1_, float jarg2);
  public final static native float TXT2PDFSettingData_linespace_get(long jarg1, TXT2PDFSettingData jarg1_);
  public final static native void TXT2PDFSettingData_text_color_set(long jarg1, TXT2PDFSettingData jarg1_, int jarg2);
  public final static native int TXT2PDFSettingData_text_color_get(long jarg1, TXT2PDFSettingData jarg1_);
  public final static native void TXT2PDFSettingData_text_size_set(long jarg1, TXT2PDFSettingData jarg1_, float jarg2);
  public final static native float TXT2PDFSettingData_text_size_get(long jarg1, TXT2PDFSettingData jarg1_);
  public final static native void TXT2PDFSettingData_is_break_page_set(long jarg1, TXT2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean TXT2PDFSettingData_is_break_page_get(long jarg1, TXT2PDFSettingData jarg1_);
  /**
   * Overwrites all eight fields at once. After the settings address and wrapper, it takes the same
   * values in the same order as new_TXT2PDFSettingData__SWIG_1.
   */
  public final static native void TXT2PDFSettingData_set(long jarg1, TXT2PDFSettingData jarg1_, float jarg2, float jarg3, long jarg4, RectF jarg4_, long jarg5, Font jarg5_, float jarg6, int jarg7, float jarg8, boolean jarg9);
  /**
   * Default HTML settings constructor; the all-fields constructor is declared further down, after
   * the field accessors.
   */
  public final static native long new_HTML2PDFSettingData__SWIG_0();
  public final static native void delete_HTML2PDFSettingData(long jarg1);
  public final static native void HTML2PDFSettingData_page_width_set(long jarg1, HTML2PDFSettingData jarg1_, float jarg2);
  public final static native float HTML2PDFSettingData_page_width_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_page_height_set(long jarg1, HTML2PDFSettingData jarg1_, float jarg2);
  public final static native float HTML2PDFSettingData_page_height_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_is_to_page_scale_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_is_to_page_scale_get(long jarg1, HTML2PDFSettingData jarg1_);
  /**
   * page_margin is the only struct-typed HTML field: the RectF goes in as address plus wrapper and
   * comes back as a bare address.
   */
  public final static native void HTML2PDFSettingData_page_margin_set(long jarg1, HTML2PDFSettingData jarg1_, long jarg2, RectF jarg2_);
  public final static native long HTML2PDFSettingData_page_margin_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_resize_objects_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_resize_objects_get(long jarg1, HTML2PDFSettingData jarg1_);
  /**
   * Int settings such as media_style pass through unchecked, so any range check would have to
   * happen natively.
   */
  public final static native void HTML2PDFSettingData_media_style_set(long jarg1, HTML2PDFSettingData jarg1_, int jarg2);
  public final static native int HTML2PDFSettingData_media_style_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_set_headerfooter_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_set_headerfooter_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_page_mode_set(long jarg1, HTML2PDFSettingData jarg1_, int jarg2);
  public final static native int HTML2PDFSettingData_page_mode_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_render_images_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_render_images_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_use_blacklist_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_use_blacklist_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_load_active_content_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_load_active_content_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_scaling_mode_set(long jarg1, HTML2PDFSettingData jarg1_, int jarg2);
  public final static native int HTML2PDFSettingData_scaling_mode_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_is_convert_link_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_is_convert_link_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_is_generate_tag_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_is_generate_tag_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_generate_bookmarks_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_generate_bookmarks_get(long jarg1, HTML2PDFSettingData jarg1_);
  /**
   * String fields cross as Java strings, not addresses, so nothing needs wrapping or deleting on
   * the Java side.
   */
  public final static native void HTML2PDFSettingData_bookmark_root_name_set(long jarg1, HTML2PDFSettingData jarg1_, String jarg2);
  public final static native String HTML2PDFSettingData_bookmark_root_name_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_encoding_format_set(long jarg1, HTML2PDFSettingData jarg1_, int jarg2);
  public final static native int HTML2PDFSettingData_encoding_format_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_headerfooter_title_set(long jarg1, HTML2PDFSettingData jarg1_, String jarg2);
  public final static native String HTML2PDFSettingData_headerfooter_title_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_headerfooter_url_set(long jarg1, HTML2PDFSettingData jarg1_, String jarg2);
  public final static native String HTML2PDFSettingData_headerfooter_url_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_hide_header_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_hide_header_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_hide_footer_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_hide_footer_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_rotate_degrees_set(long jarg1, HTML2PDFSettingData jarg1_, int jarg2);
  public final static native int HTML2PDFSettingData_rotate_degrees_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_optimize_tag_tree_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_optimize_tag_tree_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_print_background_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_print_background_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_remove_underline_for_link_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_remove_underline_for_link_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_deny_local_file_access_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_deny_local_file_access_get(long jarg1, HTML2PDFSettingData jarg1_);
  public final static native void HTML2PDFSettingData_to_disable_sandbox_set(long jarg1, HTML2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean HTML2PDFSettingData_to_disable_sandbox_get(long jarg1, HTML2PDFSettingData jarg1_);
  /**
   * Takes all 27 HTML fields at once, but not in the order of the accessors above. After the
   * margin, media_style, to_set_headerfooter, page_mode and to_render_images follow as expected,
   * but then two ints sit in a row at positions 10 and 11 and the three strings sit together at 15
   * to 17. The accessors instead put booleans after to_render_images and separate the strings with
   * encoding_format. Arguments must therefore be matched to this signature by position. The type
   * mix still agrees: 2 floats, 1 RectF, 5 ints, 3 strings and 16 booleans.
   */
  public final static native long new_HTML2PDFSettingData__SWIG_1(float jarg1, float jarg2, boolean jarg3, long jarg4, RectF jarg4_, boolean jarg5, int jarg6, boolean jarg7, int jarg8, boolean jarg9, int jarg10, int jarg11, boolean jarg12, boolean jarg13, boolean jarg14, String jarg15, String jarg16, String jarg17, boolean jarg18, boolean jarg19, boolean jarg20, int jarg21, boolean jarg22, boolean jarg23, boolean jarg24, boolean jarg25, boolean jarg26, boolean jarg27);
  /**
   * Overwrites all 27 fields in one call. After the settings address and wrapper, its parameters
   * match new_HTML2PDFSettingData__SWIG_1 position for position, with the margin again given as
   * address plus wrapper.
   */
  public final static native void HTML2PDFSettingData_set(long jarg1, HTML2PDFSettingData jarg1_, float jarg2, float jarg3, boolean jarg4, long jarg5, RectF jarg5_, boolean jarg6, int jarg7, boolean jarg8, int jarg9, boolean jarg10, int jarg11, int jarg12, boolean jarg13, boolean jarg14, boolean jarg15, String jarg16, String jarg17, String jarg18, boolean jarg19, boolean jarg20, boolean jarg21, int jarg22, boolean jarg23, boolean jarg24, boolean jarg25, boolean jarg26, boolean jarg27, boolean jarg28);
  public final static native long new_HTML2PDFRelatedResourceArray__SWIG_0();
  public final static native void delete_HTML2PDFRelatedResourceArray(long jarg1);
  /**
   * Builds a second native array from an existing array's address and wrapper.
   */
  public final static native long new_HTML2PDFRelatedResourceArray__SWIG_1(long jarg1, HTML2PDFRelatedResourceArray jarg1_);
  /**
   * The long index comes before the element, which is passed as address plus wrapper.
   */
  public final static native void HTML2PDFRelatedResourceArray_insertAt(long jarg1, HTML2PDFRelatedResourceArray jarg1_, long jarg2, long jarg3, HTML2PDFRelatedResource jarg3_);
  public final static native void HTML2PDFRelatedResourceArray_add(long jarg1, HTML2PDFRelatedResourceArray jarg1_, long jarg2, HTML2PDFRelatedResource jarg2_);
  /**
   * Indices are long values and nothing on the Java side compares them with getSize, so bounds
   * handling is left to native code.
   */
  public final static native void HTML2PDFRelatedResourceArray_removeAt(long jarg1, HTML2PDFRelatedResourceArray jarg1_, long jarg2);
  public final static native void HTML2PDFRelatedResourceArray_removeAll(long jarg1, HTML2PDFRelatedResourceArray jarg1_);
  public final static native long HTML2PDFRelatedResourceArray_getSize(long jarg1, HTML2PDFRelatedResourceArray jarg1_);
  /**
   * Returns only the element's address; the caller must wrap it as HTML2PDFRelatedResource.
   */
  public final static native long HTML2PDFRelatedResourceArray_getAt(long jarg1, HTML2PDFRelatedResourceArray jarg1_, long jarg2);
  public final static native long new_HTML2PDFRelatedResource__SWIG_0();
  public final static native void delete_HTML2PDFRelatedResource(long jarg1);
  /**
   * The reader is set as address plus wrapper and read back as a bare address, like the struct
   * fields of the settings classes.
   */
  public final static native void HTML2PDFRelatedResource_related_resource_file_set(long jarg1, HTML2PDFRelatedResource jarg1_, long jarg2, FileReaderCallback jarg2_);
  public final static native long HTML2PDFRelatedResource_related_resource_file_get(long jarg1, HTML2PDFRelatedResource jarg1_);
  public final static native void HTML2PDFRelatedResource_resource_file_relative_path_set(long jarg1, HTML2PDFRelatedResource jarg1_, String jarg2);
  public final static native String HTML2PDFRelatedResource_resource_file_relative_path_get(long jarg1, HTML2PDFRelatedResource jarg1_);
  /**
   * Two-value constructor taking the reader (address plus wrapper) and then the relative path,
   * matching the field order above.
   */
  public final static native long new_HTML2PDFRelatedResource__SWIG_1(long jarg1, FileReaderCallback jarg1_, String jarg2);
  /**
   * DWG settings have only this default constructor and no all-fields setter here, so they are
   * filled field by field.
   */
  public final static native long new_DWG2PDFSettingData();
  public final static native void delete_DWG2PDFSettingData(long jarg1);
  public final static native void DWG2PDFSettingData_paper_width_set(long jarg1, DWG2PDFSettingData jarg1_, float jarg2);
  public final static native float DWG2PDFSettingData_paper_width_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_paper_height_set(long jarg1, DWG2PDFSettingData jarg1_, float jarg2);
  public final static native float DWG2PDFSettingData_paper_height_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_color_policy_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_color_policy_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_export_flags_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_export_flags_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_export_hatches_type_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_export_hatches_type_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_other_export_hatches_type_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_other_export_hatches_type_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_gradient_export_hatches_type_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_gradient_export_hatches_type_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_searchable_text_type_set(long jarg1, DWG2PDFSettingData jarg1_, int jarg2);
  public final static native int DWG2PDFSettingData_searchable_text_type_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_is_output_progress_set(long jarg1, DWG2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean DWG2PDFSettingData_is_output_progress_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_is_active_layout_set(long jarg1, DWG2PDFSettingData jarg1_, boolean jarg2);
  public final static native boolean DWG2PDFSettingData_is_active_layout_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_title_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_title_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_subject_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_subject_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_author_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_author_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_keywords_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_keywords_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_creator_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_creator_get(long jarg1, DWG2PDFSettingData jarg1_);
  public final static native void DWG2PDFSettingData_output_producer_set(long jarg1, DWG2PDFSettingData jarg1_, String jarg2);
  public final static native String DWG2PDFSettingData_output_producer_get(long jarg1, DWG2PDFSettingData jarg1_);
  /**
   * Unlike the other object-typed fields, the progress callback is passed and returned as a
   * DWG2PDFProgressCallback object with no separate address argument, so the getter needs no
   * wrapping step on the Java side.
   */
  public final static native void DWG2PDFSettingData_progress_callback_set(long jarg1, DWG2PDFSettingData jarg1_, DWG2PDFProgressCallback jarg2);
  public final static native DWG2PDFProgressCallback DWG2PDFSettingData_progress_callback_get(long jarg1, DWG2PDFSettingData jarg1_);
  /**
   * Frees a native progress callback. DWG2PDFProgressCallback.delete calls it only while its
   * wrapper owns the native object.
   */
  public final static native void delete_DWG2PDFProgressCallback(long jarg1);
  /**
   * Forwards the message and float progress value to the callback at the given address.
   */
  public final static native void DWG2PDFProgressCallback_onProgress(long jarg1, DWG2PDFProgressCallback jarg1_, String jarg2, float jarg3);
  /**
   * Separate from delete_DWG2PDFProgressCallback; the wrapper's release() reaches it without
   * changing the wrapper's ownership flag or address.
   */
  public final static native void DWG2PDFProgressCallback_release(long jarg1, DWG2PDFProgressCallback jarg1_);
}
