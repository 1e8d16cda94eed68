/*
 * Declares the native bridge for the common module of the Zaltero SDK. Loading the class runs a
 * static block that reads device CPU details into a local buffer, loads the native library "rdk",
 * and then calls the native module initialiser. After that, the static native methods reach native
 * objects such as Bitmap, Font, Path and Renderer by passing a long handle, usually followed by
 * the Java wrapper that holds it. Going the other way, native code calls the public static
 * SwigDirector_ methods, which forward events to the user's DocEventCallback, FontMapperCallback
 * and NotifierCallback objects.
 */
package com.zaltero.sdk.common;

import android.os.Build;

import com.zaltero.sdk.ActionCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.AppProviderCallback;
import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.common.fxcrt.RectI;
import com.zaltero.sdk.common.fxcrt.UInt32Array;
import com.zaltero.sdk.pdf.LayerContext;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.SecurityCallback;
import com.zaltero.sdk.pdf.SignatureCallback;
import com.zaltero.sdk.pdf.TimeStampCallback;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.IconProviderCallback;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds only static members, so loading the class once runs the static block that every native
 * call relies on. Any use of a member before the library loads causes that block to run first.
 */
public class CommonModuleJNI {
  
  static {
      // Collect the ABI and CPU information of the device.
      StringBuffer sb = new StringBuffer();
      sb.append("abi: ").append(Build.CPU_ABI).append("\n");
      
      // The ABI line above is always added, and the cpuinfo lines are added only when this path
      // exists. On devices without it, the buffer holds just that one line.
      File file = new File("/proc/cpuinfo");
      if (file.exists()) {
          BufferedReader broder = null;
          try {
              // The FileReader is opened inside the try, so a failure to open it lands in the same
              // IOException handler as a failure while reading.
              broder = new BufferedReader(new FileReader(file));
              String str;
              // readLine drops the line terminator, so the loop adds a newline after each line to
              // keep the original line breaks in the buffer.
              while ((str = broder.readLine()) != null) {
                  sb.append(str + "\n");
              }
          } catch (IOException e) {
              // Read errors are printed and swallowed, so class loading still reaches the library
              // load below even when cpuinfo cannot be read.
              e.printStackTrace();
          } finally {
              // broder is still null if the reader could not be constructed, and this check skips
              // close in that case.
              if (broder != null) {
                  try {
                      // A failure while closing is also only printed. It cannot stop
                      // initialisation or hide an exception thrown from the try block.
                      broder.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }
      
      sb.toString().toLowerCase();
      
      // Load default Zaltero SDK.
      String libName = "rdk";
      try {
          // System.loadLibrary maps the plain name to the platform library file, for example
          // librdk.so on Android, and looks for it on the app's native library path. Every native
          // method in this class needs it loaded.
          System.loadLibrary(libName);
      } catch (UnsatisfiedLinkError e) {
          e.getMessage();
          // Rethrowing as ExceptionInInitializerError makes class initialisation fail. The JVM
          // then reports NoClassDefFoundError for later uses of the class in the same class
          // loader, so no native call is attempted without the library.
          throw new ExceptionInInitializerError("Unexpected loadLibrary error.");
      }
      
      // swig_module_init is itself native, so it must come after loadLibrary. Moving it earlier
      // would raise UnsatisfiedLinkError at class load.
      swig_module_init();
    }

  /**
   * Each instance-style native here takes the object's handle as a long, followed by the Java
   * wrapper it belongs to. The PDFDoc argument follows the same pattern of handle plus wrapper,
   * and the int is passed through unchanged.
   */
  public final static native void DocEventCallback_onDocOpened(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_, int jarg3);
  /**
   * Has the same parameters as onDocOpened and differs only in name. Each DocEventCallback event
   * below comes as such a pair, so native code can tell the two entry points apart by name alone.
   */
  public final static native void DocEventCallback_onDocOpenedSwigExplicitDocEventCallback(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_, int jarg3);
  public final static native void DocEventCallback_onDocWillOpen(long jarg1, DocEventCallback jarg1_);
  public final static native void DocEventCallback_onDocWillOpenSwigExplicitDocEventCallback(long jarg1, DocEventCallback jarg1_);
  public final static native void DocEventCallback_onDocWillDestroy(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_);
  public final static native void DocEventCallback_onDocWillDestroySwigExplicitDocEventCallback(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_);
  public final static native void DocEventCallback_onDocSaved(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_, int jarg3);
  public final static native void DocEventCallback_onDocSavedSwigExplicitDocEventCallback(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_, int jarg3);
  public final static native void DocEventCallback_onDocWillSave(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_);
  public final static native void DocEventCallback_onDocWillSaveSwigExplicitDocEventCallback(long jarg1, DocEventCallback jarg1_, long jarg2, PDFDoc jarg2_);
  /**
   * The release entry point has no SwigExplicit twin, unlike the event methods above it.
   */
  public final static native void DocEventCallback_release(long jarg1, DocEventCallback jarg1_);
  /**
   * Creates a new native DocEventCallback and returns its handle as a long. The Java wrapper keeps
   * this value and passes it back as jarg1 to the methods above.
   */
  public final static native long new_DocEventCallback();
  /**
   * Ties the Java object obj to the native handle cptr, with the two flags passed through as
   * named. This lets native code reach obj through the SwigDirector_DocEventCallback_ methods
   * further down.
   */
  public final static native void DocEventCallback_director_connect(DocEventCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Passes take_or_release through to change which side is treated as the owner of the link
   * between obj and cptr, after director_connect has set it up.
   */
  public final static native void DocEventCallback_change_ownership(DocEventCallback obj, long cptr, boolean take_or_release);
  /**
   * Takes a Barcode handle and returns a handle for the type the name designates as its parent.
   * Similar _SWIGUpcast methods exist for Bitmap, Codec, Color, ColorSpace, Font, Image, Path,
   * Progressive, Range and Renderer.
   */
  public final static native long Barcode_SWIGUpcast(long jarg1);
  /**
   * Returns an android.graphics.Bitmap directly instead of a long handle, so the caller gets a
   * platform bitmap without wrapping. The string and the four ints are passed straight through.
   */
  public final static native android.graphics.Bitmap Barcode_generateBitmap(long jarg1, Barcode jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6) throws PDFException;
  public final static native boolean Barcode_isEmpty(long jarg1, Barcode jarg1_);
  public final static native long new_Barcode__SWIG_0();
  /**
   * Suffixes such as __SWIG_0 and __SWIG_1 number the native overloads of one constructor. This
   * variant takes an existing Barcode's handle and wrapper and returns a handle for a new object.
   */
  public final static native long new_Barcode__SWIG_1(long jarg1, Barcode jarg1_);
  public final static native void delete_Barcode(long jarg1);
  public final static native long Bitmap_SWIGUpcast(long jarg1);
  /**
   * Unlike the transform methods below, it returns a long handle rather than a platform Bitmap.
   * Its last argument is typed only as Object, so the compiler checks nothing about what the
   * caller passes there.
   */
  public final static native long Bitmap_convertFormat(long jarg1, Bitmap jarg1_, int jarg2, Object jarg3) throws PDFException;
  public final static native android.graphics.Bitmap Bitmap_convertToMono(long jarg1, Bitmap jarg1_) throws PDFException;
  public final static native int Bitmap_getFormat(long jarg1, Bitmap jarg1_) throws PDFException;
  public final static native int Bitmap_getWidth(long jarg1, Bitmap jarg1_) throws PDFException;
  public final static native int Bitmap_getHeight(long jarg1, Bitmap jarg1_) throws PDFException;
  public final static native int Bitmap_getPitch(long jarg1, Bitmap jarg1_) throws PDFException;
  public final static native int Bitmap_getBpp(long jarg1, Bitmap jarg1_) throws PDFException;
  /**
   * Returns the pixel data as a new Java byte array. Its length is not fixed here, so callers
   * should use getPitch and getHeight to index it rather than assuming width times bytes per
   * pixel.
   */
  public final static native byte[] Bitmap_getBuffer(long jarg1, Bitmap jarg1_) throws PDFException;
  /**
   * isEmpty declares no PDFException, unlike the getters around it, so callers can test for an
   * empty Bitmap without a try block. The same pattern holds for the other isEmpty methods in this
   * class, except ColorSpace_isEmpty.
   */
  public final static native boolean Bitmap_isEmpty(long jarg1, Bitmap jarg1_);
  /**
   * A rectangle argument, like any struct argument here, is passed as its handle plus its RectI
   * wrapper, in the same way as the object itself.
   */
  public final static native android.graphics.Bitmap Bitmap_getMask(long jarg1, Bitmap jarg1_, long jarg2, RectI jarg2_) throws PDFException;
  public final static native android.graphics.Bitmap Bitmap_flip(long jarg1, Bitmap jarg1_, boolean jarg2, boolean jarg3) throws PDFException;
  public final static native void Bitmap_fillRect(long jarg1, Bitmap jarg1_, int jarg2, long jarg3, RectI jarg3_) throws PDFException;
  public final static native android.graphics.Bitmap Bitmap_clone(long jarg1, Bitmap jarg1_, long jarg2, RectI jarg2_) throws PDFException;
  public final static native android.graphics.Bitmap Bitmap_stretchTo(long jarg1, Bitmap jarg1_, int jarg2, int jarg3, int jarg4, long jarg5, RectI jarg5_) throws PDFException;
  /**
   * The two Integer parameters are boxed objects, not ints, so the native side gets references
   * that may be null. The int before them and the RectI after them are passed as usual.
   */
  public final static native android.graphics.Bitmap Bitmap_transformTo(long jarg1, Bitmap jarg1_, long jarg2, Matrix2D jarg2_, int jarg3, Integer jarg4, Integer jarg5, long jarg6, RectI jarg6_) throws PDFException;
  public final static native android.graphics.Bitmap Bitmap_swapXY(long jarg1, Bitmap jarg1_, boolean jarg2, boolean jarg3, long jarg4, RectI jarg4_) throws PDFException;
  /**
   * Neither fadeOut method declares PDFException, unlike the other Bitmap operations that return a
   * platform Bitmap.
   */
  public final static native android.graphics.Bitmap Bitmap_fadeOutBackground(long jarg1, Bitmap jarg1_, int jarg2, int jarg3, float jarg4);
  public final static native android.graphics.Bitmap Bitmap_fadeOutImageBackground(long jarg1, Bitmap jarg1_, int jarg2, Object jarg3, int jarg4, float jarg5);
  /**
   * Both bounding-box methods return a long handle instead of a RectI wrapper, which the Java side
   * has to wrap before use.
   */
  public final static native long Bitmap_detectBBoxByColorDiffer(long jarg1, Bitmap jarg1_, int jarg2, int jarg3) throws PDFException;
  public final static native long Bitmap_calculateBBoxByColor(long jarg1, Bitmap jarg1_, int jarg2) throws PDFException;
  /**
   * Builds a Bitmap from three ints, a byte array and a trailing int. It is the only Bitmap
   * constructor that declares PDFException, while the copy and empty forms do not.
   */
  public final static native long new_Bitmap__SWIG_0(int jarg1, int jarg2, int jarg3, byte[] jarg4, int jarg5) throws PDFException;
  public final static native long new_Bitmap__SWIG_1(long jarg1, Bitmap jarg1_);
  /**
   * Creates an empty Bitmap with no arguments, which is the kind of object the Bitmap_isEmpty
   * check above can report on.
   */
  public final static native long new_Bitmap__SWIG_2();
  public final static native void delete_Bitmap(long jarg1);
  public final static native long Codec_SWIGUpcast(long jarg1);
  /**
   * The Codec calls are static-style: they take and return plain byte arrays and no handle. So
   * they need no Codec instance, even though new_Codec and delete_Codec exist.
   */
  public final static native byte[] Codec_base64Encode(byte[] jarg1);
  public final static native byte[] Codec_base64Decode(byte[] jarg1);
  /**
   * flateCompress and flateDecompress are a matched pair over byte arrays. Data compressed by one
   * is meant for the other, with no handle or extra state between calls.
   */
  public final static native byte[] Codec_flateCompress(byte[] jarg1);
  public final static native byte[] Codec_flateDecompress(byte[] jarg1);
  public final static native long new_Codec();
  public final static native void delete_Codec(long jarg1);
  public final static native long Color_SWIGUpcast(long jarg1);
  /**
   * The int argument is passed through beside the Color handle, and the converted colour comes
   * back as a new long handle.
   */
  public final static native long Color_convertToRGB(long jarg1, Color jarg1_, int jarg2) throws PDFException;
  public final static native long Color_convertToCMYK(long jarg1, Color jarg1_, int jarg2) throws PDFException;
  public final static native long Color_getValue(long jarg1, Color jarg1_) throws PDFException;
  /**
   * The component values go in as a FloatArray handle and wrapper. getValue on the line above
   * returns the same kind of array as a long handle.
   */
  public final static native void Color_setValue(long jarg1, Color jarg1_, long jarg2, FloatArray jarg2_) throws PDFException;
  public final static native long Color_getColorSpace(long jarg1, Color jarg1_) throws PDFException;
  public final static native boolean Color_isEmpty(long jarg1, Color jarg1_);
  public final static native long new_Color__SWIG_0();
  /**
   * Creating a Color from a ColorSpace can throw PDFException. The no-argument and copy
   * constructors around it do not declare it.
   */
  public final static native long new_Color__SWIG_1(long jarg1, ColorSpace jarg1_) throws PDFException;
  public final static native long new_Color__SWIG_2(long jarg1, Color jarg1_);
  public final static native void delete_Color(long jarg1);
  public final static native long ColorSpace_SWIGUpcast(long jarg1);
  /**
   * The three convertColor overloads are told apart only by their number suffix. SWIG_0 takes a
   * Color, SWIG_1 takes three ints and SWIG_2 takes four ints, and all three return a long handle.
   */
  public final static native long ColorSpace_convertColor__SWIG_0(long jarg1, ColorSpace jarg1_, long jarg2, Color jarg2_) throws PDFException;
  public final static native long ColorSpace_convertColor__SWIG_1(long jarg1, ColorSpace jarg1_, int jarg2, int jarg3, int jarg4) throws PDFException;
  public final static native long ColorSpace_convertColor__SWIG_2(long jarg1, ColorSpace jarg1_, int jarg2, int jarg3, int jarg4, int jarg5) throws PDFException;
  /**
   * Returns a java.util.ArrayList of strings built on the native side, so no handle or wrapper is
   * involved in the result.
   */
  public final static native ArrayList<String> ColorSpace_getComponentNames(long jarg1, ColorSpace jarg1_) throws PDFException;
  public final static native int ColorSpace_getColorSpaceType(long jarg1, ColorSpace jarg1_) throws PDFException;
  public final static native int ColorSpace_getComponentCount(long jarg1, ColorSpace jarg1_) throws PDFException;
  public final static native boolean ColorSpace_isSpotColorSpace(long jarg1, ColorSpace jarg1_) throws PDFException;
  /**
   * ColorSpace_isEmpty is the only isEmpty here that declares PDFException, so unlike the others
   * its callers must handle it.
   */
  public final static native boolean ColorSpace_isEmpty(long jarg1, ColorSpace jarg1_) throws PDFException;
  /**
   * Every ColorSpace constructor declares PDFException, including the copy form, unlike the copy
   * constructors of most other types here.
   */
  public final static native long new_ColorSpace__SWIG_0(int jarg1) throws PDFException;
  public final static native long new_ColorSpace__SWIG_1(long jarg1, ColorSpace jarg1_) throws PDFException;
  public final static native void delete_ColorSpace(long jarg1);
  /**
   * Constants has only a constructor and a destructor here, with no accessor natives.
   */
  public final static native long new_Constants();
  public final static native void delete_Constants(long jarg1);
  /**
   * Struct-like types such as FontMapResult expose each field as a _get/_set pair on the handle.
   * Fields that are themselves objects, like file_read below, are read back as a long handle.
   */
  public final static native int FontMapResult_face_index_get(long jarg1, FontMapResult jarg1_);
  public final static native void FontMapResult_face_index_set(long jarg1, FontMapResult jarg1_, int jarg2);
  public final static native long FontMapResult_file_read_get(long jarg1, FontMapResult jarg1_);
  public final static native void FontMapResult_file_read_set(long jarg1, FontMapResult jarg1_, long jarg2, FileReaderCallback jarg2_);
  /**
   * Sets both FontMapResult fields in one call, with the reader first and the face index second.
   * This is the same order as new_FontMapResult__SWIG_1 below.
   */
  public final static native void FontMapResult_set(long jarg1, FontMapResult jarg1_, long jarg2, FileReaderCallback jarg2_, int jarg3);
  public final static native long new_FontMapResult__SWIG_0();
  public final static native long new_FontMapResult__SWIG_1(long jarg1, FileReaderCallback jarg1_, int jarg2);
  public final static native long new_FontMapResult__SWIG_2(long jarg1, FontMapResult jarg1_);
  public final static native void delete_FontMapResult(long jarg1);
  /**
   * The two mapFont overloads differ by the boolean after the font name. Both return a long, and
   * that long is what the matching SwigDirector_ methods below produce from the Java callback's
   * result.
   */
  public final static native long FontMapperCallback_mapFont__SWIG_0(long jarg1, FontMapperCallback jarg1_, String jarg2, boolean jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long FontMapperCallback_mapFont__SWIG_1(long jarg1, FontMapperCallback jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native void FontMapperCallback_release(long jarg1, FontMapperCallback jarg1_);
  public final static native long new_FontMapperCallback();
  public final static native void FontMapperCallback_director_connect(FontMapperCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void FontMapperCallback_change_ownership(FontMapperCallback obj, long cptr, boolean take_or_release);
  public final static native long Font_SWIGUpcast(long jarg1);
  public final static native boolean Font_isEmpty(long jarg1, Font jarg1_);
  public final static native boolean Font_isEmbedded(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native boolean Font_isStandardFont(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native int Font_getFontType(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native int Font_getStandard14Font(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native float Font_getCharWidth__SWIG_0(long jarg1, Font jarg1_, int jarg2) throws PDFException;
  public final static native long Font_getCharBBox__SWIG_0(long jarg1, Font jarg1_, int jarg2) throws PDFException;
  public final static native String Font_getBaseFontName(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native String Font_getFamilyName(long jarg1, Font jarg1_) throws PDFException;
  public final static native String Font_getName(long jarg1, Font jarg1_) throws PDFException;
  public final static native int Font_getAscent(long jarg1, Font jarg1_) throws PDFException;
  public final static native int Font_getDescent(long jarg1, Font jarg1_) throws PDFException;
  public final static native int Font_getStyles(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  /**
   * Takes a UInt32Array beside the PDFDoc and returns a long handle. Like embed on the next line,
   * it returns a new object rather than a boolean.
   */
  public final static native long Font_addUnicodes(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_, long jarg3, UInt32Array jarg3_) throws PDFException;
  public final static native long Font_embed(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_, boolean jarg3) throws PDFException;
  public final static native boolean Font_isSupportEmbedded(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native String Font_getEncoding(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native boolean Font_setEncoding(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_, String jarg3) throws PDFException;
  public final static native float Font_getCharWidth__SWIG_1(long jarg1, Font jarg1_, int jarg2, long jarg3, PDFDoc jarg3_) throws PDFException;
  public final static native long Font_getCharBBox__SWIG_1(long jarg1, Font jarg1_, int jarg2, long jarg3, PDFDoc jarg3_) throws PDFException;
  public final static native boolean Font_isBold(long jarg1, Font jarg1_) throws PDFException;
  public final static native boolean Font_isItalic(long jarg1, Font jarg1_) throws PDFException;
  public final static native boolean Font_isVertWriting(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native int Font_getCIDCharset(long jarg1, Font jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  /**
   * The Font constructors are numbered SWIG_0 to SWIG_4. Forms from a name, from a single int,
   * from a name with two ints, and from a FileStreamCallback all declare PDFException; only the
   * copy form does not.
   */
  public final static native long new_Font__SWIG_0(String jarg1, int jarg2, int jarg3, int jarg4) throws PDFException;
  public final static native long new_Font__SWIG_1(int jarg1) throws PDFException;
  public final static native long new_Font__SWIG_2(String jarg1, int jarg2, int jarg3) throws PDFException;
  public final static native long new_Font__SWIG_3(long jarg1, FileStreamCallback jarg1_) throws PDFException;
  public final static native long new_Font__SWIG_4(long jarg1, Font jarg1_);
  public final static native void delete_Font(long jarg1);
  /**
   * GraphState fields are reached through _get/_set pairs like FontMapResult. Scalar fields come
   * back by value, and dashes comes back as a FloatArray handle.
   */
  public final static native float GraphState_line_width_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_line_width_set(long jarg1, GraphState jarg1_, float jarg2);
  public final static native float GraphState_miter_limit_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_miter_limit_set(long jarg1, GraphState jarg1_, float jarg2);
  public final static native int GraphState_line_cap_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_line_cap_set(long jarg1, GraphState jarg1_, int jarg2);
  public final static native int GraphState_line_join_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_line_join_set(long jarg1, GraphState jarg1_, int jarg2);
  public final static native float GraphState_dash_phase_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_dash_phase_set(long jarg1, GraphState jarg1_, float jarg2);
  public final static native long GraphState_dashes_get(long jarg1, GraphState jarg1_);
  public final static native void GraphState_dashes_set(long jarg1, GraphState jarg1_, long jarg2, FloatArray jarg2_);
  /**
   * Takes float, int, float, int and float, then the dashes array. This is not the order in which
   * the get/set pairs are declared above, and the two float fields could be swapped without a
   * compile error, so check the order against the callers.
   */
  public final static native void GraphState_set(long jarg1, GraphState jarg1_, float jarg2, int jarg3, float jarg4, int jarg5, float jarg6, long jarg7, FloatArray jarg7_);
  /**
   * Uses the same parameter order as GraphState_set on the line above, without the leading handle.
   */
  public final static native long new_GraphState__SWIG_0(float jarg1, int jarg2, float jarg3, int jarg4, float jarg5, long jarg6, FloatArray jarg6_);
  public final static native long new_GraphState__SWIG_1();
  public final static native long new_GraphState__SWIG_2(long jarg1, GraphState jarg1_);
  public final static native void delete_GraphState(long jarg1);
  public final static native long Image_SWIGUpcast(long jarg1);
  public final static native int Image_getWidth(long jarg1, Image jarg1_) throws PDFException;
  public final static native int Image_getHeight(long jarg1, Image jarg1_) throws PDFException;
  public final static native int Image_getXDPI(long jarg1, Image jarg1_) throws PDFException;
  public final static native int Image_getYDPI(long jarg1, Image jarg1_) throws PDFException;
  public final static native void Image_setDPIs(long jarg1, Image jarg1_, int jarg2, int jarg3) throws PDFException;
  public final static native int Image_getFrameCount(long jarg1, Image jarg1_) throws PDFException;
  public final static native int Image_getType(long jarg1, Image jarg1_) throws PDFException;
  public final static native int Image_getOrientation(long jarg1, Image jarg1_) throws PDFException;
  public final static native boolean Image_isEmpty(long jarg1, Image jarg1_);
  /**
   * Takes an int frame index and returns that frame as a platform Bitmap. addFrame on the next
   * line goes the other way, taking a platform Bitmap.
   */
  public final static native android.graphics.Bitmap Image_getFrameBitmap(long jarg1, Image jarg1_, int jarg2) throws PDFException;
  public final static native boolean Image_addFrame(long jarg1, Image jarg1_, android.graphics.Bitmap jarg2) throws PDFException;
  /**
   * saveAs has two overloads: SWIG_0 writes to a path string, and SWIG_1 writes through a
   * FileStreamCallback together with a string.
   */
  public final static native boolean Image_saveAs__SWIG_0(long jarg1, Image jarg1_, String jarg2) throws PDFException;
  public final static native boolean Image_saveAs__SWIG_1(long jarg1, Image jarg1_, long jarg2, FileStreamCallback jarg2_, String jarg3) throws PDFException;
  /**
   * The Image constructors take nothing, a path string, a byte array, a FileReaderCallback, or
   * another Image. Each returns a long handle, and all but the copy form declare PDFException.
   */
  public final static native long new_Image__SWIG_0() throws PDFException;
  public final static native long new_Image__SWIG_1(String jarg1) throws PDFException;
  public final static native long new_Image__SWIG_2(byte[] jarg1) throws PDFException;
  public final static native long new_Image__SWIG_3(long jarg1, FileReaderCallback jarg1_) throws PDFException;
  public final static native long new_Image__SWIG_4(long jarg1, Image jarg1_);
  public final static native void delete_Image(long jarg1);
  /**
   * The initialize overloads and initializeWithAppName take plain strings and return an int.
   * Nothing in the signatures ties them to a Library instance.
   */
  public final static native int Library_initialize__SWIG_0(String jarg1, String jarg2);
  public final static native int Library_initialize__SWIG_1(String jarg1, String jarg2, boolean jarg3, boolean jarg4);
  public final static native int Library_initializeWithAppName(String jarg1, String jarg2, String jarg3);
  /**
   * reinitialize and release take no arguments, which matches the other Library natives that work
   * on state held by the native library rather than on a handle.
   */
  public final static native int Library_reinitialize();
  public final static native void Library_release();
  public final static native String Library_getVersion();
  public final static native boolean Library_hasModuleLicenseRight(int jarg1) throws PDFException;
  public final static native void Library_setDefaultICCProfilesPath(String jarg1);
  /**
   * The Library_set...Callback methods take the callback's handle and wrapper and return a
   * boolean. For DocEventCallback, FontMapperCallback and NotifierCallback, the registered object
   * is the one the SwigDirector_ methods below are later called with.
   */
  public final static native boolean Library_setDocEventCallback(long jarg1, DocEventCallback jarg1_);
  public final static native boolean Library_setTimeStampCallback(long jarg1, TimeStampCallback jarg1_) throws PDFException;
  public final static native boolean Library_setActionCallback(long jarg1, ActionCallback jarg1_);
  public final static native boolean Library_setAnnotIconProviderCallback(long jarg1, IconProviderCallback jarg1_);
  public final static native boolean Library_setFontMapperCallback(long jarg1, FontMapperCallback jarg1_);
  /**
   * Returns the current RenderConfig as a long handle. setRenderConfig on the next line takes a
   * handle and wrapper back.
   */
  public final static native long Library_getRenderConfig();
  public final static native void Library_setRenderConfig(long jarg1, RenderConfig jarg1_);
  /**
   * Registering takes a string key plus the callback handle, while unregistering takes only the
   * key. Callers therefore need to keep the same string to undo a registration.
   */
  public final static native boolean Library_registerSecurityCallback(String jarg1, long jarg2, SecurityCallback jarg2_) throws PDFException;
  public final static native boolean Library_unregisterSecurityCallback(String jarg1) throws PDFException;
  /**
   * Signature callbacks are keyed by two strings, and unregisterSignatureCallback needs both of
   * them. It returns void, while the security form returns a boolean.
   */
  public final static native boolean Library_registerSignatureCallback(String jarg1, String jarg2, long jarg3, SignatureCallback jarg3_) throws PDFException;
  public final static native void Library_unregisterSignatureCallback(String jarg1, String jarg2) throws PDFException;
  public final static native boolean Library_setCacheSize(int jarg1);
  public final static native void Library_setRenderTextGamma(float jarg1);
  public final static native boolean Library_setNotifierCallback(long jarg1, NotifierCallback jarg1_);
  public final static native boolean Library_isFipsMode() throws PDFException;
  /**
   * Passes the boolean straight to native code and returns nothing, so a caller gets no direct
   * confirmation from this call.
   */
  public final static native void Library_enableThreadSafety(boolean jarg1);
  /**
   * Takes a script as a string and returns a string; the script runs in native code rather than in
   * the JVM.
   */
  public final static native String Library_executeJavaScript(String jarg1);
  public final static native boolean Library_enableJavaScript(boolean jarg1);
  public final static native void Library_killJSTimer();
  /**
   * Log output can go either to a path string (SWIG_0) or through a FileStreamCallback handle
   * (SWIG_1). flushLog returns an int.
   */
  public final static native void Library_setLogFile__SWIG_0(String jarg1);
  public final static native void Library_setLogFile__SWIG_1(long jarg1, FileStreamCallback jarg1_);
  public final static native int Library_flushLog();
  /**
   * Unlike the other Library_set...Callback methods it returns void, and it declares PDFException.
   */
  public final static native void Library_registerXFAAppProviderCallback(long jarg1, AppProviderCallback jarg1_) throws PDFException;
  /**
   * NotifierCallback has the same director layout as DocEventCallback: event and release natives,
   * a constructor, connect and ownership calls. Native out-of-memory notices reach Java through
   * SwigDirector_NotifierCallback_onOutOfMemory.
   */
  public final static native void NotifierCallback_onOutOfMemory(long jarg1, NotifierCallback jarg1_);
  public final static native void NotifierCallback_release(long jarg1, NotifierCallback jarg1_);
  public final static native long new_NotifierCallback();
  public final static native void NotifierCallback_director_connect(NotifierCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void NotifierCallback_change_ownership(NotifierCallback obj, long cptr, boolean take_or_release);
  /**
   * PathArray stores Path objects, each passed by handle and wrapper. Positions here are longs,
   * not ints, so indexes from getSize can be passed back without narrowing.
   */
  public final static native void PathArray_add(long jarg1, PathArray jarg1_, long jarg2, Path jarg2_);
  /**
   * Returns the Path at the given position as a long handle that the caller has to wrap.
   */
  public final static native long PathArray_getAt(long jarg1, PathArray jarg1_, long jarg2);
  public final static native void PathArray_insertAt(long jarg1, PathArray jarg1_, long jarg2, long jarg3, Path jarg3_);
  public final static native void PathArray_removeAt(long jarg1, PathArray jarg1_, long jarg2);
  public final static native void PathArray_removeAll(long jarg1, PathArray jarg1_);
  /**
   * Returns the element count as a long. Valid positions for getAt and removeAt run from zero to
   * that count minus one.
   */
  public final static native long PathArray_getSize(long jarg1, PathArray jarg1_);
  public final static native long new_PathArray__SWIG_0();
  public final static native long new_PathArray__SWIG_1(long jarg1, PathArray jarg1_);
  public final static native void delete_PathArray(long jarg1);
  /**
   * Path exposes point counts and indexes as ints, unlike PathArray's longs.
   */
  public final static native long Path_SWIGUpcast(long jarg1);
  public final static native boolean Path_isEmpty(long jarg1, Path jarg1_);
  public final static native int Path_getPointCount(long jarg1, Path jarg1_) throws PDFException;
  public final static native long Path_getPoint(long jarg1, Path jarg1_, int jarg2) throws PDFException;
  public final static native int Path_getPointType(long jarg1, Path jarg1_, int jarg2) throws PDFException;
  public final static native void Path_clear(long jarg1, Path jarg1_) throws PDFException;
  /**
   * moveTo, lineTo and cubicBezierTo take PointF handles and wrappers and return a boolean.
   * cubicBezierTo takes three points in a row, so their order matters.
   */
  public final static native boolean Path_moveTo(long jarg1, Path jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native boolean Path_lineTo(long jarg1, Path jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native boolean Path_cubicBezierTo(long jarg1, Path jarg1_, long jarg2, PointF jarg2_, long jarg3, PointF jarg3_, long jarg4, PointF jarg4_) throws PDFException;
  public final static native boolean Path_closeFigure(long jarg1, Path jarg1_) throws PDFException;
  public final static native boolean Path_appendRect(long jarg1, Path jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native boolean Path_appendEllipse(long jarg1, Path jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native void Path_transform(long jarg1, Path jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;
  /**
   * Replaces point jarg2 with a new PointF and takes an int as the last argument. The index
   * follows the same int range as getPointCount.
   */
  public final static native boolean Path_setPoint(long jarg1, Path jarg1_, int jarg2, long jarg3, PointF jarg3_, int jarg4) throws PDFException;
  public final static native void Path_increasePointCount(long jarg1, Path jarg1_, int jarg2) throws PDFException;
  public final static native boolean Path_removePoint(long jarg1, Path jarg1_, int jarg2) throws PDFException;
  public final static native long new_Path__SWIG_0();
  public final static native long new_Path__SWIG_1(long jarg1, Path jarg1_);
  public final static native void delete_Path(long jarg1);
  /**
   * PrintDeviceSettingData fields are reached through _get/_set pairs: width and height as ints,
   * margin as a RectF handle, and orientation, resolution and copies as ints.
   */
  public final static native int PrintDeviceSettingData_device_width_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_device_width_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2);
  public final static native int PrintDeviceSettingData_device_height_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_device_height_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2);
  public final static native long PrintDeviceSettingData_device_margin_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_device_margin_set(long jarg1, PrintDeviceSettingData jarg1_, long jarg2, RectF jarg2_);
  public final static native int PrintDeviceSettingData_orientation_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_orientation_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2);
  public final static native int PrintDeviceSettingData_resolution_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_resolution_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2);
  public final static native int PrintDeviceSettingData_copies_get(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void PrintDeviceSettingData_copies_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2);
  /**
   * Takes width, height, margin, then three ints in the same order as the field pairs above. Those
   * three trailing ints can be swapped without a compile error.
   */
  public final static native void PrintDeviceSettingData_set(long jarg1, PrintDeviceSettingData jarg1_, int jarg2, int jarg3, long jarg4, RectF jarg4_, int jarg5, int jarg6, int jarg7);
  public final static native long new_PrintDeviceSettingData__SWIG_0(int jarg1, int jarg2, long jarg3, RectF jarg3_, int jarg4, int jarg5, int jarg6);
  public final static native long new_PrintDeviceSettingData__SWIG_1();
  public final static native long new_PrintDeviceSettingData__SWIG_2(long jarg1, PrintDeviceSettingData jarg1_);
  public final static native void delete_PrintDeviceSettingData(long jarg1);
  /**
   * ProgressBarCallback methods take an int after the handle for setRange, setText,
   * setCurrentValue, isCancelled and destroy, and create returns an int. So the value from create
   * is presumably passed back to the others.
   */
  public final static native int ProgressBarCallback_create(long jarg1, ProgressBarCallback jarg1_, boolean jarg2, boolean jarg3);
  public final static native void ProgressBarCallback_setRange(long jarg1, ProgressBarCallback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void ProgressBarCallback_setText(long jarg1, ProgressBarCallback jarg1_, int jarg2, String jarg3);
  public final static native void ProgressBarCallback_setCurrentValue(long jarg1, ProgressBarCallback jarg1_, int jarg2, int jarg3);
  public final static native boolean ProgressBarCallback_isCancelled(long jarg1, ProgressBarCallback jarg1_, int jarg2);
  public final static native void ProgressBarCallback_destroy(long jarg1, ProgressBarCallback jarg1_, int jarg2);
  public final static native void ProgressBarCallback_release(long jarg1, ProgressBarCallback jarg1_);
  /**
   * Progressive has a rate getter and resume, both returning ints. Its only constructor copies an
   * existing Progressive.
   */
  public final static native long Progressive_SWIGUpcast(long jarg1);
  public final static native int Progressive_getRateOfProgress(long jarg1, Progressive jarg1_) throws PDFException;
  public final static native int Progressive_resume(long jarg1, Progressive jarg1_) throws PDFException;
  public final static native long new_Progressive(long jarg1, Progressive jarg1_);
  public final static native void delete_Progressive(long jarg1);
  public final static native long Range_SWIGUpcast(long jarg1);
  public final static native boolean Range_isEmpty(long jarg1, Range jarg1_);
  /**
   * Range_addSingle takes one int and addSegment takes three. The same counts appear in the Range
   * constructors SWIG_1 and SWIG_2 below.
   */
  public final static native void Range_addSingle(long jarg1, Range jarg1_, int jarg2);
  public final static native void Range_addSegment(long jarg1, Range jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * Segments are indexed by int from zero to getSegmentCount minus one. getSegmentStart and
   * getSegmentEnd each take such an index.
   */
  public final static native int Range_getSegmentCount(long jarg1, Range jarg1_) throws PDFException;
  public final static native int Range_getSegmentStart(long jarg1, Range jarg1_, int jarg2) throws PDFException;
  public final static native int Range_getSegmentEnd(long jarg1, Range jarg1_, int jarg2) throws PDFException;
  public final static native boolean Range_isInRange(long jarg1, Range jarg1_, int jarg2) throws PDFException;
  public final static native void Range_removeAll(long jarg1, Range jarg1_) throws PDFException;
  public final static native long new_Range__SWIG_0();
  public final static native long new_Range__SWIG_1(int jarg1);
  public final static native long new_Range__SWIG_2(int jarg1, int jarg2, int jarg3);
  public final static native long new_Range__SWIG_3(long jarg1, Range jarg1_);
  public final static native void delete_Range(long jarg1);
  /**
   * RenderConfig has a single int field reachable by _get/_set. RenderConfig_set and
   * new_RenderConfig__SWIG_0 take that same one int.
   */
  public final static native int RenderConfig_graphics_objs_count_in_one_step_get(long jarg1, RenderConfig jarg1_);
  public final static native void RenderConfig_graphics_objs_count_in_one_step_set(long jarg1, RenderConfig jarg1_, int jarg2);
  public final static native void RenderConfig_set(long jarg1, RenderConfig jarg1_, int jarg2);
  public final static native long new_RenderConfig__SWIG_0(int jarg1);
  public final static native long new_RenderConfig__SWIG_1();
  public final static native void delete_RenderConfig(long jarg1);
  /**
   * Renderer settings are configured through many void setters. Each passes one int, boolean or
   * float through with the handle, and most declare PDFException; setRenderLayer and
   * setScreenDPIScale do not.
   */
  public final static native long Renderer_SWIGUpcast(long jarg1);
  public final static native void Renderer_setColorMode(long jarg1, Renderer jarg1_, int jarg2) throws PDFException;
  public final static native void Renderer_setMappingModeColors(long jarg1, Renderer jarg1_, int jarg2, int jarg3) throws PDFException;
  public final static native void Renderer_setForegroundColor(long jarg1, Renderer jarg1_, int jarg2) throws PDFException;
  public final static native void Renderer_setJPEGDownSample(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setJPXDownSample(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setForceHalftone(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderTextAntiAliasing(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderPathAntiAliasing(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderImageAntiAliasing(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderEnhanceThinLines(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderLayer(long jarg1, Renderer jarg1_, boolean jarg2);
  public final static native void Renderer_setRenderAnnotsForThumbnail(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderSignature(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderSignatureState(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderPathThinLine(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderPathFullCovered(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderFormField(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  public final static native void Renderer_setRenderContentFlags(long jarg1, Renderer jarg1_, int jarg2) throws PDFException;
  public final static native void Renderer_setRenderAnnotAppearanceType(long jarg1, Renderer jarg1_, int jarg2) throws PDFException;
  public final static native void Renderer_setScreenDPIScale(long jarg1, Renderer jarg1_, float jarg2);
  public final static native void Renderer_setForegroundColorMode(long jarg1, Renderer jarg1_, int jarg2) throws PDFException;
  /**
   * The start... methods take a target, a Matrix2D and a PauseCallback, and return a long handle
   * instead of a boolean. startQuickRender on the next line has the same parameters.
   */
  public final static native long Renderer_startRender(long jarg1, Renderer jarg1_, long jarg2, PDFPage jarg2_, long jarg3, Matrix2D jarg3_, long jarg4, PauseCallback jarg4_) throws PDFException;
  public final static native long Renderer_startQuickRender(long jarg1, Renderer jarg1_, long jarg2, PDFPage jarg2_, long jarg3, Matrix2D jarg3_, long jarg4, PauseCallback jarg4_) throws PDFException;
  /**
   * startRenderBitmap draws a platform Bitmap through a Matrix2D into a RectI area. SWIG_1 differs
   * from SWIG_0 only by one extra int before the PauseCallback.
   */
  public final static native long Renderer_startRenderBitmap__SWIG_0(long jarg1, Renderer jarg1_, android.graphics.Bitmap jarg2, long jarg3, Matrix2D jarg3_, long jarg4, RectI jarg4_, int jarg5, long jarg6, PauseCallback jarg6_) throws PDFException;
  public final static native long Renderer_startRenderBitmap__SWIG_1(long jarg1, Renderer jarg1_, android.graphics.Bitmap jarg2, long jarg3, Matrix2D jarg3_, long jarg4, RectI jarg4_, int jarg5, int jarg6, long jarg7, PauseCallback jarg7_) throws PDFException;
  public final static native long Renderer_startRenderReflowPage(long jarg1, Renderer jarg1_, long jarg2, ReflowPage jarg2_, long jarg3, Matrix2D jarg3_, long jarg4, PauseCallback jarg4_) throws PDFException;
  /**
   * Unlike startRenderReflowPage, this variant and startRenderXFAPage take a boolean between the
   * matrix and the PauseCallback.
   */
  public final static native long Renderer_startRenderReflowPage2(long jarg1, Renderer jarg1_, long jarg2, ReflowPage jarg2_, long jarg3, Matrix2D jarg3_, boolean jarg4, long jarg5, PauseCallback jarg5_) throws PDFException;
  public final static native long Renderer_startRenderXFAPage(long jarg1, Renderer jarg1_, long jarg2, XFAPage jarg2_, long jarg3, Matrix2D jarg3_, boolean jarg4, long jarg5, PauseCallback jarg5_) throws PDFException;
  public final static native boolean Renderer_isEmpty(long jarg1, Renderer jarg1_);
  public final static native void Renderer_setLayerContext(long jarg1, Renderer jarg1_, long jarg2, LayerContext jarg2_) throws PDFException;
  public final static native boolean Renderer_renderAnnot(long jarg1, Renderer jarg1_, long jarg2, Annot jarg2_, long jarg3, Matrix2D jarg3_) throws PDFException;
  public final static native void Renderer_drawStrokeRect(long jarg1, Renderer jarg1_, long jarg2, Matrix2D jarg2_, long jarg3, RectF jarg3_, long jarg4, float jarg5) throws PDFException;
  /**
   * drawPath takes a Path, a GraphState and a Matrix2D, then four ints. All four are plain ints,
   * so the compiler cannot catch them being passed in the wrong order.
   */
  public final static native void Renderer_drawPath(long jarg1, Renderer jarg1_, long jarg2, Path jarg2_, long jarg3, GraphState jarg3_, long jarg4, Matrix2D jarg4_, int jarg5, int jarg6, int jarg7, int jarg8) throws PDFException;
  /**
   * The longest signature here: a document, the text, a GraphState, two floats, a Font, a float, a
   * Matrix2D, then two ints. Each object is passed as a handle followed by its wrapper, and jarg7
   * has no PDF-specific wrapper type.
   */
  public final static native void Renderer_drawTextString(long jarg1, Renderer jarg1_, long jarg2, PDFDoc jarg2_, String jarg3, long jarg4, GraphState jarg4_, float jarg5, float jarg6, long jarg7, Font jarg7_, float jarg8, long jarg9, Matrix2D jarg9_, int jarg10, int jarg11) throws PDFException;
  public final static native boolean Renderer_renderFormControls(long jarg1, Renderer jarg1_, long jarg2, PDFPage jarg2_, long jarg3, Matrix2D jarg3_) throws PDFException;
  public final static native boolean Renderer_renderGraphicsObject(long jarg1, Renderer jarg1_, long jarg2, GraphicsObject jarg2_, long jarg3, PDFPage jarg3_, long jarg4, Matrix2D jarg4_) throws PDFException;
  /**
   * Clips are set by rectangle, by fill path or by stroke path, and clearClips removes them. So a
   * clip set before one render call stays in place until clearClips is called.
   */
  public final static native void Renderer_setClipRect(long jarg1, Renderer jarg1_, long jarg2, RectI jarg2_) throws PDFException;
  public final static native void Renderer_setClipPathFill(long jarg1, Renderer jarg1_, long jarg2, Path jarg2_, long jarg3, Matrix2D jarg3_, int jarg4) throws PDFException;
  public final static native void Renderer_setClipPathStroke(long jarg1, Renderer jarg1_, long jarg2, Path jarg2_, long jarg3, Matrix2D jarg3_, long jarg4, GraphState jarg4_) throws PDFException;
  public final static native void Renderer_clearClips(long jarg1, Renderer jarg1_) throws PDFException;
  public final static native void Renderer_enableForPrint(long jarg1, Renderer jarg1_, boolean jarg2) throws PDFException;
  /**
   * A Renderer is built either on a platform Bitmap with a boolean, or on PrintDeviceSettingData
   * with a string. A third constructor copies an existing Renderer.
   */
  public final static native long new_Renderer__SWIG_0(android.graphics.Bitmap jarg1, boolean jarg2) throws PDFException;
  public final static native long new_Renderer__SWIG_1(long jarg1, PrintDeviceSettingData jarg1_, String jarg2) throws PDFException;
  public final static native long new_Renderer__SWIG_2(long jarg1, Renderer jarg1_);
  /**
   * Every native object type here has a delete_ method that takes only the handle, so it can run
   * without the wrapper. Once it has run, that handle must not be passed to any other native call.
   */
  public final static native void delete_Renderer(long jarg1);

  // Director up-calls invoked from native code.
  public static void SwigDirector_DocEventCallback_onDocOpened(DocEventCallback jself, long doc, int error_code) {
    // Each call wraps the raw document handle in a new PDFDoc object. Two events about the same
    // document therefore deliver different Java objects, so compare them by handle rather than
    // with ==.
    jself.onDocOpened(new PDFDoc(doc, false), error_code);
  }
  /**
   * Follows the same pattern as onDocOpened: a new PDFDoc wrapper, then the int passed through as
   * error_code.
   */
  public static void SwigDirector_DocEventCallback_onDocSaved(DocEventCallback jself, long doc, int error_code) {
    jself.onDocSaved(new PDFDoc(doc, false), error_code);
  }
  /**
   * The wrapper built here refers to the document handle received from native code during this
   * call, and it is created again for each event.
   */
  public static void SwigDirector_DocEventCallback_onDocWillDestroy(DocEventCallback jself, long doc) {
    jself.onDocWillDestroy(new PDFDoc(doc, false));
  }
  /**
   * This event carries no document, because native code calls it with the callback object alone.
   */
  public static void SwigDirector_DocEventCallback_onDocWillOpen(DocEventCallback jself) {
    jself.onDocWillOpen();
  }
  /**
   * Wraps the document handle in a new PDFDoc, as onDocWillDestroy does, before passing it to the
   * user's callback.
   */
  public static void SwigDirector_DocEventCallback_onDocWillSave(DocEventCallback jself, long doc) {
    jself.onDocWillSave(new PDFDoc(doc, false));
  }
  /**
   * Forwards release to the Java callback object, so the user's override runs when native code
   * calls it.
   */
  public static void SwigDirector_DocEventCallback_release(DocEventCallback jself) {
    jself.release();
  }
  /**
   * Runs the user's mapFont and converts the returned FontMapResult to its native handle with
   * getCPtr, so native code reads the object the Java callback produced.
   */
  public static long SwigDirector_FontMapperCallback_mapFont__SWIG_0(FontMapperCallback jself, String font_name, boolean is_truetype, int styles, int weight, int italic_angle, int charset) {
    return FontMapResult.getCPtr(jself.mapFont(font_name, is_truetype, styles, weight, italic_angle, charset));
  }
  /**
   * Unlike the overload above, this mapFont returns a StringArray, and its handle is what goes
   * back to native code.
   */
  public static long SwigDirector_FontMapperCallback_mapFont__SWIG_1(FontMapperCallback jself, String font_name, int styles, int weight, int italic_angle, int charset) {
    return StringArray.getCPtr(jself.mapFont(font_name, styles, weight, italic_angle, charset));
  }
  /**
   * Has the same forwarding shape as the other SwigDirector_ release methods: it just calls
   * release on jself.
   */
  public static void SwigDirector_FontMapperCallback_release(FontMapperCallback jself) {
    jself.release();
  }
  /**
   * Native code reports out-of-memory by calling this method, which forwards to the
   * NotifierCallback registered through Library_setNotifierCallback.
   */
  public static void SwigDirector_NotifierCallback_onOutOfMemory(NotifierCallback jself) {
    jself.onOutOfMemory();
  }
  /**
   * Forwards release to the NotifierCallback object.
   */
  public static void SwigDirector_NotifierCallback_release(NotifierCallback jself) {
    jself.release();
  }

  /**
   * Deletes by handle like the other delete_ methods, although no Library constructor is declared
   * in this class.
   */
  public final static native void delete_Library(long jarg1);
  /**
   * Private, so only this class can call it; its one call is at the end of the static block, after
   * the library has loaded.
   */
  private final static native void swig_module_init();
}
