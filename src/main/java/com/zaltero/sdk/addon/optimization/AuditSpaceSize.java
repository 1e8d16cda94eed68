/*
 * Wraps a native object, reached through a long handle, that holds a set of int values, one per
 * named category. Each get/set pair reads or writes one of those values by calling
 * OptimizationModuleJNI with the handle and this wrapper. Every method shares the handle and an
 * ownership flag. The no-argument constructor allocates a new native object and owns it, while the
 * two-argument constructor adopts an existing handle with the ownership the caller states.
 * delete() frees an owned native object at most once and is also run from finalize(); accessors
 * called after delete() pass a zero handle.
 */
package com.zaltero.sdk.addon.optimization;

public class AuditSpaceSize {
  /**
   * True when this wrapper must free the native object; it is cleared before the native delete so
   * that a second delete() cannot free it again.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Address of the native object held as a long; 0 means there is none or it has already been
   * released.
   */
  private transient long swigCPtr;

  /**
   * Allocates a fresh native object and takes ownership, so delete() or finalization will free it.
   */
  public AuditSpaceSize() {
    this(OptimizationModuleJNI.new_AuditSpaceSize(), true);
  }

  /**
   * Adopts cPtr as it is; pass cMemoryOwn false when something else frees the native object, so
   * that only one side frees it.
   */
  public AuditSpaceSize(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this object's handle to native calls; a null wrapper maps to 0.
   */
  public static long getCPtr(AuditSpaceSize obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the garbage collector finalizes the wrapper, so an owned native object that
   * was never deleted explicitly is still freed.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and guarded by the zero check, so repeated or concurrent calls free the native
   * object at most once; a borrowed handle is only dropped, never freed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OptimizationModuleJNI.delete_AuditSpaceSize(swigCPtr);
      }
      // The handle is zeroed for owned and borrowed objects alike, which marks the wrapper as
      // released for later calls.
      swigCPtr = 0;
    }
  }

  /**
   * Each setter writes value into the matching int field of the native object, and the matching
   * getter reads it back; no range check is made on value in Java.
   */
  public void setLink_annots(int value) {
    OptimizationModuleJNI.AuditSpaceSize_link_annots_set(swigCPtr, this, value);
  }

  public int getLink_annots() {
    return OptimizationModuleJNI.AuditSpaceSize_link_annots_get(swigCPtr, this);
  }

  public void setWeb_infos(int value) {
    OptimizationModuleJNI.AuditSpaceSize_web_infos_set(swigCPtr, this, value);
  }

  public int getWeb_infos() {
    return OptimizationModuleJNI.AuditSpaceSize_web_infos_get(swigCPtr, this);
  }

  public void setThumbs(int value) {
    OptimizationModuleJNI.AuditSpaceSize_thumbs_set(swigCPtr, this, value);
  }

  public int getThumbs() {
    return OptimizationModuleJNI.AuditSpaceSize_thumbs_get(swigCPtr, this);
  }

  public void setPiece_infos(int value) {
    OptimizationModuleJNI.AuditSpaceSize_piece_infos_set(swigCPtr, this, value);
  }

  public int getPiece_infos() {
    return OptimizationModuleJNI.AuditSpaceSize_piece_infos_get(swigCPtr, this);
  }

  public void setBookmarks(int value) {
    OptimizationModuleJNI.AuditSpaceSize_bookmarks_set(swigCPtr, this, value);
  }

  public int getBookmarks() {
    return OptimizationModuleJNI.AuditSpaceSize_bookmarks_get(swigCPtr, this);
  }

  public void setNamed_destnations(int value) {
    OptimizationModuleJNI.AuditSpaceSize_named_destnations_set(swigCPtr, this, value);
  }

  public int getNamed_destnations() {
    return OptimizationModuleJNI.AuditSpaceSize_named_destnations_get(swigCPtr, this);
  }

  public void setComments_and_3d_contents(int value) {
    OptimizationModuleJNI.AuditSpaceSize_comments_and_3d_contents_set(swigCPtr, this, value);
  }

  public int getComments_and_3d_contents() {
    return OptimizationModuleJNI.AuditSpaceSize_comments_and_3d_contents_get(swigCPtr, this);
  }

  public void setFonts(int value) {
    OptimizationModuleJNI.AuditSpaceSize_fonts_set(swigCPtr, this, value);
  }

  public int getFonts() {
    return OptimizationModuleJNI.AuditSpaceSize_fonts_get(swigCPtr, this);
  }

  public void setPattern_infos(int value) {
    OptimizationModuleJNI.AuditSpaceSize_pattern_infos_set(swigCPtr, this, value);
  }

  public int getPattern_infos() {
    return OptimizationModuleJNI.AuditSpaceSize_pattern_infos_get(swigCPtr, this);
  }

  public void setShading_pattern_infos(int value) {
    OptimizationModuleJNI
        .AuditSpaceSize_shading_pattern_infos_set(swigCPtr, this, value);
  }

  public int getShading_pattern_infos() {
    return OptimizationModuleJNI.AuditSpaceSize_shading_pattern_infos_get(swigCPtr, this);
  }

  public void setX_object_forms(int value) {
    OptimizationModuleJNI.AuditSpaceSize_x_object_forms_set(swigCPtr, this, value);
  }

  public int getX_object_forms() {
    return OptimizationModuleJNI.AuditSpaceSize_x_object_forms_get(swigCPtr, this);
  }

  public void setAcroforms(int value) {
    OptimizationModuleJNI.AuditSpaceSize_acroforms_set(swigCPtr, this, value);
  }

  public int getAcroforms() {
    return OptimizationModuleJNI.AuditSpaceSize_acroforms_get(swigCPtr, this);
  }

  public void setStructure_infos(int value) {
    OptimizationModuleJNI.AuditSpaceSize_structure_infos_set(swigCPtr, this, value);
  }

  public int getStructure_infos() {
    return OptimizationModuleJNI.AuditSpaceSize_structure_infos_get(swigCPtr, this);
  }

  public void setColor_space(int value) {
    OptimizationModuleJNI.AuditSpaceSize_color_space_set(swigCPtr, this, value);
  }

  public int getColor_space() {
    return OptimizationModuleJNI.AuditSpaceSize_color_space_get(swigCPtr, this);
  }

  public void setEmbed_files(int value) {
    OptimizationModuleJNI.AuditSpaceSize_embed_files_set(swigCPtr, this, value);
  }

  public int getEmbed_files() {
    return OptimizationModuleJNI.AuditSpaceSize_embed_files_get(swigCPtr, this);
  }

  public void setCross_ref_tables(int value) {
    OptimizationModuleJNI.AuditSpaceSize_cross_ref_tables_set(swigCPtr, this, value);
  }

  public int getCross_ref_tables() {
    return OptimizationModuleJNI.AuditSpaceSize_cross_ref_tables_get(swigCPtr, this);
  }

  public void setImages(int value) {
    OptimizationModuleJNI.AuditSpaceSize_images_set(swigCPtr, this, value);
  }

  public int getImages() {
    return OptimizationModuleJNI.AuditSpaceSize_images_get(swigCPtr, this);
  }

  public void setContent_streams(int value) {
    OptimizationModuleJNI.AuditSpaceSize_content_streams_set(swigCPtr, this, value);
  }

  public int getContent_streams() {
    return OptimizationModuleJNI.AuditSpaceSize_content_streams_get(swigCPtr, this);
  }

  /**
   * Like every pair above, this pair hands the native side a zero handle if it is called after
   * delete().
   */
  public void setExtend_graphics_states(int value) {
    OptimizationModuleJNI.AuditSpaceSize_extend_graphics_states_set(swigCPtr, this, value);
  }

  public int getExtend_graphics_states() {
    return OptimizationModuleJNI.AuditSpaceSize_extend_graphics_states_get(swigCPtr, this);
  }

}
