/*
 * Wraps a native name tree that maps string names to PDF objects, forwarding every operation to
 * ObjectsModuleJNI with the tree's native pointer. Names cross as Java strings and objects as
 * their native pointers. Results come back as booleans, counts, strings or PDFObject wrappers
 * built without ownership. Native memory is freed once, through delete, whether it is called
 * directly or by finalize.
 */
package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;

public class PDFNameTree extends Base {
    /**
     * These are integer type codes; the document constructor takes an int type and getType returns
     * an int.
     */
    public static final int e_Dests = 1;
    public static final int e_EmbeddedFiles = 3;
    public static final int e_JavaScript = 2;
    public static final int e_Pages = 4;
    public static final int e_Templates = 5;
    /**
     * Native address of the tree; delete resets it to 0.
     */
    private transient long swigCPtr;

    public PDFNameTree(long cPtr, boolean cMemoryOwn) {
        // The base class gets the upcast pointer, while this class keeps the original pointer for
        // its own calls.
        super(ObjectsModuleJNI.PDFNameTree_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PDFNameTree tree) {
        return tree == null ? 0 : tree.swigCPtr;
    }

    public PDFNameTree(PDFDoc doc, int type) throws PDFException {
        // The document is passed with its pointer so it stays reachable during construction, and
        // the new tree is owned by this wrapper.
        this(ObjectsModuleJNI.new_PDFNameTree__SWIG_0(PDFDoc.getCPtr(doc), doc, type), true);
    }

    public PDFNameTree() {
        this(ObjectsModuleJNI.new_PDFNameTree__SWIG_1(), true);
    }

    public PDFNameTree(PDFNameTree tree) {
        this(ObjectsModuleJNI.new_PDFNameTree__SWIG_2(getCPtr(tree), tree), true);
    }

    public boolean add(String name, PDFObject object) throws PDFException {
        // The object is passed both as a pointer and as a reference; a null object becomes pointer
        // 0.
        return ObjectsModuleJNI.PDFNameTree_add(this.swigCPtr, this, name, PDFObject.getCPtr(object), object);
    }

    public boolean hasName(String name) throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_hasName(this.swigCPtr, this, name);
    }

    public int getCount() throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_getCount(this.swigCPtr, this);
    }

    public String getName(int index) throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_getName(this.swigCPtr, this, index);
    }

    public PDFObject getObj(String name) throws PDFException {
        long cPtr = ObjectsModuleJNI.PDFNameTree_getObj(this.swigCPtr, this, name);
        // This wrapper is built with ownership false, unlike the constructors' true, so its delete
        // skips the native free; a pointer of 0 yields null.
        return cPtr == 0 ? null : new PDFObject(cPtr, false);
    }

    public int getType() throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_getType(this.swigCPtr, this);
    }

    public boolean isEmpty() {
        return ObjectsModuleJNI.PDFNameTree_isEmpty(this.swigCPtr, this);
    }

    public boolean removeAllObjs() throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_removeAllObjs(this.swigCPtr, this);
    }

    public boolean removeObj(String name) throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_removeObj(this.swigCPtr, this, name);
    }

    public boolean rename(String oldName, String newName) throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_rename(this.swigCPtr, this, oldName, newName);
    }

    public boolean setObj(String name, PDFObject object) throws PDFException {
        return ObjectsModuleJNI.PDFNameTree_setObj(this.swigCPtr, this, name, PDFObject.getCPtr(object), object);
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // Clearing ownership first makes repeated delete calls, including the one from
                // finalize, free native memory only once.
                this.swigCMemOwn = false;
                ObjectsModuleJNI.delete_PDFNameTree(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }
}
