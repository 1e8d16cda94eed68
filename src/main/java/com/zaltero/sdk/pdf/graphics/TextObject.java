/*
 * Wraps a native text graphics object through JNI. create() obtains a native handle, and every
 * accessor passes swigCPtr together with this to GraphicsModuleJNI so the call acts on that
 * handle. Per-character queries take an index. Text state is read and written against a PDFPage
 * whose native pointer is passed alongside it, and TextState objects carry the font, sizes and
 * matrix between the two calls.
 */
package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.PDFPage;

public class TextObject extends GraphicsObject {
	/**
	 * Native address of the object as a TextObject; the superclass receives the upcast address
	 * instead, so the two values may differ.
	 */
	private transient long swigCPtr;

	public TextObject(long cPtr, boolean cMemoryOwn) {
		super(GraphicsModuleJNI.TextObject_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static TextObject create() throws PDFException {
		long cPtr = GraphicsModuleJNI.TextObject_create();
		// A zero native result maps to null. Otherwise the wrapper is built non-owning, so its
		// delete() takes the branch that only zeroes the pointer before handing off to the
		// superclass.
		return (cPtr == 0) ? null : new TextObject(cPtr, false);
	}

	public static long getCPtr(TextObject obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				throw new UnsupportedOperationException("C++ destructor does not have public access");
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public int getCharCount() throws PDFException {
		return GraphicsModuleJNI.TextObject_getCharCount(swigCPtr, this);
	}

	public float getCharHeightByIndex(int index) throws PDFException {
		return GraphicsModuleJNI.TextObject_getCharHeightByIndex(swigCPtr, this, index);
	}

	public PointF getCharPos(int index) throws PDFException {
		// The point wrapper is created as owning, so it frees the returned native point itself
		// rather than leaving that to this text object.
		return new PointF(GraphicsModuleJNI.TextObject_getCharPos(swigCPtr, this, index), true);
	}

	public float getCharWidthByIndex(int index) throws PDFException {
		return GraphicsModuleJNI.TextObject_getCharWidthByIndex(swigCPtr, this, index);
	}

	public String getText() throws PDFException {
		return GraphicsModuleJNI.TextObject_getText(swigCPtr, this);
	}

	public TextState getTextState(PDFPage page) throws PDFException {
		return new TextState(GraphicsModuleJNI.TextObject_getTextState(swigCPtr, this, PDFPage.getCPtr(page), page), true);
	}

	public void setText(String text) throws PDFException {
		GraphicsModuleJNI.TextObject_setText(swigCPtr, this, text);
	}

	public void setTextState(PDFPage page, TextState state, boolean apply_enc, int str_fmt) throws PDFException {
		GraphicsModuleJNI.TextObject_setTextState(swigCPtr, this, PDFPage.getCPtr(page), page, TextState.getCPtr(state), state, apply_enc, str_fmt);
	}
}
