/*
 * Holds the seven layout settings of a paging seal signature in a native record reached through
 * SignatureModuleJNI, not PDFModuleJNI: style, offset, first-page percent, multiple-seal display
 * flag, page count per seal, perforation flag and position.
 * PagingSealSignature.setPagingSealConfig takes one of these. The only public constructors take a
 * native pointer or all seven values, so there is no default or copy constructor here.
 */
package com.zaltero.sdk.pdf;

public class PagingSealConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PagingSealConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PagingSealConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignatureModuleJNI.delete_PagingSealConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Style and position are separate int fields whose codes overlap. The value 1 means OneSignature
   * when stored as a style but Left when stored as a position, and 0 has no named position. Mixing
   * the two fields up compiles without error.
   */
  public final static int e_PagingSealStyleMultipleSignatures = 0;
  public final static int e_PagingSealStyleOneSignature = 1;
  public final static int e_PagingSealPositionLeft = 1;
  public final static int e_PagingSealPositionRight = 2;
  public final static int e_PagingSealPositionTop = 3;
  public final static int e_PagingSealPositionBottom = 4;

  /**
   * Writes straight through to the native record; any int is accepted with no range check.
   */
  public void setPaging_seal_style(int value) {
    SignatureModuleJNI.PagingSealConfig_paging_seal_style_set(swigCPtr, this, value);
  }

  public int getPaging_seal_style() {
    return SignatureModuleJNI.PagingSealConfig_paging_seal_style_get(swigCPtr, this);
  }

  public void setOffset(float value) {
    SignatureModuleJNI.PagingSealConfig_offset_set(swigCPtr, this, value);
  }

  public float getOffset() {
    return SignatureModuleJNI.PagingSealConfig_offset_get(swigCPtr, this);
  }

  /**
   * A float passed on unchanged; Java does not limit it to any range.
   */
  public void setFirst_page_percent(float value) {
    SignatureModuleJNI.PagingSealConfig_first_page_percent_set(swigCPtr, this, value);
  }

  public float getFirst_page_percent() {
    return SignatureModuleJNI.PagingSealConfig_first_page_percent_get(swigCPtr, this);
  }

  public void setIs_display_multiple_seal(boolean value) {
    SignatureModuleJNI.PagingSealConfig_is_display_multiple_seal_set(swigCPtr, this, value);
  }

  public boolean getIs_display_multiple_seal() {
    return SignatureModuleJNI.PagingSealConfig_is_display_multiple_seal_get(swigCPtr, this);
  }

  /**
   * An int forwarded as is; zero or negative counts reach native code unchecked.
   */
  public void setPage_count_for_each_seal(int value) {
    SignatureModuleJNI.PagingSealConfig_page_count_for_each_seal_set(swigCPtr, this, value);
  }

  public int getPage_count_for_each_seal() {
    return SignatureModuleJNI.PagingSealConfig_page_count_for_each_seal_get(swigCPtr, this);
  }

  public void setIs_on_perforation(boolean value) {
    SignatureModuleJNI.PagingSealConfig_is_on_perforation_set(swigCPtr, this, value);
  }

  public boolean getIs_on_perforation() {
    return SignatureModuleJNI.PagingSealConfig_is_on_perforation_get(swigCPtr, this);
  }

  /**
   * Takes the position codes 1 to 4 above, though any int is passed through.
   */
  public void setPaging_seal_position(int value) {
    SignatureModuleJNI.PagingSealConfig_paging_seal_position_set(swigCPtr, this, value);
  }

  public int getPaging_seal_position() {
    return SignatureModuleJNI.PagingSealConfig_paging_seal_position_get(swigCPtr, this);
  }

  /**
   * The arguments follow the same order as set, so both can share one set of values.
   */
  public PagingSealConfig(int paging_seal_style, float offset, float first_page_percent, boolean is_display_multiple_seal, int page_count_for_each_seal, boolean is_on_perforation, int paging_seal_position) {
    this(SignatureModuleJNI.new_PagingSealConfig(paging_seal_style, offset, first_page_percent, is_display_multiple_seal, page_count_for_each_seal, is_on_perforation, paging_seal_position), true);
  }

  /**
   * Replaces all seven fields in a single native call; there is no partial update.
   */
  public void set(int paging_seal_style, float offset, float first_page_percent, boolean is_display_multiple_seal, int page_count_for_each_seal, boolean is_on_perforation, int paging_seal_position) {
    SignatureModuleJNI.PagingSealConfig_set(swigCPtr, this, paging_seal_style, offset, first_page_percent, is_display_multiple_seal, page_count_for_each_seal, is_on_perforation, paging_seal_position);
  }

}
