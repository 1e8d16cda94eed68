/*
 * Wraps a native bookmark helper, built from an AIBookmarkCallback and a ProgressBarCallback, that
 * works on a PDFDoc. exportLLMDataForAIBookmark returns a string for a document.
 * generateAIBookmarkData takes a document and a string and returns a string. Both can throw
 * PDFException. isEmpty queries the native object.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.ProgressBarCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class AIBookmark extends Base {
	/**
	 * Handle of the derived native object; Base keeps the upcast handle given to super.
	 */
	private transient long swigCPtr;

	public AIBookmark(long cPtr, boolean cMemoryOwn) {
		// AIBookmark_SWIGUpcast converts the derived pointer before Base stores it, so Base and
		// this class each hold a handle of their own type.
		super(AIAssExtratorModuleJNI.AIBookmark_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	  
	public static long getCPtr(AIBookmark obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public AIBookmark(AIBookmarkCallback callback, ProgressBarCallback progressCallback) throws PDFException {
		this(AIAssExtratorModuleJNI.new_AIBookmark__SWIG_0(AIBookmarkCallback.getCPtr(callback), callback, ProgressBarCallback.getCPtr(progressCallback), progressCallback), true);
	}
	
	public AIBookmark(AIBookmark param) {
		this(AIAssExtratorModuleJNI.new_AIBookmark__SWIG_1(AIBookmark.getCPtr(param), param), true);
	}
	
	/**
	 * Uses the ownership flag inherited from Base, clearing it before the native free, and calls
	 * super.delete() afterwards in every case.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIBookmark(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public String exportLLMDataForAIBookmark(PDFDoc pdf_doc) throws PDFException {
		return AIAssExtratorModuleJNI.AIBookmark_exportLLMDataForAIBookmark(swigCPtr, this, PDFDoc.getCPtr(pdf_doc), pdf_doc);
	}

	/**
	 * The string argument is passed to native code unchanged, with the document handle.
	 */
	public String generateAIBookmarkData(PDFDoc pdf_doc, String llm_bookmark) throws PDFException {
		return AIAssExtratorModuleJNI.AIBookmark_generateAIBookmarkData(swigCPtr, this, PDFDoc.getCPtr(pdf_doc), pdf_doc, llm_bookmark);
	}

	public boolean isEmpty() {
		return AIAssExtratorModuleJNI.AIBookmark_isEmpty(swigCPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}
}
