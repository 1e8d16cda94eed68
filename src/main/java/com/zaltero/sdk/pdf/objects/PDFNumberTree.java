/*
 * Wraps a native number tree keyed by int, forwarding each call to ObjectsModuleJNI with the
 * tree's native pointer. Native memory is freed once, through delete, whether it is called
 * directly or by finalize.
 */
package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;

public class PDFNumberTree extends Base {
    /**
     * This is the only type code declared here; the document constructor takes an int argument.
     */
    public static final int e_PageLabels = 1;
    /**
     * Native address of the tree; it is zero after delete.
     */
    private transient long swigCPtr;

    public PDFNumberTree(long cPtr, boolean cMemoryOwn) {
        super(ObjectsModuleJNI.PDFNumberTree_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PDFNumberTree tree) {
        return tree == null ? 0 : tree.swigCPtr;
    }

    public PDFNumberTree(PDFDoc doc, int i) throws PDFException {
        // The wrapper owns the tree built for the document, so delete frees it.
        this(ObjectsModuleJNI.new_PDFNumberTree__SWIG_0(PDFDoc.getCPtr(doc), doc, i), true);
    }

    public PDFNumberTree() {
        this(ObjectsModuleJNI.new_PDFNumberTree__SWIG_1(), true);
    }

    public PDFNumberTree(PDFNumberTree tree) {
        this(ObjectsModuleJNI.new_PDFNumberTree__SWIG_2(getCPtr(tree), tree), true);
    }

    public boolean hasNumber(int i) throws PDFException {
        return ObjectsModuleJNI.PDFNumberTree_hasNumber(this.swigCPtr, this, i);
    }

    public PDFObject getObj(int i) throws PDFException {
        long cPtr = ObjectsModuleJNI.PDFNumberTree_getObj(this.swigCPtr, this, i);
        // The wrapper is non-owning; a pointer of 0 becomes null.
        return cPtr == 0 ? null : new PDFObject(cPtr, false);
    }

    public int getType() throws PDFException {
        return ObjectsModuleJNI.PDFNumberTree_getType(this.swigCPtr, this);
    }

    public boolean isEmpty() {
        return ObjectsModuleJNI.PDFNumberTree_isEmpty(this.swigCPtr, this);
    }

    public boolean removeAllObjs() throws PDFException {
        return ObjectsModuleJNI.PDFNumberTree_removeAllObjs(this.swigCPtr, this);
    }

    public boolean removeObj(int i) throws PDFException {
        return ObjectsModuleJNI.PDFNumberTree_removeObj(this.swigCPtr, this, i);
    }

    public boolean setObj(int i, PDFObject object) throws PDFException {
        // A null object is sent as pointer 0.
        return ObjectsModuleJNI.PDFNumberTree_setObj(this.swigCPtr, this, i, PDFObject.getCPtr(object), object);
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // Ownership is cleared before the native delete, so a second delete call does not
                // free again; the pointer is zeroed either way.
                this.swigCMemOwn = false;
                ObjectsModuleJNI.delete_PDFNumberTree(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }
}
