/*
 * Wraps a native rendition and forwards each getter and setter to PDFModuleJNI with the stored
 * handle. A rendition is built from a PDFDoc and a PDFDictionary, made from another Rendition, or
 * adopted from a raw handle. Many setters take an extra int num that is passed through unchanged,
 * while the only getters that take num are getMediaPlayer and getMediaPlayerCount. Many properties
 * are plain int codes drawn from the constant groups at the end of the class. Object results such
 * as FileSpec, MediaPlayer and WStringArray come back as owning wrappers; the exception is
 * getDict, whose wrapper does not own its dictionary.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class Rendition extends Base {
  /**
   * Handle used by every Rendition_* call. It is zeroed by delete(), after which calls pass 0.
   */
  private transient long swigCPtr;

  /**
   * Adopts a handle: Base gets the upcast value and this class keeps the raw one. cMemoryOwn
   * decides whether delete() releases it.
   */
  public Rendition(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.Rendition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Null arguments become handle 0 through getCPtr. The wrapper owns the rendition the native call
   * returns.
   */
  public Rendition(PDFDoc document, PDFDictionary pdfDictionary) throws PDFException {
    this(PDFModuleJNI.new_Rendition__SWIG_0(PDFDoc.getCPtr(document), document, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  /**
   * A null rendition is passed as handle 0, and the new wrapper owns the returned handle.
   */
  public Rendition(Rendition rendition) {
    this(PDFModuleJNI.new_Rendition__SWIG_1(getCPtr(rendition), rendition), true);
  }

  /**
   * Returns 0 for null, so a missing Rendition reaches native code as a zero handle.
   */
  public static long getCPtr(Rendition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the int from the native call unchanged. A null mediaPlayer is sent as handle 0.
   */
  public int addMediaPlayer(int num, MediaPlayer mediaPlayer) throws PDFException {
    return PDFModuleJNI.Rendition_addMediaPlayer(swigCPtr, this, num, MediaPlayer.getCPtr(mediaPlayer), mediaPlayer);
  }

  /**
   * Synchronized so that concurrent callers cannot both release the same handle. The native object
   * is freed only when owned, the handle is zeroed either way, and a repeat call only reaches
   * super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the release, so the flag is never true for an object already freed.
        swigCMemOwn = false;
        PDFModuleJNI.delete_Rendition(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every call so that cleanup in Base still happens after this handle is gone.
    super.delete();
  }

  public void enableAutoPlay(boolean enabled, int num) throws PDFException {
    PDFModuleJNI.Rendition_enableAutoPlay(swigCPtr, this, enabled, num);
  }

  public void enableControlBarVisible(boolean enabled, int num) throws PDFException {
    PDFModuleJNI.Rendition_enableControlBarVisible(swigCPtr, this, enabled, num);
  }

  public void enableFloatingWindowCloseButton(boolean enabled, int num) throws PDFException {
    PDFModuleJNI.Rendition_enableFloatingWindowCloseButton(swigCPtr, this, enabled, num);
  }

  public void enableFloatingWindowTitleBar(boolean enabled, int num) throws PDFException {
    PDFModuleJNI.Rendition_enableFloatingWindowTitleBar(swigCPtr, this, enabled, num);
  }

  /**
   * Finalization uses the same guarded path, so after an explicit delete() nothing is released
   * twice.
   */
  protected void finalize() {
    delete();
  }

  public int getBackgroundColor() throws PDFException {
    return PDFModuleJNI.Rendition_getBackgroundColor(swigCPtr, this);
  }

  public float getBackgroundOpacity() throws PDFException {
    return PDFModuleJNI.Rendition_getBackgroundOpacity(swigCPtr, this);
  }

  /**
   * This is the only object result wrapped with ownership false, so deleting or finalizing the
   * returned PDFDictionary does not free it.
   */
  public PDFDictionary getDict() throws PDFException {
    long cPtr = PDFModuleJNI.Rendition_getDict(swigCPtr, this);
    // A 0 handle gives null rather than a wrapper around a zero pointer.
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public int getDuration() throws PDFException {
    return PDFModuleJNI.Rendition_getDuration(swigCPtr, this);
  }

  public int getFitStyle() throws PDFException {
    return PDFModuleJNI.Rendition_getFitStyle(swigCPtr, this);
  }

  public int getFloatingWindowHeight() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowHeight(swigCPtr, this);
  }

  public int getFloatingWindowOffscreenEvent() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowOffscreenEvent(swigCPtr, this);
  }

  public int getFloatingWindowPosition() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowPosition(swigCPtr, this);
  }

  public int getFloatingWindowRelatedWindowType() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowRelatedWindowType(swigCPtr, this);
  }

  public int getFloatingWindowResizeType() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowResizeType(swigCPtr, this);
  }

  /**
   * Each call creates a new owning WStringArray wrapper, so its native array is released by that
   * wrapper's own delete() or finalization.
   */
  public WStringArray getFloatingWindowTitles() throws PDFException {
    return new WStringArray(PDFModuleJNI.Rendition_getFloatingWindowTitles(swigCPtr, this), true);
  }

  public int getFloatingWindowWidth() throws PDFException {
    return PDFModuleJNI.Rendition_getFloatingWindowWidth(swigCPtr, this);
  }

  public String getMediaBaseURL() throws PDFException {
    return PDFModuleJNI.Rendition_getMediaBaseURL(swigCPtr, this);
  }

  public String getMediaClipContentType() throws PDFException {
    return PDFModuleJNI.Rendition_getMediaClipContentType(swigCPtr, this);
  }

  /**
   * Unlike getDict, there is no zero check here: whatever handle comes back is wrapped and owned.
   */
  public FileSpec getMediaClipFile() throws PDFException {
    return new FileSpec(PDFModuleJNI.Rendition_getMediaClipFile(swigCPtr, this), true);
  }

  public String getMediaClipName() throws PDFException {
    return PDFModuleJNI.Rendition_getMediaClipName(swigCPtr, this);
  }

  public WStringArray getMediaDescriptions() throws PDFException {
    return new WStringArray(PDFModuleJNI.Rendition_getMediaDescriptions(swigCPtr, this), true);
  }

  /**
   * Both num and type are forwarded. The result is an owning MediaPlayer with no null check on the
   * handle.
   */
  public MediaPlayer getMediaPlayer(int num, int type) throws PDFException {
    return new MediaPlayer(PDFModuleJNI.Rendition_getMediaPlayer(swigCPtr, this, num, type), true);
  }

  public int getMediaPlayerCount(int num) throws PDFException {
    return PDFModuleJNI.Rendition_getMediaPlayerCount(swigCPtr, this, num);
  }

  public int getMonitorSpecifier() throws PDFException {
    return PDFModuleJNI.Rendition_getMonitorSpecifier(swigCPtr, this);
  }

  public int getPermission() throws PDFException {
    return PDFModuleJNI.Rendition_getPermission(swigCPtr, this);
  }

  public String getRenditionName() throws PDFException {
    return PDFModuleJNI.Rendition_getRenditionName(swigCPtr, this);
  }

  public int getRepeatCount() throws PDFException {
    return PDFModuleJNI.Rendition_getRepeatCount(swigCPtr, this);
  }

  public int getVolume() throws PDFException {
    return PDFModuleJNI.Rendition_getVolume(swigCPtr, this);
  }

  public int getWindowType() throws PDFException {
    return PDFModuleJNI.Rendition_getWindowType(swigCPtr, this);
  }

  public boolean hasFloatingWindowCloseButton() throws PDFException {
    return PDFModuleJNI.Rendition_hasFloatingWindowCloseButton(swigCPtr, this);
  }

  public boolean hasFloatingWindowTitleBar() throws PDFException {
    return PDFModuleJNI.Rendition_hasFloatingWindowTitleBar(swigCPtr, this);
  }

  public boolean hasMediaClip() throws PDFException {
    return PDFModuleJNI.Rendition_hasMediaClip(swigCPtr, this);
  }

  public boolean isAutoPlay() throws PDFException {
    return PDFModuleJNI.Rendition_isAutoPlay(swigCPtr, this);
  }

  public boolean isControlBarVisible() throws PDFException {
    return PDFModuleJNI.Rendition_isControlBarVisible(swigCPtr, this);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.Rendition_isEmpty(swigCPtr, this);
  }

  /**
   * A null mediaPlayer is passed as handle 0 through MediaPlayer.getCPtr.
   */
  public void removeMediaPlayer(int num, MediaPlayer mediaPlayer) throws PDFException {
    PDFModuleJNI.Rendition_removeMediaPlayer(swigCPtr, this, num, MediaPlayer.getCPtr(mediaPlayer), mediaPlayer);
  }

  public void setBackgroundColor(int color, int num) throws PDFException {
    PDFModuleJNI.Rendition_setBackgroundColor(swigCPtr, this, color, num);
  }

  public void setBackgroundOpacity(float opacity, int num) throws PDFException {
    PDFModuleJNI.Rendition_setBackgroundOpacity(swigCPtr, this, opacity, num);
  }

  public void setDuration(int duration, int num) throws PDFException {
    PDFModuleJNI.Rendition_setDuration(swigCPtr, this, duration, num);
  }

  public void setFitStyle(int style, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFitStyle(swigCPtr, this, style, num);
  }

  public void setFloatingWindowOffscreenEvent(int event, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowOffscreenEvent(swigCPtr, this, event, num);
  }

  public void setFloatingWindowPosition(int position, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowPosition(swigCPtr, this, position, num);
  }

  public void setFloatingWindowRelatedWindowType(int type, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowRelatedWindowType(swigCPtr, this, type, num);
  }

  public void setFloatingWindowResizeType(int type, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowResizeType(swigCPtr, this, type, num);
  }

  /**
   * Width and height are set in one call, but read back separately through getFloatingWindowWidth
   * and getFloatingWindowHeight.
   */
  public void setFloatingWindowSize(int width, int height, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowSize(swigCPtr, this, width, height, num);
  }

  /**
   * The titles reach native code as a WStringArray handle; null gives 0.
   */
  public void setFloatingWindowTitles(WStringArray get_floating_window_titles, int num) throws PDFException {
    PDFModuleJNI.Rendition_setFloatingWindowTitles(swigCPtr, this, WStringArray.getCPtr(get_floating_window_titles), get_floating_window_titles, num);
  }

  public void setMediaBaseURL(String baseURL, int num) throws PDFException {
    PDFModuleJNI.Rendition_setMediaBaseURL(swigCPtr, this, baseURL, num);
  }

  /**
   * Takes no num, unlike most setters here. The same holds for the clip file, clip name,
   * descriptions, permission and rendition name setters.
   */
  public void setMediaClipContentType(String type) throws PDFException {
    PDFModuleJNI.Rendition_setMediaClipContentType(swigCPtr, this, type);
  }

  public void setMediaClipFile(FileSpec file) throws PDFException {
    PDFModuleJNI.Rendition_setMediaClipFile(swigCPtr, this, FileSpec.getCPtr(file), file);
  }

  public void setMediaClipName(String name) throws PDFException {
    PDFModuleJNI.Rendition_setMediaClipName(swigCPtr, this, name);
  }

  public void setMediaDescriptions(WStringArray descriptions) throws PDFException {
    PDFModuleJNI.Rendition_setMediaDescriptions(swigCPtr, this, WStringArray.getCPtr(descriptions), descriptions);
  }

  public void setMonitorSpecifier(int specifier, int num) throws PDFException {
    PDFModuleJNI.Rendition_setMonitorSpecifier(swigCPtr, this, specifier, num);
  }

  public void setPermission(int permission) throws PDFException {
    PDFModuleJNI.Rendition_setPermission(swigCPtr, this, permission);
  }

  public void setRenditionName(String name) throws PDFException {
    PDFModuleJNI.Rendition_setRenditionName(swigCPtr, this, name);
  }

  public void setRepeatCount(int repeatCount, int num) throws PDFException {
    PDFModuleJNI.Rendition_setRepeatCount(swigCPtr, this, repeatCount, num);
  }

  public void setVolume(int volume, int num) throws PDFException {
    PDFModuleJNI.Rendition_setVolume(swigCPtr, this, volume, num);
  }

  public void setWindowType(int type, int num) throws PDFException {
    PDFModuleJNI.Rendition_setWindowType(swigCPtr, this, type, num);
  }

  /**
   * Each constant group starts again at 0, so one int is valid in several groups. For example, 2
   * is e_FloatingWindowRelatedWindowFullDesktop, e_FloatingWindowOffscreenEventNonViable and
   * e_WindowTypeHidden. Because the methods take plain int, the compiler cannot tell one group
   * from another.
   */
  public final static int
    e_FloatingWindowRelatedWindowDocument = 0,
    e_FloatingWindowRelatedWindowApplication = 1,
    e_FloatingWindowRelatedWindowFullDesktop = 2,
    e_FloatingWindowRelatedWindowMonitor = 3;

  /**
   * Three codes numbered 0 to 2, declared in value order.
   */
  public final static int
    e_FloatingWindowOffscreenEventNone = 0,
    e_FloatingWindowOffscreenEventMoveResize = 1,
    e_FloatingWindowOffscreenEventNonViable = 2;

  /**
   * Four codes, 0 to 3; 3 is e_WindowTypeAnnotRect.
   */
  public final static int
    e_WindowTypeFloating = 0,
    e_WindowTypeFullScreen = 1,
    e_WindowTypeHidden = 2,
    e_WindowTypeAnnotRect = 3;

  /**
   * Seven codes numbered 0 to 6 in declaration order, with e_MonitorSpecifierLargest as 0.
   */
  public final static int
    e_MonitorSpecifierLargest = 0,
    e_MonitorSpecifierSmallest = 1,
    e_MonitorSpecifierPrimary = 2,
    e_MonitorSpecifierGreatestColorDepth = 3,
    e_MonitorSpecifierGreatestArea = 4,
    e_MonitorSpecifierGreatestHeight = 5,
    e_MonitorSpecifierGreatestWidth = 6;

  /**
   * Three codes, 0 to 2, sharing their numbers with the offscreen-event group above.
   */
  public final static int
    e_FloatingWindowResizeTypeNo = 0,
    e_FloatingWindowResizeTypeAspectRatio = 1,
    e_FloatingWindowResizeTypeAnyway = 2;

  /**
   * A two-value group: 0 and 1.
   */
  public final static int
    e_MediaOptionMustBeHonored = 0,
    e_MediaOptionBestEffort = 1;

  /**
   * Three codes, 0 to 2.
   */
  public final static int
    e_MediaPlayerMustUsed = 0,
    e_MediaPlayerAvailable = 1,
    e_MediaPlayerNotUsed = 2;

  /**
   * Four codes, 0 to 3, ordered from e_MediaPermTempNever to e_MediaPermTempAlways.
   */
  public final static int
    e_MediaPermTempNever = 0,
    e_MediaPermTempExtract = 1,
    e_MediaPermTempAccess = 2,
    e_MediaPermTempAlways = 3;

  /**
   * Six codes, 0 to 5; e_MediaPlayerFitStyleDefault is the highest value, 5.
   */
  public final static int
    e_MediaPlayerFitStyleMeet = 0,
    e_MediaPlayerFitStyleSlice = 1,
    e_MediaPlayerFitStyleFill = 2,
    e_MediaPlayerFitStyleScroll = 3,
    e_MediaPlayerFitStyleHidden = 4,
    e_MediaPlayerFitStyleDefault = 5;

}
