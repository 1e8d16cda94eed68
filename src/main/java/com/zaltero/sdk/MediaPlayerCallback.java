/*
 * Java handle to a native media player, reached by address through ActionCallbackModuleJNI. It can
 * only be built around an address supplied from elsewhere, and its control methods forward that
 * address and this wrapper to native functions.
 */
package com.zaltero.sdk;

public class MediaPlayerCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public MediaPlayerCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MediaPlayerCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * If this wrapper owns the player it throws, having already cleared the flag, so a second call
   * zeroes the address without throwing. No finalize calls this.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // The native destructor is not reachable from Java.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public void release() {
    ActionCallbackModuleJNI.MediaPlayerCallback_release(swigCPtr, this);
  }

  /**
   * Compare the returned int with the e_JSMediaPlayerState constants, numbered 0 to 4.
   */
  public int getState() {
    return ActionCallbackModuleJNI.MediaPlayerCallback_getState(swigCPtr, this);
  }

  public boolean play() {
    return ActionCallbackModuleJNI.MediaPlayerCallback_play(swigCPtr, this);
  }

  public boolean stop() {
    return ActionCallbackModuleJNI.MediaPlayerCallback_stop(swigCPtr, this);
  }

  public boolean seek(int timestamp) {
    return ActionCallbackModuleJNI.MediaPlayerCallback_seek(swigCPtr, this, timestamp);
  }

  public void close() {
    ActionCallbackModuleJNI.MediaPlayerCallback_close(swigCPtr, this);
  }

  public MediaSettings getPlayerSettings() {
    // The new MediaSettings wrapper is created as owner of the returned native address.
    return new MediaSettings(ActionCallbackModuleJNI.MediaPlayerCallback_getPlayerSettings(swigCPtr, this), true);
  }

  public final static int e_JSMediaPlayerStateOpen = 0;
  public final static int e_JSMediaPlayerStateClose = 1;
  public final static int e_JSMediaPlayerStatePlaying = 2;
  public final static int e_JSMediaPlayerStateStop = 3;
  public final static int e_JSMediaPlayerStateSuspend = 4;

}
