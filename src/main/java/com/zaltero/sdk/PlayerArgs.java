/*
 * Java handle over a native record that bundles what a media player needs: a document, a screen
 * annotation, a rendition, an audio format string, a URL and media settings. Each accessor is a
 * single ActionCallbackModuleJNI call that passes the stored native pointer, so no field values
 * are cached in Java. Getters that return objects wrap the native pointer without owning it.
 * Instances made by the public constructors own their native record and free it once, in delete.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.Rendition;
import com.zaltero.sdk.pdf.annots.Screen;

public class PlayerArgs {
  /**
   * Address of the native record; it is set to 0 by delete, and getCPtr also reports 0 for a null
   * wrapper.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native record.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing pointer; with cMemoryOwn false, delete only forgets the pointer and never
   * frees it.
   */
  public PlayerArgs(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(PlayerArgs obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Synchronized and idempotent: the ownership flag is cleared before the native free, and the
   * pointer is zeroed in both branches, so a second call or the later finalize does nothing.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;

        ActionCallbackModuleJNI.delete_PlayerArgs(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  public PlayerArgs() {
	    this(ActionCallbackModuleJNI.new_PlayerArgs__SWIG_0(), true);
	  }
  public PlayerArgs(PDFDoc doc, Screen Screen_annot, Rendition rendition, String audio_format, String URL, MediaSettings mediaSettings) {
    this(ActionCallbackModuleJNI.new_PlayerArgs__SWIG_1(PDFDoc.getCPtr(doc), doc, Screen.getCPtr(Screen_annot), Screen_annot, Rendition.getCPtr(rendition), rendition, audio_format, URL, MediaSettings.getCPtr(mediaSettings), mediaSettings), true);
  }

  /**
   * Builds a new owned native record from playerArgs; a null argument passes pointer 0 to the
   * native side.
   */
  public PlayerArgs(PlayerArgs playerArgs) {
	    this(ActionCallbackModuleJNI.new_PlayerArgs__SWIG_2(PlayerArgs.getCPtr(playerArgs), playerArgs), true);
	  }
  public PDFDoc getDoc()
  {
    // The returned PDFDoc is built with ownership false, so deleting it leaves this record's
    // document alone; a native pointer of 0 becomes null.
    long cPtr = ActionCallbackModuleJNI.PlayerArgs_doc_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new PDFDoc(cPtr, false);
  }

  public void setDoc(PDFDoc doc)
  {
    ActionCallbackModuleJNI.PlayerArgs_doc_set(this.swigCPtr, this, PDFDoc.getCPtr(doc), doc);
  }

  public Screen getScreen_annot()
  {
    long cPtr = ActionCallbackModuleJNI.PlayerArgs_screen_annot_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new Screen(cPtr, false);
  }

  public void setScreen_annot(Screen screen)
  {
    ActionCallbackModuleJNI.PlayerArgs_screen_annot_set(this.swigCPtr, this, Screen.getCPtr(screen), screen);
  }

  public Rendition getRendition()
  {
    long cPtr = ActionCallbackModuleJNI.PlayerArgs_rendition_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new Rendition(cPtr, false);
  }

  public void setRendition(Rendition rendition)
  {
    ActionCallbackModuleJNI.PlayerArgs_rendition_set(this.swigCPtr, this, Rendition.getCPtr(rendition), rendition);
  }

  public String getAudio_format()
  {
    return ActionCallbackModuleJNI.PlayerArgs_audio_format_get(this.swigCPtr, this);
  }

  public void setAudio_format(String audio_format)
  {
    ActionCallbackModuleJNI.PlayerArgs_audio_format_set(this.swigCPtr, this, audio_format);
  }

  public String getURL()
  {
    return ActionCallbackModuleJNI.PlayerArgs_URL_get(this.swigCPtr, this);
  }

  public void setURL(String url)
  {
    ActionCallbackModuleJNI.PlayerArgs_URL_set(this.swigCPtr, this, url);
  }

  public MediaSettings getPlayer_settings()
  {
    long cPtr = ActionCallbackModuleJNI.PlayerArgs_player_settings_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new MediaSettings(cPtr, false);
  }

  public void setPlayer_settings(MediaSettings player_settings)
  {
    ActionCallbackModuleJNI.PlayerArgs_player_settings_set(this.swigCPtr, this, MediaSettings.getCPtr(player_settings), player_settings);
  }

  public void set(PDFDoc doc, Screen screen_annot, Rendition rendition, String audio_format, String URL, MediaSettings player_settings)
  {
    // Assigns all six fields in one native call; each object argument is passed as its pointer (0
    // for null) together with the Java object itself.
    ActionCallbackModuleJNI.PlayerArgs_set(this.swigCPtr, this, PDFDoc.getCPtr(doc), doc, Screen.getCPtr(screen_annot), screen_annot, Rendition.getCPtr(rendition), rendition, audio_format, URL, MediaSettings.getCPtr(player_settings), player_settings);
  }
}
