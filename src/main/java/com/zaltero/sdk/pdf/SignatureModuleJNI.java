/*
 * Declares the Java side of a native signing module: static native entry points for time-stamp
 * servers and their manager, signature arrays, signature callbacks, signatures, paging-seal
 * configuration and paging-seal signatures, plus static forwarders that native code calls to reach
 * a Java SignatureCallback. Instance calls take the native pointer as a long together with the
 * Java wrapper that holds it. Entries that produce objects hand back raw pointers as longs for
 * wrappers to adopt. Loading the class runs swig_module_init before any of these entry points can
 * be reached.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;

/**
 * Holds no state; every member is static, so wrappers call straight through it without needing an
 * instance.
 */
public class SignatureModuleJNI {
  /**
   * Constructs a native time-stamp server from another server's pointer, so the calling wrapper
   * gets a native object of its own; delete_TimeStampServer is the matching release for the
   * pointer it returns.
   */
  public final static native long new_TimeStampServer(long jarg1, TimeStampServer jarg1_);
  public final static native void delete_TimeStampServer(long jarg1);
  /**
   * Converts a time-stamp server pointer to its base-type pointer, the same step
   * SignatureVerifyResult performs before passing a pointer to its superclass.
   */
  public final static native long TimeStampServer_SWIGUpcast(long jarg1);
  /**
   * Message retrieval and request sending declare PDFException, while isEmpty does not, so an
   * empty check needs no try block.
   */
  public final static native byte[] TimeStampServer_getTimeStampMessage(long jarg1, TimeStampServer jarg1_) throws PDFException;
  public final static native int TimeStampServer_sendTimeStampRequest(long jarg1, TimeStampServer jarg1_, byte[] jarg2) throws PDFException;
  public final static native boolean TimeStampServer_isEmpty(long jarg1, TimeStampServer jarg1_);
  /**
   * The TimeStampCallback entries take the callback's pointer and Java object but declare no
   * checked exception, unlike the TimeStampServer calls above.
   */
  public final static native byte[] TimeStampCallback_getTimeStampMessage(long jarg1, TimeStampCallback jarg1_);
  public final static native void TimeStampCallback_release(long jarg1, TimeStampCallback jarg1_);
  public final static native int TimeStampCallback_sendTimeStampRequest(long jarg1, TimeStampCallback jarg1_, byte[] jarg2);
  /**
   * Apart from the constructor and destructor, the manager entries take no instance pointer, so
   * they act on state shared by all callers rather than on one manager object.
   */
  public final static native long new_TimeStampServerMgr();
  public final static native void delete_TimeStampServerMgr(long jarg1);
  public final static native int TimeStampServerMgr_initialize();
  public final static native void TimeStampServerMgr_release();
  /**
   * addServer takes four strings and returns the added server as a long pointer for a wrapper to
   * adopt.
   */
  public final static native long TimeStampServerMgr_addServer(String jarg1, String jarg2, String jarg3, String jarg4) throws PDFException;
  /**
   * removeServer and setDefaultServer each come in two overloads: _0 picks the server by int
   * index, _1 by the server's pointer and wrapper; getServerIndex maps a server back to the index
   * form.
   */
  public final static native void TimeStampServerMgr_removeServer__SWIG_0(int jarg1) throws PDFException;
  public final static native void TimeStampServerMgr_removeServer__SWIG_1(long jarg1, TimeStampServer jarg1_) throws PDFException;
  public final static native void TimeStampServerMgr_setDefaultServer__SWIG_0(int jarg1) throws PDFException;
  public final static native void TimeStampServerMgr_setDefaultServer__SWIG_1(long jarg1, TimeStampServer jarg1_) throws PDFException;
  /**
   * getDefaultServer and getServer return pointers rather than objects, so the caller wraps them.
   */
  public final static native long TimeStampServerMgr_getDefaultServer() throws PDFException;
  public final static native long TimeStampServerMgr_getServer(int jarg1) throws PDFException;
  public final static native int TimeStampServerMgr_getServerCount() throws PDFException;
  public final static native int TimeStampServerMgr_getServerIndex(long jarg1, TimeStampServer jarg1_) throws PDFException;
  /**
   * SignatureArray has an empty constructor and a copy constructor from another array's pointer;
   * positions and sizes are longs, and add, insertAt and getAt pass elements as Signature
   * pointers.
   */
  public final static native long new_SignatureArray__SWIG_0();
  public final static native long new_SignatureArray__SWIG_1(long jarg1, SignatureArray jarg1_);
  public final static native void SignatureArray_add(long jarg1, SignatureArray jarg1_, long jarg2, Signature jarg2_);
  public final static native void SignatureArray_insertAt(long jarg1, SignatureArray jarg1_, long jarg2, long jarg3, Signature jarg3_);
  public final static native void delete_SignatureArray(long jarg1);
  public final static native long SignatureArray_getAt(long jarg1, SignatureArray jarg1_, long jarg2);
  public final static native long SignatureArray_getSize(long jarg1, SignatureArray jarg1_);
  public final static native void SignatureArray_removeAll(long jarg1, SignatureArray jarg1_);
  public final static native void SignatureArray_removeAt(long jarg1, SignatureArray jarg1_, long jarg2);
  /**
   * These three entries set up a callback whose logic lives in Java: the native object is created
   * first, then director_connect joins it to the Java instance so the SwigDirector forwarders
   * below can reach that instance.
   */
  public final static native long new_SignatureCallback();
  public final static native void SignatureCallback_change_ownership(SignatureCallback obj, long cptr, boolean take_or_release);
  public final static native void SignatureCallback_director_connect(SignatureCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SignatureCallback_release(long jarg1, SignatureCallback jarg1_);
  /**
   * startCalcDigest receives a FileReaderCallback pointer, an int array, the signature being
   * processed and an opaque client_data object; the same client_data parameter appears in
   * getDigest, continueCalcDigest, verifySigState, checkCertificateValidity and both sign
   * overloads, letting an implementation carry its own state between steps.
   */
  public final static native boolean SignatureCallback_startCalcDigest(long jarg1, SignatureCallback jarg1_, long jarg2, FileReaderCallback jarg2_, int[] jarg3, long jarg4, Signature jarg4_, Object jarg5);
  public final static native byte[] SignatureCallback_getDigest(long jarg1, SignatureCallback jarg1_, Object jarg2);
  /**
   * The PauseCallback pointer may be 0; the forwarder below turns 0 into null before the Java code
   * sees it.
   */
  public final static native int SignatureCallback_continueCalcDigest(long jarg1, SignatureCallback jarg1_, Object jarg2, long jarg3, PauseCallback jarg3_);
  public final static native int SignatureCallback_verifySigState(long jarg1, SignatureCallback jarg1_, byte[] jarg2, byte[] jarg3, Object jarg4);
  public final static native int SignatureCallback_checkCertificateValidity(long jarg1, SignatureCallback jarg1_, String jarg2, byte[] jarg3, Object jarg4);
  /**
   * The two sign overloads differ only in how the certificate arrives: as a path string or as a
   * FileStreamCallback pointer; both also take a digest, password bytes, an int algorithm and
   * client data, and return a byte array.
   */
  public final static native byte[] SignatureCallback_sign__SWIG_0(long jarg1, SignatureCallback jarg1_, byte[] jarg2, String jarg3, byte[] jarg4, int jarg5, Object jarg6);
  public final static native byte[] SignatureCallback_sign__SWIG_1(long jarg1, SignatureCallback jarg1_, byte[] jarg2, long jarg3, FileStreamCallback jarg3_, byte[] jarg4, int jarg5, Object jarg6);
  public final static native boolean SignatureCallback_isNeedPadData(long jarg1, SignatureCallback jarg1_);
  /**
   * A Signature is built either from a form Field pointer or from a document pointer plus a
   * signature dictionary pointer; each returns the new native pointer.
   */
  public final static native long new_Signature__SWIG_0(long jarg1, Field jarg1_);
  public final static native long new_Signature__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_);
  /**
   * From here the Signature entries take the signature pointer and wrapper and declare
   * PDFException, except isEmpty, enableIncrementalSaveForFirstSigning and enableEmbedFont, which
   * can be called without handling it.
   */
  public final static native boolean Signature_getByteRangeArray(long jarg1, Signature jarg1_, int[] jarg2) throws PDFException;
  public final static native boolean Signature_isTimeStamp(long jarg1, Signature jarg1_) throws PDFException;
  public final static native long Signature_getSignedVersionDocument(long jarg1, Signature jarg1_, String jarg2) throws PDFException;
  public final static native void Signature_setDocPermission(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  /**
   * The six startSign overloads differ in parameter shape: the leading argument is a string in _0,
   * _1, _2 and _4 and a FileStreamCallback in _3 and _5; _1 and _2 add a SignatureArray, _2 also
   * adds a PDFDictionary, and _4 and _5 take a FileStreamCallback where the others take a trailing
   * string. All carry a byte array, an int, a client object and a PauseCallback, and return a long
   * pointer.
   */
  public final static native long Signature_startSign__SWIG_0(long jarg1, Signature jarg1_, String jarg2, byte[] jarg3, int jarg4, String jarg5, Object jarg6, long jarg7, PauseCallback jarg7_) throws PDFException;
  public final static native long Signature_startSign__SWIG_1(long jarg1, Signature jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, SignatureArray jarg5_, String jarg6, Object jarg7, long jarg8, PauseCallback jarg8_) throws PDFException;
  public final static native long Signature_startSign__SWIG_2(long jarg1, Signature jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, SignatureArray jarg5_, long jarg6, PDFDictionary jarg6_, String jarg7, Object jarg8, long jarg9, PauseCallback jarg9_) throws PDFException;
  public final static native long Signature_startSign__SWIG_3(long jarg1, Signature jarg1_, long jarg2, FileStreamCallback jarg2_, byte[] jarg3, int jarg4, String jarg5, Object jarg6, long jarg7, PauseCallback jarg7_) throws PDFException;
  public final static native long Signature_startSign__SWIG_4(long jarg1, Signature jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, FileStreamCallback jarg5_, Object jarg6, long jarg7, PauseCallback jarg7_) throws PDFException;
  public final static native long Signature_startSign__SWIG_5(long jarg1, Signature jarg1_, long jarg2, FileStreamCallback jarg2_, byte[] jarg3, int jarg4, long jarg5, FileStreamCallback jarg5_, Object jarg6, long jarg7, PauseCallback jarg7_) throws PDFException;
  public final static native boolean Signature_clearSignedData(long jarg1, Signature jarg1_) throws PDFException;
  public final static native void Signature_setDefaultContentsLength(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  public final static native boolean Signature_detectModification(long jarg1, Signature jarg1_) throws PDFException;
  public final static native String Signature_getCertificateInfo(long jarg1, Signature jarg1_, String jarg2) throws PDFException;
  public final static native int Signature_getDocPermission(long jarg1, Signature jarg1_) throws PDFException;
  /**
   * getDocument, getSignatureDict, getPagingSealSignature, getPagingSealGroupElements and
   * getSignTime all return raw pointers, which the calling wrapper turns into objects.
   */
  public final static native long Signature_getDocument(long jarg1, Signature jarg1_) throws PDFException;
  public final static native long Signature_getSignatureDict(long jarg1, Signature jarg1_) throws PDFException;
  public final static native String Signature_getFilter(long jarg1, Signature jarg1_) throws PDFException;
  public final static native String Signature_getSubFilter(long jarg1, Signature jarg1_) throws PDFException;
  public final static native int Signature_getState(long jarg1, Signature jarg1_) throws PDFException;
  public final static native int Signature_getSignatureType(long jarg1, Signature jarg1_) throws PDFException;
  public final static native long Signature_getPagingSealSignature(long jarg1, Signature jarg1_) throws PDFException;
  public final static native long Signature_getPagingSealGroupElements(long jarg1, Signature jarg1_) throws PDFException;
  public final static native boolean Signature_isSigned(long jarg1, Signature jarg1_) throws PDFException;
  public final static native int Signature_getPAdESLevel(long jarg1, Signature jarg1_) throws PDFException;
  /**
   * Key labels and key values are addressed by an int for both get and set, and getCert likewise
   * takes an int.
   */
  public final static native String Signature_getKeyLabel(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  public final static native String Signature_getKeyValue(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  public final static native boolean Signature_generateAppearance(long jarg1, Signature jarg1_) throws PDFException;
  public final static native void Signature_setAppearanceFlags(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  public final static native int Signature_getAppearanceFlags(long jarg1, Signature jarg1_) throws PDFException;
  public final static native boolean Signature_isEmpty(long jarg1, Signature jarg1_);
  public final static native void Signature_setFilter(long jarg1, Signature jarg1_, String jarg2) throws PDFException;
  public final static native void Signature_setSubFilter(long jarg1, Signature jarg1_, String jarg2) throws PDFException;
  public final static native void Signature_setKeyLabel(long jarg1, Signature jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native void Signature_setKeyValue(long jarg1, Signature jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native void Signature_setCertChain(long jarg1, Signature jarg1_, long jarg2, WStringArray jarg2_) throws PDFException;
  public final static native String Signature_getCert(long jarg1, Signature jarg1_, int jarg2) throws PDFException;
  public final static native int Signature_getCertCount(long jarg1, Signature jarg1_) throws PDFException;
  /**
   * The image comes from an Image pointer or a path string, each with an int, while setBitmap and
   * getBitmap move an Android Bitmap object across directly instead of a pointer.
   */
  public final static native void Signature_setImage__SWIG_0(long jarg1, Signature jarg1_, long jarg2, Image jarg2_, int jarg3) throws PDFException;
  public final static native void Signature_setImage__SWIG_1(long jarg1, Signature jarg1_, String jarg2, int jarg3) throws PDFException;
  public final static native void Signature_setBitmap(long jarg1, Signature jarg1_, Bitmap jarg2) throws PDFException;
  public final static native Bitmap Signature_getBitmap(long jarg1, Signature jarg1_) throws PDFException;
  /**
   * setSignTime takes the DateTime's pointer and wrapper, while getSignTime hands back a bare
   * pointer.
   */
  public final static native void Signature_setSignTime(long jarg1, Signature jarg1_, long jarg2, DateTime jarg2_) throws PDFException;
  public final static native long Signature_getSignTime(long jarg1, Signature jarg1_) throws PDFException;
  public final static native void Signature_setAppearanceContent(long jarg1, Signature jarg1_, String jarg2) throws PDFException;
  /**
   * The FieldMDP action and its field list are set together in one call, an int plus a
   * WStringArray pointer, but read back through two separate getters.
   */
  public final static native void Signature_setFieldMDPActionFields(long jarg1, Signature jarg1_, int jarg2, long jarg3, WStringArray jarg3_) throws PDFException;
  public final static native int Signature_getFieldMDPAction(long jarg1, Signature jarg1_) throws PDFException;
  public final static native long Signature_getFieldMDPActionFields(long jarg1, Signature jarg1_) throws PDFException;
  /**
   * startVerify takes the same client object and PauseCallback pair as the signing calls and
   * returns a long pointer.
   */
  public final static native long Signature_startVerify(long jarg1, Signature jarg1_, Object jarg2, long jarg3, PauseCallback jarg3_) throws PDFException;
  public final static native void Signature_enableIncrementalSaveForFirstSigning(long jarg1, Signature jarg1_, boolean jarg2);
  public final static native void Signature_enableEmbedFont(long jarg1, Signature jarg1_, boolean jarg2);
  /**
   * setCustomObject takes a string together with a PDFObject pointer and its wrapper.
   */
  public final static native void Signature_setCustomObject(long jarg1, Signature jarg1_, String jarg2, long jarg3, PDFObject jarg3_) throws PDFException;
  public final static native void delete_Signature(long jarg1);
  /**
   * The constructor takes the seven PagingSealConfig values in the same order as
   * PagingSealConfig_set: style int, first-page percent float, offset float, perforation flag,
   * position int, multiple-seal flag and page count per seal int; each value also has its own get
   * and set pair below.
   */
  public final static native long new_PagingSealConfig(int jarg1, float jarg2, float jarg3, boolean jarg4, int jarg5, boolean jarg6, int jarg7);
  public final static native void delete_PagingSealConfig(long jarg1);
  public final static native void PagingSealConfig_paging_seal_style_set(long jarg1, PagingSealConfig jarg1_, int jarg2);
  public final static native int PagingSealConfig_paging_seal_style_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_first_page_percent_set(long jarg1, PagingSealConfig jarg1_, float jarg2);
  public final static native float PagingSealConfig_first_page_percent_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_offset_set(long jarg1, PagingSealConfig jarg1_, float jarg2);
  public final static native float PagingSealConfig_offset_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_is_on_perforation_set(long jarg1, PagingSealConfig jarg1_, boolean jarg2);
  public final static native boolean PagingSealConfig_is_on_perforation_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_paging_seal_position_set(long jarg1, PagingSealConfig jarg1_, int jarg2);
  public final static native int PagingSealConfig_paging_seal_position_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_is_display_multiple_seal_set(long jarg1, PagingSealConfig jarg1_, boolean jarg2);
  public final static native boolean PagingSealConfig_is_display_multiple_seal_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_page_count_for_each_seal_set(long jarg1, PagingSealConfig jarg1_, int jarg2);
  public final static native int PagingSealConfig_page_count_for_each_seal_get(long jarg1, PagingSealConfig jarg1_);
  public final static native void PagingSealConfig_set(long jarg1, PagingSealConfig jarg1_, int jarg2, float jarg3, float jarg4, boolean jarg5, int jarg6, boolean jarg7, int jarg8);
  /**
   * No entry here creates a PagingSealSignature; getPagingSealSignature returns a pointer that can
   * be wrapped instead, and these entries cover release, upcast, appearance generation, per-state
   * bitmaps and configuration.
   */
  public final static native void delete_PagingSealSignature(long jarg1);
  public final static native long PagingSealSignature_SWIGUpcast(long jarg1);
  public final static native boolean PagingSealSignature_generateAppearance(long jarg1, PagingSealSignature jarg1_) throws PDFException;
  /**
   * setAPStateBitmap pairs an int state with an Android Bitmap, and setPagingSealConfig passes the
   * config's pointer along with its wrapper.
   */
  public final static native void PagingSealSignature_setAPStateBitmap(long jarg1, PagingSealSignature jarg1_, int jarg2, Bitmap jarg3) throws PDFException;
  public final static native void PagingSealSignature_setPagingSealConfig(long jarg1, PagingSealSignature jarg1_, long jarg2, PagingSealConfig jarg2_) throws PDFException;
  /**
   * Does for Signature what TimeStampServer_SWIGUpcast does for time-stamp servers.
   */
  public final static native long Signature_SWIGUpcast(long jarg1);

  // Callbacks invoked from native code and forwarded to the Java SignatureCallback implementation.
  public static int SwigDirector_SignatureCallback_checkCertificateValidity(SignatureCallback jself, String cert_path, byte[] cert_data, Object client_data) {
    // Strings, byte arrays and client data are already Java values, so they pass straight through
    // and the int result returns unchanged.
    return jself.checkCertificateValidity(cert_path, cert_data, client_data);
  }

  public static int SwigDirector_SignatureCallback_continueCalcDigest(SignatureCallback jself, Object client_data, long pause) {
    // A pause pointer of 0 becomes null rather than a wrapper around address 0, so a Java
    // implementation has to check for null before using it; a nonzero pointer is wrapped with
    // false as the second constructor argument.
    return jself.continueCalcDigest(client_data, (pause == 0) ? null : new PauseCallback(pause, false));
  }

  public static byte[] SwigDirector_SignatureCallback_getDigest(SignatureCallback jself, Object client_data) {
    return jself.getDigest(client_data);
  }

  public static boolean SwigDirector_SignatureCallback_isNeedPadData(SignatureCallback jself) {
    return jself.isNeedPadData();
  }

  public static void SwigDirector_SignatureCallback_release(SignatureCallback jself) {
    jself.release();
  }

  /**
   * The path-based overload needs no conversion; only the stream overload below wraps a pointer.
   */
  public static byte[] SwigDirector_SignatureCallback_sign__SWIG_0(SignatureCallback jself, byte[] digest, String cert_path, byte[] cert_password, int digest_algorithm, Object client_data) {
    return jself.sign(digest, cert_path, cert_password, digest_algorithm, client_data);
  }

  public static byte[] SwigDirector_SignatureCallback_sign__SWIG_1(SignatureCallback jself, byte[] digest, long cert_file_stream, byte[] cert_password, int digest_algorithm, Object client_data) {
    // The certificate stream gets the same 0-to-null check as the pause pointer, so a Java
    // implementation may receive null here.
    return jself.sign(digest, (cert_file_stream == 0) ? null : new FileStreamCallback(cert_file_stream, false), cert_password, digest_algorithm, client_data);
  }

  public static boolean SwigDirector_SignatureCallback_startCalcDigest(SignatureCallback jself, long file, int[] byte_range_array, long signature, Object client_data) {
    // The file pointer gets the 0-to-null check, but the signature pointer is wrapped without one,
    // so a Signature object is always passed. The int array is the same Java array object native
    // code supplied, so writes to it by the implementation are visible to the caller.
    return jself.startCalcDigest((file == 0) ? null : new FileReaderCallback(file, false), byte_range_array, new Signature(signature, false), client_data);
  }

  public static int SwigDirector_SignatureCallback_verifySigState(SignatureCallback jself, byte[] digest, byte[] signed_data, Object client_data) {
    return jself.verifySigState(digest, signed_data, client_data);
  }

  /**
   * Java runs this static block once, when the class is first initialized, so the module init
   * happens before any other entry point here can be called; the native library has to be loaded
   * by then or the call fails with UnsatisfiedLinkError.
   */
  private final static native void swig_module_init();
  static {
    swig_module_init();
  }
}
