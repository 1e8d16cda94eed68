/*
 * Keeps a media-playback settings record in native memory; the Java object holds only its address
 * and an ownership flag. Every getter and setter passes that address to ActionCallbackModuleJNI,
 * so values are never cached in Java and each read reflects the native record. Constructors that
 * create a record take ownership of it, and delete(), called directly or from finalize(), frees it
 * at most once. The nested FloatingInfo travels by address in both directions.
 */
package com.zaltero.sdk;

public class MediaSettings {
	/**
	 * Native address of the record; set to zero by delete(), after which every accessor passes
	 * zero to the native layer.
	 */
	private transient long swigCPtr;
	/**
	 * True only while this wrapper must free the native record; cleared before the free call so a
	 * second delete() cannot release it again.
	 */
	protected transient boolean swigCMemOwn;

	/**
	 * Adopts an existing native address: pass true to make delete() free it, or false to borrow a
	 * record that something else frees.
	 */
	public MediaSettings(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Gives the address to use in JNI calls; a null wrapper maps to 0.
	 */
	public static long getCPtr(MediaSettings obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Lets garbage collection free an owned record that was never deleted; because delete() zeroes
	 * the address, calling both is harmless.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized, so an explicit call and the finalizer cannot both see a nonzero owned address
	 * and free it twice; a borrowed wrapper only forgets its address.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_MediaSettings(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public MediaSettings(boolean auto_play, String base_url, int bg_color,
			float bg_opacity, int duration, int page, int repeat,
			boolean is_visible, boolean show_ui, int volume, int window_type,
			FloatingInfo floating_wnd_info) {
		// The FloatingInfo wrapper is passed along with its address so it stays reachable during
		// the native call and its finalizer cannot free that record mid-call; a null
		// floating_wnd_info is sent as address 0.
		this(ActionCallbackModuleJNI.new_MediaSettings__SWIG_1(auto_play,
				base_url, bg_color, bg_opacity, duration, page, repeat,
				is_visible, show_ui, volume, window_type,
				FloatingInfo.getCPtr(floating_wnd_info),
				floating_wnd_info), true);
	}

	/**
	 * The native layer builds the record from other's address, and this wrapper owns the address
	 * it returns; passing other itself keeps it reachable during the call.
	 */
	public MediaSettings(MediaSettings other) {
		this(ActionCallbackModuleJNI.new_MediaSettings__SWIG_2(
				getCPtr(other), other), true);
	}

	public boolean getAuto_play() {
		return ActionCallbackModuleJNI.MediaSettings_auto_play_get(swigCPtr,
				this);
	}

	public String getBase_url() {
		return ActionCallbackModuleJNI.MediaSettings_base_url_get(swigCPtr,
				this);
	}

	public int getBg_color() {
		return ActionCallbackModuleJNI.MediaSettings_bg_color_get(swigCPtr,
				this);
	}

	public float getBg_opacity() {
		return ActionCallbackModuleJNI.MediaSettings_bg_opacity_get(swigCPtr,
				this);
	}

	public int getDuration() {
		return ActionCallbackModuleJNI.MediaSettings_duration_get(swigCPtr,
				this);
	}

	/**
	 * Returns a borrowed view: it is created with ownership false, so deleting or collecting it
	 * never frees the nested record, and a zero address gives null instead of a wrapper.
	 */
	public FloatingInfo getFloating_wnd_info() {
		long cPtr = ActionCallbackModuleJNI.MediaSettings_floating_wnd_info_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new FloatingInfo(cPtr, false);
	}

	public boolean getIs_visible() {
		return ActionCallbackModuleJNI.MediaSettings_is_visible_get(swigCPtr,
				this);
	}

	public int getPage() {
		return ActionCallbackModuleJNI.MediaSettings_page_get(swigCPtr, this);
	}

	public int getRepeat() {
		return ActionCallbackModuleJNI.MediaSettings_repeat_get(swigCPtr, this);
	}

	public boolean getShow_ui() {
		return ActionCallbackModuleJNI.MediaSettings_show_ui_get(swigCPtr, this);
	}

	public int getVolume() {
		return ActionCallbackModuleJNI.MediaSettings_volume_get(swigCPtr, this);
	}

	public int getWindow_type() {
		return ActionCallbackModuleJNI.MediaSettings_window_type_get(swigCPtr,
				this);
	}

	/**
	 * Takes ownership of a record the native layer creates without arguments.
	 */
	public MediaSettings() {
		this(ActionCallbackModuleJNI.new_MediaSettings__SWIG_0(), true);
	}

	/**
	 * Writes all twelve fields in one native call instead of twelve setter calls; the arguments
	 * follow the same order as the full constructor.
	 */
	public void set(boolean auto_play, String base_url, int bg_color,
			float bg_opacity, int duration, int page, int repeat,
			boolean is_visible, boolean show_ui, int volume, int window_type,
			FloatingInfo floating_wnd_info) {
		ActionCallbackModuleJNI.MediaSettings_set(swigCPtr, this, auto_play,
				base_url, bg_color, bg_opacity, duration, page, repeat,
				is_visible, show_ui, volume, window_type,
				FloatingInfo.getCPtr(floating_wnd_info), floating_wnd_info);
	}

	public void setAuto_play(boolean value) {
		ActionCallbackModuleJNI.MediaSettings_auto_play_set(swigCPtr, this,
				value);
	}

	public void setBase_url(String value) {
		ActionCallbackModuleJNI.MediaSettings_base_url_set(swigCPtr, this,
				value);
	}

	public void setBg_color(int value) {
		ActionCallbackModuleJNI.MediaSettings_bg_color_set(swigCPtr, this,
				value);
	}

	public void setBg_opacity(float value) {
		ActionCallbackModuleJNI.MediaSettings_bg_opacity_set(swigCPtr, this,
				value);
	}

	public void setDuration(int value) {
		ActionCallbackModuleJNI.MediaSettings_duration_set(swigCPtr, this, value);
	}

	/**
	 * Only the address of value is stored on the native side; null is sent as 0.
	 */
	public void setFloating_wnd_info(FloatingInfo value) {
		ActionCallbackModuleJNI.MediaSettings_floating_wnd_info_set(swigCPtr,
				this, FloatingInfo.getCPtr(value), value);
	}

	public void setIs_visible(boolean value) {
		ActionCallbackModuleJNI.MediaSettings_is_visible_set(swigCPtr, this,
				value);
	}

	public void setPage(int value) {
		ActionCallbackModuleJNI.MediaSettings_page_set(swigCPtr, this, value);
	}

	public void setRepeat(int value) {
		ActionCallbackModuleJNI.MediaSettings_repeat_set(swigCPtr, this, value);
	}

	public void setShow_ui(boolean value) {
		ActionCallbackModuleJNI.MediaSettings_show_ui_set(swigCPtr, this, value);
	}

	public void setVolume(int value) {
		ActionCallbackModuleJNI.MediaSettings_volume_set(swigCPtr, this, value);
	}

	public void setWindow_type(int value) {
		ActionCallbackModuleJNI.MediaSettings_window_type_set(swigCPtr, this,
				value);
	}

	/**
	 * Window-type codes read and written through getWindow_type and setWindow_type; the three
	 * values are distinct powers of two.
	 */
	public final static int e_PlayerWindowTypeDockedPage = 1;
	public final static int e_PlayerWindowTypeFloating = 2;
	public final static int e_PlayerWindowTypeFullScreen = 4;
}
