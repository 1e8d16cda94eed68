/*
 * Wraps a native file attachment annotation for Java. Each instance holds a raw native pointer,
 * and every getter or setter forwards that pointer, plus the wrapper itself, to a JNI call in
 * AnnotsModuleJNI. The pointer and an ownership flag decide whether delete frees the native object
 * before Markup's cleanup runs, whether delete is called directly or from finalize.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

public class FileAttachment extends Markup {
    private transient long nativePtr;

    public FileAttachment() {
        this(AnnotsModuleJNI.new_FileAttachment__SWIG_0(), true);
    }

    /**
     * Markup receives the pointer converted to its base type, while this class keeps the derived
     * one, so the two fields can differ; both share the same ownership flag.
     */
    public FileAttachment(long cPtr, boolean cMemoryOwn) {
        super(AnnotsModuleJNI.FileAttachment_SWIGUpcast(cPtr), cMemoryOwn);
        this.nativePtr = cPtr;
    }

    public FileAttachment(Annot annot) {
        this(AnnotsModuleJNI.new_FileAttachment__SWIG_1(Annot.getCPtr(annot), annot), true);
    }

    public static long getCPtr(FileAttachment attachment) {
        return attachment == null ? 0 : attachment.nativePtr;
    }

    @Override
    public synchronized void delete() {
        // Ownership is dropped before the native free and the pointer is zeroed after it. A second
        // call, for example from finalize after an explicit delete, then finds 0 and skips the
        // free.
        long j = this.nativePtr;
        if (j != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_FileAttachment(j);
            }
            this.nativePtr = 0;
        }
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }

    public FileSpec getFileSpec() throws PDFException {
        // Passing true makes the returned FileSpec own its native data, which is freed through its
        // own delete or finalizer.
        return new FileSpec(AnnotsModuleJNI.FileAttachment_getFileSpec(this.nativePtr, this), true);
    }

    public String getIconName() throws PDFException {
        return AnnotsModuleJNI.FileAttachment_getIconName(this.nativePtr, this);
    }

    public boolean setFileSpec(FileSpec spec) throws PDFException {
        return AnnotsModuleJNI.FileAttachment_setFileSpec(this.nativePtr, this, FileSpec.getCPtr(spec), spec);
    }

    public void setIconName(String iconName) throws PDFException {
        AnnotsModuleJNI.FileAttachment_setIconName(this.nativePtr, this, iconName);
    }
}
