/*
 * Gives Java code a static entry point to a native library: each static method forwards its
 * arguments to a CommonModuleJNI native method and returns that result, and getRenderConfig also
 * wraps the returned pointer. Callback setters pass both the callback's native pointer, taken from
 * its getCPtr, and the Java object itself, so a null callback arrives as pointer 0. Instances only
 * hold a native pointer plus an ownership flag, which delete uses to free the native object at
 * most once.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.ActionCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.AppProviderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.pdf.SecurityCallback;
import com.zaltero.sdk.pdf.SignatureCallback;
import com.zaltero.sdk.pdf.TimeStampCallback;
import com.zaltero.sdk.pdf.annots.IconProviderCallback;

public class Library {
  /**
   * Address of the native object, or 0 once delete has run or when none was given.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete clears it before freeing, so a
   * second call frees nothing.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer as given; cMemoryOwn decides whether delete will free it.
   */
  public Library(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, which is how the static setters below pass an absent callback to
   * native code.
   */
  public static long getCPtr(Library obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the wrapper, so an owned native object is
   * freed if delete was not called earlier.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the first call frees the native object only if owned, then zeroes
   * the pointer; later calls see 0 and do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Library(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static boolean enableJavaScript(boolean enable) {
    return CommonModuleJNI.Library_enableJavaScript(enable);
  }

  public static void enableThreadSafety(boolean enable) {
    CommonModuleJNI.Library_enableThreadSafety(enable);
  }

  public static String executeJavaScript(String sctipt) {
    return CommonModuleJNI.Library_executeJavaScript(sctipt);
  }

  public static int flushLog() {
    return CommonModuleJNI.Library_flushLog();
  }

  /**
   * Returns a fresh wrapper that owns its native object, so deleting it frees that object.
   */
  public static RenderConfig getRenderConfig() {
    return new RenderConfig(CommonModuleJNI.Library_getRenderConfig(), true);
  }

  public static String getVersion() {
    return CommonModuleJNI.Library_getVersion();
  }

  public static boolean hasModuleLicenseRight(int module) throws PDFException {
    return CommonModuleJNI.Library_hasModuleLicenseRight(module);
  }

  /**
   * Two-argument form; the four-argument overload below also passes the JavaScript and XFA
   * switches, through a separate native entry point.
   */
  public static int initialize(String sn, String key) {
    return CommonModuleJNI.Library_initialize__SWIG_0(sn, key);
  }

  public static int initialize(String sn, String key, boolean enableJS, boolean enableXFA) {
    return CommonModuleJNI.Library_initialize__SWIG_1(sn, key, enableJS, enableXFA);
  }

  public static int initializeWithAppName(String sn, String key, String deviceUniqueId) {
    return CommonModuleJNI.Library_initializeWithAppName(sn, key, deviceUniqueId);
  }

  public static boolean isFipsMode() throws PDFException {
    return CommonModuleJNI.Library_isFipsMode();
  }

  public static void killJSTimer() {
    CommonModuleJNI.Library_killJSTimer();
  }

  /**
   * Both the native pointer and the Java object go to native code; a null callback is sent as
   * pointer 0 with a null object.
   */
  public static boolean registerSecurityCallback(String filter, SecurityCallback callback) throws PDFException {
    return CommonModuleJNI.Library_registerSecurityCallback(filter, SecurityCallback.getCPtr(callback), callback);
  }

  public static boolean registerSignatureCallback(String filter, String subFilter, SignatureCallback callback) throws PDFException {
    return CommonModuleJNI.Library_registerSignatureCallback(filter, subFilter, SignatureCallback.getCPtr(callback), callback);
  }

  public static void registerXFAAppProviderCallback(AppProviderCallback appProvider) throws PDFException {
    CommonModuleJNI.Library_registerXFAAppProviderCallback(AppProviderCallback.getCPtr(appProvider), appProvider);
  }

  public static int reinitialize() {
    return CommonModuleJNI.Library_reinitialize();
  }

  public static void release() {
    CommonModuleJNI.Library_release();
  }

  public static boolean setActionCallback(ActionCallback callback) {
    return CommonModuleJNI.Library_setActionCallback(ActionCallback.getCPtr(callback), callback);
  }

  public static boolean setAnnotIconProviderCallback(IconProviderCallback iconProvider) {
    return CommonModuleJNI.Library_setAnnotIconProviderCallback(IconProviderCallback.getCPtr(iconProvider), iconProvider);
  }

  public static boolean setCacheSize(int cacheSize) {
    return CommonModuleJNI.Library_setCacheSize(cacheSize);
  }

  public static void setDefaultICCProfilesPath(String path) {
    CommonModuleJNI.Library_setDefaultICCProfilesPath(path);
  }

  public static boolean setDocEventCallback(DocEventCallback callback) {
    return CommonModuleJNI.Library_setDocEventCallback(DocEventCallback.getCPtr(callback), callback);
  }

  public static boolean setFontMapperCallback(FontMapperCallback fontMapperCallback) {
    return CommonModuleJNI.Library_setFontMapperCallback(FontMapperCallback.getCPtr(fontMapperCallback), fontMapperCallback);
  }

  /**
   * Overload for a stream callback; the String overload below passes a file name to a different
   * native entry point.
   */
  public static void setLogFile(FileStreamCallback fileStreamCallback) {
    CommonModuleJNI.Library_setLogFile__SWIG_1(FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback);
  }

  public static void setLogFile(String fileName) {
    CommonModuleJNI.Library_setLogFile__SWIG_0(fileName);
  }

  public static boolean setNotifierCallback(NotifierCallback notifierCallback) {
    return CommonModuleJNI.Library_setNotifierCallback(NotifierCallback.getCPtr(notifierCallback), notifierCallback);
  }

  /**
   * A null renderConfig is sent as pointer 0.
   */
  public static void setRenderConfig(RenderConfig renderConfig) {
    CommonModuleJNI.Library_setRenderConfig(RenderConfig.getCPtr(renderConfig), renderConfig);
  }

  public static void setRenderTextGamma(float gamma) {
    CommonModuleJNI.Library_setRenderTextGamma(gamma);
  }

  public static boolean setTimeStampCallback(TimeStampCallback callback) throws PDFException {
    return CommonModuleJNI.Library_setTimeStampCallback(TimeStampCallback.getCPtr(callback), callback);
  }

  public static boolean unregisterSecurityCallback(String filter) throws PDFException {
    return CommonModuleJNI.Library_unregisterSecurityCallback(filter);
  }

  public static void unregisterSignatureCallback(String filter, String subFilter) throws PDFException {
    CommonModuleJNI.Library_unregisterSignatureCallback(filter, subFilter);
  }

}
