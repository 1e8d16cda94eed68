/*
 * Wraps a native ink annotation, forwarding ink list reads and writes and the Bezier switch to
 * AnnotsModuleJNI with the stored pointer. Its lifecycle matches the other annotation wrappers: an
 * owning instance frees its native object once in delete, which finalize also calls, before
 * Markup's cleanup.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.PathArray;

public class Ink extends Markup {
    private transient long nativePtr;

    public Ink() {
        this(AnnotsModuleJNI.new_Ink__SWIG_0(), true);
    }

    public Ink(long cPtr, boolean cMemoryOwn) {
        // Markup gets the base-type pointer while nativePtr keeps the Ink pointer, which is the
        // one the ink methods pass down.
        super(AnnotsModuleJNI.Ink_SWIGUpcast(cPtr), cMemoryOwn);
        this.nativePtr = cPtr;
    }

    public Ink(Annot annot) {
        this(AnnotsModuleJNI.new_Ink__SWIG_1(Annot.getCPtr(annot), annot), true);
    }

    public static long getCPtr(Ink ink) {
        return ink == null ? 0 : ink.nativePtr;
    }

    @Override
    public synchronized void delete() {
        long j = this.nativePtr;
        if (j != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_Ink(j);
            }
            this.nativePtr = 0;
        }
        super.delete();
    }

    public void enableUseBezier(boolean z) throws PDFException {
        AnnotsModuleJNI.Ink_enableUseBezier(this.nativePtr, this, z);
    }

    @Override
    protected void finalize() {
        delete();
    }

    public PathArray getEIAInkList() {
        // Returns an owning PathArray; unlike getInkList, it declares no PDFException.
        return new PathArray(AnnotsModuleJNI.Ink_getEIAInkList(this.nativePtr, this), true);
    }

    public Path getInkList() throws PDFException {
        return new Path(AnnotsModuleJNI.Ink_getInkList(this.nativePtr, this), true);
    }

    public void setInkList(Path path) throws PDFException {
        // A null path is sent as pointer 0 through Path.getCPtr.
        AnnotsModuleJNI.Ink_setInkList(this.nativePtr, this, Path.getCPtr(path), path);
    }
}
