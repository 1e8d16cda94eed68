/*
 * Declares the native entry points behind the PSI and PSICallback wrappers, each taking the raw
 * native pointer together with the Java object that holds it. Native code calls back into the two
 * static SwigDirector methods, so a Java subclass of PSICallback can handle refresh and release
 * events. The static block runs swig_module_init once, when the class is initialised, which the
 * JVM completes before any static method here can run.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

public class PSIModuleJNI {
  public final static native void PSICallback_release(long jarg1, PSICallback jarg1_);
  public final static native void PSICallback_refresh(long jarg1, PSICallback jarg1_, long jarg2, PSI jarg2_, long jarg3, RectF jarg3_);
  public final static native long new_PSICallback();
  public final static native void PSICallback_change_ownership(PSICallback obj, long cptr, boolean take_or_release);
  public final static native void PSICallback_director_connect(PSICallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void delete_PSI(long jarg1);
  public final static native void PSI_setColor(long jarg1, PSI jarg1_, int jarg2) throws PDFException;
  public final static native void PSI_setDiameter(long jarg1, PSI jarg1_, int jarg2) throws PDFException;
  public final static native void PSI_setOpacity(long jarg1, PSI jarg1_, float jarg2) throws PDFException;
  public final static native Bitmap PSI_getBitmap(long jarg1, PSI jarg1_) throws PDFException;
  public final static native boolean PSI_isEmpty(long jarg1, PSI jarg1_);
  public final static native long PSI_getContentsRect(long jarg1, PSI jarg1_) throws PDFException;
  public final static native void PSI_addPoint(long jarg1, PSI jarg1_, long jarg2, PointF jarg2_, int jarg3, float jarg4) throws PDFException;
  public final static native long PSI_convertToPDFAnnot(long jarg1, PSI jarg1_, long jarg2, PDFPage jarg2_, long jarg3, RectF jarg3_, int jarg4) throws PDFException;
  public final static native long new_PSI__SWIG_0(Bitmap jarg1, boolean jarg2) throws PDFException;
  public final static native long new_PSI__SWIG_1(int jarg1, int jarg2, boolean jarg3) throws PDFException;
  public final static native long new_PSI__SWIG_2(long jarg1, PSI jarg1_);
  public final static native void PSI_setCallback(long jarg1, PSI jarg1_, long jarg2, PSICallback jarg2_) throws PDFException;
  /**
   * Turns a PSI pointer into its base-class pointer, the same step the other wrappers'
   * constructors pass to their base class.
   */
  public final static native long PSI_SWIGUpcast(long jarg1);

  // Called from native code to dispatch director callbacks to the Java implementation.
  public static void SwigDirector_PSICallback_refresh(PSICallback jself, long psi, long rect) {
    // The PSI wrapper gets true as its ownership flag, while the RectF gets false, so deleting or
    // finalizing the RectF wrapper frees no native memory.
    jself.refresh(new PSI(psi, true), new RectF(rect, false));
  }

  /**
   * Forwards the native release notification to the Java handler, with no arguments beyond the
   * handler itself.
   */
  public static void SwigDirector_PSICallback_release(PSICallback jself) {
    jself.release();
  }

  private final static native void swig_module_init();
  
  static {
  	// Runs once, when the class is initialised.
  	swig_module_init();
  }
}
