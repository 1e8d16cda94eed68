package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.objects.PDFNameTree;

/**
 * This class is used to manipulate attachments in PDF document.
 */
public class Attachments extends Base {
	/**
	 * Address of the native Attachments object. It is zero once delete() has run, and every native
	 * call passes it unchanged.
	 */
	private transient long swigCPtr;

	/**
	 * The native pointer is upcast before it goes to Base, so Base holds the base-class address
	 * while this class keeps the derived one. If cMemoryOwn is true, this wrapper frees the native
	 * object in delete().
	 */
	public Attachments(long cPtr, boolean cMemoryOwn) {
		super(PDFModuleJNI.Attachments_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null wrapper, so the native side receives a null pointer rather than a
	 * NullPointerException being raised here.
	 */
	public static long getCPtr(Attachments obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	/**
	 * The constructor to construct an instance of Attachments object.
	 * @exception 	PDFException	If an error is met, an exception will be thrown.
	 * @param doc		[in] a valid PDFDoc object.
	 * @param attachments_dict		[in] a dictionary containing all the attachments for the document.
	*/
	public Attachments(PDFDoc doc, PDFNameTree attachments_dict) throws PDFException {
		// The Java objects are passed along with their pointers to the native call.
		this(PDFModuleJNI.new_Attachments__SWIG_0(PDFDoc.getCPtr(doc), doc, PDFNameTree.getCPtr(attachments_dict), attachments_dict), true);
	}

	/**
	* Copy constructor.
	*
	* @param attachments		[in] A Attachments object which is passed by reference.
	*/
	public Attachments(Attachments attachments) {
		this(PDFModuleJNI.new_Attachments__SWIG_1(Attachments.getCPtr(attachments), attachments), true);
	}

	public boolean addEmbeddedFile(String name, FileSpec filespec) throws PDFException {
		return PDFModuleJNI.Attachments_addEmbeddedFile(swigCPtr, this, name, FileSpec.getCPtr(filespec), filespec);
	}

	public boolean addFromFilePath(String name, String file_path) throws PDFException {
		return PDFModuleJNI.Attachments_addFromFilePath(swigCPtr, this, name, file_path);
	}

	/**
	 * Frees the native object only when this wrapper owns it. The ownership flag is cleared before
	 * the native delete, so a second call never frees the object twice. The pointer is zeroed
	 * whether or not the wrapper owned it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PDFModuleJNI.delete_Attachments(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public boolean extractEmbeddedFileTo(String name, String path) throws PDFException {
		return PDFModuleJNI.Attachments_extractEmbeddedFileTo(swigCPtr, this, name, path);
	}

	protected void finalize() {
		delete();
	}

	public int getCount() throws PDFException {
		return PDFModuleJNI.Attachments_getCount(swigCPtr, this);
	}

	public FileSpec getEmbeddedFile(String name) throws PDFException {
		// The returned FileSpec owns its native object and frees it on its own delete.
		return new FileSpec(PDFModuleJNI.Attachments_getEmbeddedFile(swigCPtr, this, name), true);
	}
	public String getKey(int index) throws PDFException {
		return PDFModuleJNI.Attachments_getKey(swigCPtr, this, index);
	}

	public PDFNameTree getNameTree() {
		// The returned name tree owns its native copy and is freed independently of this object.
		return new PDFNameTree(PDFModuleJNI.Attachments_getNameTree(swigCPtr, this), true);
	}

	public boolean isEmpty() {
		return PDFModuleJNI.Attachments_isEmpty(swigCPtr, this);
	}

	public boolean removeAllEmbeddedFiles() throws PDFException {
		return PDFModuleJNI.Attachments_removeAllEmbeddedFiles(swigCPtr, this);
	}

	public boolean removeEmbeddedFile(String name) throws PDFException {
		return PDFModuleJNI.Attachments_removeEmbeddedFile(swigCPtr, this, name);
	}

	public boolean setEmbeddedFile(String name, FileSpec filespec) throws PDFException {
		return PDFModuleJNI.Attachments_setEmbeddedFile(swigCPtr, this, name, FileSpec.getCPtr(filespec), filespec);
	}
	
}
