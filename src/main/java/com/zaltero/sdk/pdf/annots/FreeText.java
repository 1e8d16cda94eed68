/*
 * Exposes a native free-text annotation to Java as a thin layer over AnnotsModuleJNI. A wrapper is
 * built from a fresh native object, from an existing pointer it adopts, or from a generic Annot.
 * After that, every accessor forwards the stored pointer and this wrapper to a native call that
 * may throw PDFException. Alignment, rotation, line ending style and fill color travel as plain
 * ints. Rectangles, matrices, point lists and default appearances come back as new wrapper objects
 * that own their native data. delete and finalize share one release path that ends in Markup's
 * cleanup.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.sdk.common.fxcrt.RectF;

public class FreeText extends Markup {
    private transient long nativePtr;

    public FreeText() {
        this(AnnotsModuleJNI.new_FreeText__SWIG_0(), true);
    }

    /**
     * cPtr is the native FreeText pointer, while Markup is handed the pointer converted to its
     * base type.
     */
    public FreeText(long cPtr, boolean cMemoryOwn) {
        super(AnnotsModuleJNI.FreeText_SWIGUpcast(cPtr), cMemoryOwn);
        this.nativePtr = cPtr;
    }

    public FreeText(Annot annot) {
        // The new native object is always owned by this wrapper, whoever owns annot; a null annot
        // is passed down as pointer 0.
        this(AnnotsModuleJNI.new_FreeText__SWIG_1(Annot.getCPtr(annot), annot), true);
    }

    /**
     * Null maps to 0, so callers can pass an absent FreeText straight to native code.
     */
    public static long getCPtr(FreeText text) {
        return text == null ? 0 : text.nativePtr;
    }

    public void allowTextOverflow(boolean z) throws PDFException {
        AnnotsModuleJNI.FreeText_allowTextOverflow(this.nativePtr, this, z);
    }

    @Override
    public synchronized void delete() {
        // Clearing swigCMemOwn before the native free means the base class's delete, called at the
        // end, sees the flag already false.
        long j = this.nativePtr;
        if (j != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_FreeText(j);
            }
            this.nativePtr = 0;
        }
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }

    public int getAlignment() throws PDFException {
        return AnnotsModuleJNI.FreeText_getAlignment(this.nativePtr, this);
    }

    public int getCalloutLineEndingStyle() throws PDFException {
        return AnnotsModuleJNI.FreeText_getCalloutLineEndingStyle(this.nativePtr, this);
    }

    public PointFArray getCalloutLinePoints() throws PDFException {
        // The true flag makes the returned array own its native storage, so it is freed through
        // its own delete or finalizer.
        return new PointFArray(AnnotsModuleJNI.FreeText_getCalloutLinePoints(this.nativePtr, this), true);
    }

    public DefaultAppearance getDefaultAppearance() throws PDFException {
        return new DefaultAppearance(AnnotsModuleJNI.FreeText_getDefaultAppearance(this.nativePtr, this), true);
    }

    public int getFillColor() throws PDFException {
        return AnnotsModuleJNI.FreeText_getFillColor(this.nativePtr, this);
    }

    public RectF getInnerRect() throws PDFException {
        return new RectF(AnnotsModuleJNI.FreeText_getInnerRect(this.nativePtr, this), true);
    }

    public int getRotation() throws PDFException {
        return AnnotsModuleJNI.FreeText_getRotation(this.nativePtr, this);
    }

    public Matrix2D getTextMatrix() throws PDFException {
        return new Matrix2D(AnnotsModuleJNI.FreeText_getTextMatrix(this.nativePtr, this), true);
    }

    public void rotate(int i) throws PDFException {
        AnnotsModuleJNI.FreeText_rotate(this.nativePtr, this, i);
    }

    public void setAlignment(int i) throws PDFException {
        AnnotsModuleJNI.FreeText_setAlignment(this.nativePtr, this, i);
    }

    public void setCalloutLineEndingStyle(int i) throws PDFException {
        AnnotsModuleJNI.FreeText_setCalloutLineEndingStyle(this.nativePtr, this, i);
    }

    public void setCalloutLinePoints(PointFArray points) throws PDFException {
        // The wrapper object travels with its raw pointer so it stays reachable, and so is not
        // finalized, while the native call reads it.
        AnnotsModuleJNI.FreeText_setCalloutLinePoints(this.nativePtr, this, PointFArray.getCPtr(points), points);
    }

    public boolean setDefaultAppearance(DefaultAppearance appearance) throws PDFException {
        return AnnotsModuleJNI.FreeText_setDefaultAppearance(this.nativePtr, this, DefaultAppearance.getCPtr(appearance), appearance);
    }

    public void setFillColor(int i) throws PDFException {
        AnnotsModuleJNI.FreeText_setFillColor(this.nativePtr, this, i);
    }

    public void setInnerRect(RectF rect) throws PDFException {
        AnnotsModuleJNI.FreeText_setInnerRect(this.nativePtr, this, RectF.getCPtr(rect), rect);
    }

    public void setRotation(int i) throws PDFException {
        AnnotsModuleJNI.FreeText_setRotation(this.nativePtr, this, i);
    }

    public void setTextMatrix(Matrix2D matrix) throws PDFException {
        AnnotsModuleJNI.FreeText_setTextMatrix(this.nativePtr, this, Matrix2D.getCPtr(matrix), matrix);
    }
}
