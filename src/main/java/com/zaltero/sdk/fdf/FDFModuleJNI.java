package com.zaltero.sdk.fdf;

import com.zaltero.sdk.PDFException;

/**
 * Native entry points of FDFDoc, in the PDF library (native library "rdk", not rebuilt here).
 */
public class FDFModuleJNI {
  public final static native long new_FDFDoc__SWIG_0(int jarg1) throws PDFException;
  public final static native long new_FDFDoc__SWIG_1(String jarg1) throws PDFException;
  public final static native boolean FDFDoc_saveAs(long jarg1, FDFDoc jarg1_, String jarg2) throws PDFException;
  public final static native void delete_FDFDoc(long jarg1);
}
