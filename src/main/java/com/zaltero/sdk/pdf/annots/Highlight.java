/*
 * Wraps a native highlight annotation and adds no operations of its own. It creates or adopts the
 * native object and puts its own release step in front of TextMarkup's, so every other behavior
 * comes from the TextMarkup chain.
 */
package com.zaltero.sdk.pdf.annots;

public class Highlight extends TextMarkup {
    private transient long nativePtr;

    public Highlight() {
        this(AnnotsModuleJNI.new_Highlight__SWIG_0(), true);
    }

    public Highlight(long cPtr, boolean cMemoryOwn) {
        super(AnnotsModuleJNI.Highlight_SWIGUpcast(cPtr), cMemoryOwn);
        this.nativePtr = cPtr;
    }

    public Highlight(Annot annot) {
        this(AnnotsModuleJNI.new_Highlight__SWIG_1(Annot.getCPtr(annot), annot), true);
    }

    public static long getCPtr(Highlight highlight) {
        return highlight == null ? 0 : highlight.nativePtr;
    }

    @Override
    public synchronized void delete() {
        // The highlight-specific native free runs only while this wrapper still owns the object;
        // TextMarkup's delete then continues the chain.
        long j = this.nativePtr;
        if (j != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_Highlight(j);
            }
            this.nativePtr = 0;
        }
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }
}
