/*
 * Declares the static native entry points that the optimization wrapper classes call into, so the
 * Java side holds no settings data of its own. Java knows each native object only as a long
 * handle. A new_ call returns the handle, and setters and getters take it back as their first
 * argument beside the Java wrapper. A delete_ call frees it. Settings objects are built and filled
 * through their setters, then handed by handle to the Optimizer entries, which return handles to
 * result or task objects that the callers wrap with ownership.
 */
package com.zaltero.sdk.addon.optimization;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class OptimizationModuleJNI {
  /**
   * Frees the native object behind the handle. In the delete pattern the wrappers use, shown in
   * OptimizeScannedPDFSettings.delete, the ownership flag is cleared before this call, so a handle
   * is freed at most once.
   */
  public final static native void delete_MonoImageSettings(long jarg1);
  /**
   * Converts a MonoImageSettings handle into the handle of its base type, which is what the Base
   * superclass constructor receives. The subclass keeps the original handle for its own calls, so
   * the two values need not be equal.
   */
  public final static native long MonoImageSettings_SWIGUpcast(long jarg1);
  /**
   * Default constructor: returns a handle to a fresh native object, which the Java wrappers take
   * ownership of by passing true for cMemoryOwn.
   */
  public final static native long new_MonoImageSettings__SWIG_0();
  /**
   * Copy constructor: takes the source's handle and wrapper and returns a handle to a new,
   * separate native object.
   */
  public final static native long new_MonoImageSettings__SWIG_1(long jarg1, MonoImageSettings jarg1_);
  /**
   * Each setter passes the target handle, its wrapper and the raw int straight through with no
   * Java-side check, so any validation happens natively, and failures are declared as
   * PDFException.
   */
  public final static native void MonoImageSettings_setCompressionMode(long jarg1, MonoImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void MonoImageSettings_setImageDPI(long jarg1, MonoImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void MonoImageSettings_setImageDPILimit(long jarg1, MonoImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void MonoImageSettings_setQuality(long jarg1, MonoImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void MonoImageSettings_setStretchMode(long jarg1, MonoImageSettings jarg1_, int jarg2) throws PDFException;
  /**
   * isEmpty declares no checked exception, unlike the setters, so callers can query it without a
   * try block.
   */
  public final static native boolean MonoImageSettings_isEmpty(long jarg1, MonoImageSettings jarg1_);
  /**
   * ImageSettings follows the same handle lifecycle as MonoImageSettings: new, optional copy,
   * setters, isEmpty, delete.
   */
  public final static native void delete_ImageSettings(long jarg1);
  public final static native long ImageSettings_SWIGUpcast(long jarg1);
  public final static native long new_ImageSettings__SWIG_0();
  public final static native long new_ImageSettings__SWIG_1(long jarg1, ImageSettings jarg1_);
  public final static native void ImageSettings_setCompressionMode(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setImageDPI(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setImageDPILimit(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setQuality(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setStretchMode(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  /**
   * ImageSettings adds text sensitivity, tile size and background and foreground downscale setters
   * to the five setters it shares with MonoImageSettings.
   */
  public final static native void ImageSettings_setTextSensitivity(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setTileSize(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setBackgroundDownScale(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native void ImageSettings_setForegroundDownScale(long jarg1, ImageSettings jarg1_, int jarg2) throws PDFException;
  public final static native boolean ImageSettings_isEmpty(long jarg1, ImageSettings jarg1_);
  public final static native void delete_UnembeddedFontSettings(long jarg1);
  public final static native long UnembeddedFontSettings_SWIGUpcast(long jarg1);
  public final static native long new_UnembeddedFontSettings__SWIG_0();
  public final static native long new_UnembeddedFontSettings__SWIG_1(long jarg1, UnembeddedFontSettings jarg1_);
  public final static native void UnembeddedFontSettings_setSubsetAllEmFonts(long jarg1, UnembeddedFontSettings jarg1_, boolean jarg2) throws PDFException;
  /**
   * An object argument such as the font name array is passed the same way as the target: its
   * handle followed by the wrapper object, here a WStringArray.
   */
  public final static native void UnembeddedFontSettings_setUnembeddedFontNameArray(long jarg1, UnembeddedFontSettings jarg1_, long jarg2, WStringArray jarg2_) throws PDFException;
  public final static native boolean UnembeddedFontSettings_isEmpty(long jarg1, UnembeddedFontSettings jarg1_);
  public final static native void delete_OptimizeScannedPDFSettings(long jarg1);
  public final static native long OptimizeScannedPDFSettings_SWIGUpcast(long jarg1);
  public final static native long new_OptimizeScannedPDFSettings__SWIG_0();
  public final static native long new_OptimizeScannedPDFSettings__SWIG_1(long jarg1, OptimizeScannedPDFSettings jarg1_);
  public final static native void OptimizeScannedPDFSettings_setColorGrayImageCompressionMode(long jarg1, OptimizeScannedPDFSettings jarg1_, int jarg2) throws PDFException;
  public final static native void OptimizeScannedPDFSettings_setColorGrayImageCompressionQuality(long jarg1, OptimizeScannedPDFSettings jarg1_, int jarg2) throws PDFException;
  public final static native void OptimizeScannedPDFSettings_setMonoImageCompressionMode(long jarg1, OptimizeScannedPDFSettings jarg1_, int jarg2) throws PDFException;
  /**
   * The page range reaches native code as a Range handle followed by its Range wrapper.
   */
  public final static native void OptimizeScannedPDFSettings_setOptimizedPages(long jarg1, OptimizeScannedPDFSettings jarg1_, long jarg2, Range jarg2_) throws PDFException;
  public final static native boolean OptimizeScannedPDFSettings_isEmpty(long jarg1, OptimizeScannedPDFSettings jarg1_);
  /**
   * AuditSpaceSize has no upcast and no copy constructor. It is a plain native record, created by
   * new_AuditSpaceSize or returned by Optimizer_computeAuditSpace.
   */
  public final static native void delete_AuditSpaceSize(long jarg1);
  public final static native long new_AuditSpaceSize();
  /**
   * Each audit field is exposed as a get/set pair that reads or writes one int in the native
   * record. Nothing is cached in Java, so every read crosses into native code.
   */
  public final static native int AuditSpaceSize_embed_files_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_embed_files_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_web_infos_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_web_infos_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_bookmarks_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_bookmarks_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_comments_and_3d_contents_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_comments_and_3d_contents_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_link_annots_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_link_annots_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_named_destnations_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_named_destnations_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_acroforms_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_acroforms_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_structure_infos_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_structure_infos_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_content_streams_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_content_streams_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_color_space_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_color_space_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_fonts_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_fonts_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_images_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_images_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_extend_graphics_states_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_extend_graphics_states_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_shading_pattern_infos_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_shading_pattern_infos_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_thumbs_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_thumbs_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_pattern_infos_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_pattern_infos_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_cross_ref_tables_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_cross_ref_tables_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_x_object_forms_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_x_object_forms_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native int AuditSpaceSize_piece_infos_get(long jarg1, AuditSpaceSize jarg1_);
  public final static native void AuditSpaceSize_piece_infos_set(long jarg1, AuditSpaceSize jarg1_, int jarg2);
  public final static native void delete_OptimizerSettings(long jarg1);
  public final static native long OptimizerSettings_SWIGUpcast(long jarg1);
  public final static native long new_OptimizerSettings__SWIG_0();
  public final static native long new_OptimizerSettings__SWIG_1(long jarg1, OptimizerSettings jarg1_);
  /**
   * The options int is an OR of the e_CleanUp* flags; for example, 0x04 | 0x08 = 0x0C asks to
   * remove both invalid bookmarks and invalid links.
   */
  public final static native void OptimizerSettings_setCleanUpOptions(long jarg1, OptimizerSettings jarg1_, int jarg2) throws PDFException;
  /**
   * Unlike its sibling image setters, this entry declares no PDFException, and the Java wrapper
   * method likewise has no throws clause.
   */
  public final static native void OptimizerSettings_setColorGrayImageSettings(long jarg1, OptimizerSettings jarg1_, long jarg2, ImageSettings jarg2_);
  public final static native void OptimizerSettings_setColorImageSettings(long jarg1, OptimizerSettings jarg1_, long jarg2, ImageSettings jarg2_) throws PDFException;
  public final static native void OptimizerSettings_setDiscardObjectsOptions(long jarg1, OptimizerSettings jarg1_, int jarg2) throws PDFException;
  public final static native void OptimizerSettings_setDiscardUserDataOptions(long jarg1, OptimizerSettings jarg1_, int jarg2) throws PDFException;
  public final static native void OptimizerSettings_setGrayscaleImageSettings(long jarg1, OptimizerSettings jarg1_, long jarg2, ImageSettings jarg2_) throws PDFException;
  public final static native void OptimizerSettings_setMonoImageSettings(long jarg1, OptimizerSettings jarg1_, long jarg2, MonoImageSettings jarg2_) throws PDFException;
  /**
   * Takes a bit mask of e_Optimizer* flags; e_OptimizerCompressImages | e_OptimizerCleanUp gives
   * 0x01 | 0x02 = 0x03, which enables both steps.
   */
  public final static native void OptimizerSettings_setOptimizerOptions(long jarg1, OptimizerSettings jarg1_, int jarg2) throws PDFException;
  public final static native void OptimizerSettings_setUnembeddedFontSettings(long jarg1, OptimizerSettings jarg1_, long jarg2, UnembeddedFontSettings jarg2_) throws PDFException;
  public final static native boolean OptimizerSettings_isEmpty(long jarg1, OptimizerSettings jarg1_);
  /**
   * Optimizer has a constructor and a delete, but the work entries below take no Optimizer handle,
   * which matches the static Java methods that wrap them.
   */
  public final static native void delete_Optimizer(long jarg1);
  public final static native long Optimizer_SWIGUpcast(long jarg1);
  public final static native long new_Optimizer();
  /**
   * Takes only the document handle and returns a handle to a new AuditSpaceSize.
   * Optimizer.computeAuditSpace wraps that handle with ownership, so the Java wrapper frees it.
   */
  public final static native long Optimizer_computeAuditSpace(long jarg1, PDFDoc jarg1_) throws PDFException;
  /**
   * Returns a task handle that Optimizer.optimize wraps in an owning Progressive. The document,
   * the settings and the pause callback each arrive as a handle and wrapper pair.
   */
  public final static native long Optimizer_optimize(long jarg1, PDFDoc jarg1_, long jarg2, OptimizerSettings jarg2_, long jarg3, PauseCallback jarg3_) throws PDFException;
  /**
   * Works like Optimizer_optimize for scanned documents, with an ImageCompressionCallback pair
   * added between the settings and the pause callback.
   */
  public final static native long Optimizer_optimizeScannedPDF(long jarg1, PDFDoc jarg1_, long jarg2, OptimizeScannedPDFSettings jarg2_, long jarg3, ImageCompressionCallback jarg3_, long jarg4, PauseCallback jarg4_) throws PDFException;
  /**
   * Starts font subset embedding with only a document and a pause callback, and also returns a
   * task handle.
   */
  public final static native long Optimizer_startSubsetEmbedFont(long jarg1, PDFDoc jarg1_, long jarg2, PauseCallback jarg2_) throws PDFException;
  /**
   * Unlike the other entries, this one receives the Bitmap as a plain Java object rather than as a
   * handle pair, and it returns a long handle to a stream object.
   */
  public final static native long ImageCompressionCallback_getTemporaryFileStream(long jarg1, ImageCompressionCallback jarg1_, Bitmap jarg2);
  /**
   * Releases the callback's native side; it takes only the callback's handle and wrapper.
   */
  public final static native void ImageCompressionCallback_release(long jarg1, ImageCompressionCallback jarg1_);
}
