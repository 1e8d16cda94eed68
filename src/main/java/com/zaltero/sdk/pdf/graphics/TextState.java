/*
 * Holds a native text state behind a JNI pointer: rendering mode, font, sizes, character and word
 * spacing, origin and text matrix. Each getter and setter reads or writes one native member
 * through GraphicsModuleJNI. An instance is owning when built through a public constructor, or a
 * borrowed view when passed in with cMemoryOwn false. Only owning instances free native memory in
 * delete() or finalize().
 */
package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.PointF;

public class TextState {
	private transient long swigCPtr;
	/**
	 * True when this wrapper must free the native state; delete() clears it first so the free
	 * happens at most once.
	 */
	protected transient boolean swigCMemOwn;

	public TextState(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Creates an owning native state from all fields at once. font and origin_position travel as
	 * native pointers together with their Java objects, and a null one is passed as pointer 0.
	 */
	public TextState(int textmode, Font font, float font_size, float font_horizontal_size, float font_vertical_size, int version, PointF origin_position, float[] textmatrix) {
		this(GraphicsModuleJNI.new_TextState__SWIG_0(textmode, Font.getCPtr(font), font, font_size, font_horizontal_size, font_vertical_size, version, PointF.getCPtr(origin_position), origin_position, textmatrix), true);
	}

	public TextState(TextState other) {
		this(GraphicsModuleJNI.new_TextState__SWIG_2(getCPtr(other), other), true);
	}

	public static long getCPtr(TextState obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				GraphicsModuleJNI.delete_TextState(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		this.delete();
	}

	public float getCharspace() {
		return GraphicsModuleJNI.TextState_charspace_get(swigCPtr, this);
	}

	/**
	 * Returns a wrapper built with ownership false over the font held by this state, or null when
	 * the native pointer is 0.
	 */
	public Font getFont() {
		long cPtr = GraphicsModuleJNI.TextState_font_get(swigCPtr, this);
		return (cPtr == 0) ? null : new Font(cPtr, false);
	}

	public float getFont_horizontal_size() {
		return GraphicsModuleJNI.TextState_font_horizontal_size_get(swigCPtr, this);
	}

	public float getFont_size() {
		return GraphicsModuleJNI.TextState_font_size_get(swigCPtr, this);
	}

	public float getFont_vertical_size() {
		return GraphicsModuleJNI.TextState_font_vertical_size_get(swigCPtr, this);
	}

	/**
	 * As with getFont, the point comes back as a non-owning wrapper over the state's member, or
	 * null for pointer 0.
	 */
	public PointF getOrigin_position() {
		long cPtr = GraphicsModuleJNI.TextState_origin_position_get(swigCPtr, this);
		return (cPtr == 0) ? null : new PointF(cPtr, false);
	}

	public float[] getTextmatrix() {
		return GraphicsModuleJNI.TextState_textmatrix_get(swigCPtr, this);
	}

	public int getTextmode() {
		return GraphicsModuleJNI.TextState_textmode_get(swigCPtr, this);
	}

	public int getVersion() {
		return GraphicsModuleJNI.TextState_version_get(swigCPtr, this);
	}

	public float getWordspace() {
		return GraphicsModuleJNI.TextState_wordspace_get(swigCPtr, this);
	}

	/**
	 * Sets every field the full constructor takes in one native call; charspace and wordspace are
	 * not parameters here and have their own setters.
	 */
	public void set(int textmode, Font font, float font_size, float font_horizontal_size, float font_vertical_size, int version, PointF origin_position, float[] textmatrix) {
		GraphicsModuleJNI.TextState_set(swigCPtr, this, textmode, Font.getCPtr(font), font, font_size, font_horizontal_size, font_vertical_size, version, PointF.getCPtr(origin_position), origin_position, textmatrix);
	}

	public void setCharspace(float charspace) {
		GraphicsModuleJNI.TextState_charspace_set(swigCPtr, this, charspace);
	}

	public void setFont(Font font) {
		GraphicsModuleJNI.TextState_font_set(swigCPtr, this, Font.getCPtr(font), font);
	}

	public void setFont_horizontal_size(float font_horizontal_size) {
		GraphicsModuleJNI.TextState_font_horizontal_size_set(swigCPtr, this, font_horizontal_size);
	}

	public void setFont_size(float font_size) {
		GraphicsModuleJNI.TextState_font_size_set(swigCPtr, this, font_size);
	}

	public void setFont_vertical_size(float font_vertical_size) {
		GraphicsModuleJNI.TextState_font_vertical_size_set(swigCPtr, this, font_vertical_size);
	}

	public void setOrigin_position(PointF origin_position) {
		GraphicsModuleJNI.TextState_origin_position_set(swigCPtr, this, PointF.getCPtr(origin_position), origin_position);
	}

	public void setTextmatrix(float[] matrix) {
		GraphicsModuleJNI.TextState_textmatrix_set(swigCPtr, this, matrix);
	}

	public void setTextmode(int textmode) {
		GraphicsModuleJNI.TextState_textmode_set(swigCPtr, this, textmode);
	}

	public void setVersion(int version) {
		GraphicsModuleJNI.TextState_version_set(swigCPtr, this, version);
	}

	public void setWordspace(float wordspace) {
		GraphicsModuleJNI.TextState_wordspace_set(swigCPtr, this, wordspace);
	}

	public TextState() {
		this(GraphicsModuleJNI.new_TextState__SWIG_1(), true);
	}

	/**
	 * The eight mode constants, 0 through 7, follow the PDF text rendering mode numbering and are
	 * the values used by getTextmode and setTextmode.
	 */
	public static final int e_ModeFill = 0;

	public static final int e_ModeStroke = 1;

	public static final int e_ModeFillStroke = 2;

	public static final int e_ModeInvisible = 3;

	public static final int e_ModeFillClip = 4;

	public static final int e_ModeStrokeClip = 5;

	public static final int e_ModeFillStrokeClip = 6;

	public static final int e_ModeClip = 7;

}
