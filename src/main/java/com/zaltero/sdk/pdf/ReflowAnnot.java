/*
 * Wraps a native annotation on a reflowed page, built from an Annot with its TextPage or copied
 * from another ReflowAnnot. getAnnot maps it back to an Annot on a given PDFPage, and getRects
 * gives its rectangles on a ReflowPage. Each result is a new wrapper that owns its native object.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.annots.Annot;

public class ReflowAnnot extends Base {
    public static final int e_UnknownType = 0;
    public static final int e_Highlight = 1;
    public static final int e_Underline = 2;
    public static final int e_Squiggly = 3;
    public static final int e_StrikeOut = 4;


    public boolean isEmpty() {
        return PDFModuleJNI.ReflowAnnot_isEmpty(swigCPtr, this);
    }

    public ReflowAnnot() {
        this(PDFModuleJNI.new_ReflowAnnot__SWIG_2(), true);
    }

    public ReflowAnnot(ReflowAnnot other) {
        this(PDFModuleJNI.new_ReflowAnnot__SWIG_1(getCPtr(other), other), true);
    }

    public ReflowAnnot(Annot annot, TextPage textPage) throws PDFException {
        this(PDFModuleJNI.new_ReflowAnnot__SWIG_0(Annot.getCPtr(annot), annot, TextPage.getCPtr(textPage), textPage), true);
    }

    public Annot getAnnot(PDFPage page) throws PDFException {
    	return new Annot(PDFModuleJNI.ReflowAnnot_getAnnot(swigCPtr, this, PDFPage.getCPtr(page), page), true);
    } 
    
    
	public int getType() throws PDFException{
		return PDFModuleJNI.ReflowAnnot_getType(swigCPtr, this);
	}
	
	public RectFArray getRects(ReflowPage page) throws PDFException{
		return new RectFArray(PDFModuleJNI.ReflowAnnot_getRects(swigCPtr, this, ReflowPage.getCPtr(page),page), true);
	}

    /**
     * Base receives the upcast pointer, while this class keeps cPtr for its own native calls and
     * for delete.
     */
    public ReflowAnnot(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.ReflowAnnot_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(ReflowAnnot obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Frees only the ReflowAnnot native object, and only when this wrapper owns it. It then calls
     * Base.delete, which handles the upcast pointer it was given.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_ReflowAnnot(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    private transient long swigCPtr;
}
