/*
 * Java side of a native font-mapping callback. The no-argument constructor creates the native
 * object and connects this instance to it as a director, so native calls to mapFont can reach
 * overrides in a subclass. The swig ownership methods move ownership between Java and native code.
 */
package com.zaltero.sdk.common;

public class FontMapperCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FontMapperCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FontMapperCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public FontMapperCallback() {
    this(CommonModuleJNI.new_FontMapperCallback(), true);
    // Runs after this(...) because it needs swigCPtr and swigCMemOwn already set.
    CommonModuleJNI.FontMapperCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // An owned instance cannot be freed from Java. The flag is cleared before the throw, so a
        // later call skips the throw and only zeroes the pointer.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public FontMapResult mapFont(String face, boolean bold, int charset, int pitch_family, int italic_angle, int index) {
    return new FontMapResult(CommonModuleJNI.FontMapperCallback_mapFont__SWIG_0(swigCPtr, this, face, bold, charset, pitch_family, italic_angle, index), true);
  }

  public StringArray mapFont(String face, int charset, int pitch_family, int italic_angle, int index) {
    return new StringArray(CommonModuleJNI.FontMapperCallback_mapFont__SWIG_1(swigCPtr, this, face, charset, pitch_family, italic_angle, index), true);
  }

  public void release() {
    CommonModuleJNI.FontMapperCallback_release(swigCPtr, this);
  }

  /**
   * Clears ownership first, so delete() never reaches the throwing branch here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands ownership to native code; afterwards delete() no longer throws.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CommonModuleJNI.FontMapperCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CommonModuleJNI.FontMapperCallback_change_ownership(this, swigCPtr, true);
  }

}
