package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;

/**
 * Extractor that turns a page into structured data. It holds its own typed handle, while Base
 * holds the upcast handle.
 */
public class AIAssExtrator extends Base {
	private transient long swigCPtr;

	/**
	 * The upcast pointer goes to Base, and the raw pointer is kept here for this module's calls.
	 * Both refer to the same native object.
	 */
	public AIAssExtrator(long cPtr, boolean cMemoryOwn) {
		super(AIAssExtratorModuleJNI.AIAssExtrator_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * This function will only be called by the swig system. Please do not call this function directly.
	 */
	public static long getCPtr(AIAssExtrator obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssExtrator() throws PDFException {
		this(AIAssExtratorModuleJNI.new_AIAssExtrator__SWIG_0(), true);
	}

	/**
	 * Copy constructor. The new wrapper owns whatever native object the copy call returns.
	 */
	public AIAssExtrator(AIAssExtrator aiAssExtractor) {
		this(AIAssExtratorModuleJNI.new_AIAssExtrator__SWIG_1(AIAssExtrator.getCPtr(aiAssExtractor), aiAssExtractor), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees the derived native object once, then lets Base clear its own handle. The inherited
	 * ownership flag has already been cleared here, so Base.delete() does not free the same object
	 * again.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssExtrator(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * This function will export the page object into an AIAssElementDataArray object.
	 * 
	 * @param page				[in] The source page object.
	 * @param exportImages		[in] A flag indicates whether to export images or not.
	 * @param pause				[in] A progressive process control object.
	 * @param bbox				[in] The bounding box.
	 * @param deleteFootNote	[in] A flag indicates whether to delete footnotes or not.
	 * @return	A AIAssElementDataArray object represents data array.
	 */
	public AIAssElementDataArray exportDataForChatGPT(PDFPage page, boolean exportImages, PauseCallback pause, RectF bbox, boolean deleteFootNote) throws PDFException {
		// The page, pause and bbox objects are passed alongside their handles so they stay
		// reachable for the whole native call. The returned array is owned and must be deleted or
		// left to the finalizer.
		return new AIAssElementDataArray(AIAssExtratorModuleJNI.AIAssExtrator_exportDataForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, exportImages, PauseCallback.getCPtr(pause), pause, RectF.getCPtr(bbox), bbox, deleteFootNote), true);
	}

	/**
	 * This function will export json data for ChatGPT.
	 * 
	 * @param page                  [in] The page object.
	 * @param export_images       	A flag says whether export images or not.
	 * @param pause       			A pause object used to pause to export data.
	 * @param user_crop_box       	A user cropbox
	 * @param delete_foot_notes       A flag says whether delete footnotes or not.
	 * @return A string represents json data for ChatGPT
	 */
	public String exportJsonDataForChatGPT(PDFPage page, boolean export_images, PauseCallback pause, RectF user_crop_box, boolean delete_foot_notes) throws PDFException {
		// Same inputs as exportDataForChatGPT, but the result comes back as a Java string instead
		// of an owned native array.
		return AIAssExtratorModuleJNI.AIAssExtrator_exportJsonDataForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, export_images, PauseCallback.getCPtr(pause), pause, RectF.getCPtr(user_crop_box), user_crop_box, delete_foot_notes);
	}

	/**
	 * This function will get fetch caption for ChatGPT.
	 * 
	 * @param page       	[in] The page object.
	 * @param pause            [in] The pause object used to pause to export data.
	 * @return A AIAssTextElementArray object represents the caption array.
	 */
	public AIAssTextElementArray fetchCaptionForChatGPT(PDFPage page, PauseCallback pause) throws PDFException {
		// The result is an owned native array. Each fetch call returns a fresh one that the caller
		// is responsible for.
		return new AIAssTextElementArray(AIAssExtratorModuleJNI.AIAssExtrator_fetchCaptionForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	 * This function will get fetch page for ChatGPT.
	 * 
	 * @param page       	[in] The page object.
	 * @param pause            [in] The pause object used to pause to export data.
	 * @return A AIAssTextElementArray object represents the page array.
	 */
	public AIAssTextElementArray fetchPageForChatGPT(PDFPage page, PauseCallback pause) throws PDFException {
		return new AIAssTextElementArray(AIAssExtratorModuleJNI.AIAssExtrator_fetchPageForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	 * This function will get fetch paragraph for ChatGPT.
	 * 
	 * @param page       	[in] The page object.
	 * @param pause            [in] The pause object used to pause to export data.
	 * @return A AIAssTextElementArray object represents the paragraph array.
	 */
	public AIAssTextElementArray fetchParagraphForChatGPT(PDFPage page, PauseCallback pause) throws PDFException {
		return new AIAssTextElementArray(AIAssExtratorModuleJNI.AIAssExtrator_fetchParagraphForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	 * This function will get fetch table for ChatGPT.
	 * 
	 * @param page       	[in] The page object.
	 * @param pause            [in] The pause object used to pause to export data.
	 * @return A AIAssTableElementArray object represents the table array.
	 */
	public AIAssTableElementArray fetchTableForChatGPT(PDFPage page, PauseCallback pause) throws PDFException {
		return new AIAssTableElementArray(AIAssExtratorModuleJNI.AIAssExtrator_fetchTableForChatGPT(swigCPtr, this, PDFPage.getCPtr(page), page, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	 * This function will get image's base64 data.
	 * 
	 * @param page       	[in] The page object.
	 * @param image_index   [in] The index of image in the page.
	 * @param dest_rect     [in] The dest rect of image.
	 * @param clip_rect     [in] The clipping rect of image.
	 * @return A string which represents base64 data of image.
	 */
	public String getImageBase64Data(PDFPage page, int image_index, RectF dest_rect, RectF clip_rect) throws PDFException {
		// image_index is passed through unchecked as an int. Both rects may be null, which reaches
		// the native side as zero handles.
		return AIAssExtratorModuleJNI.AIAssExtrator_getImageBase64Data(swigCPtr, this, PDFPage.getCPtr(page), page, image_index, RectF.getCPtr(dest_rect), dest_rect, RectF.getCPtr(clip_rect), clip_rect);
	}

	/**
	 * This function will get json version for ChatGPT.
	 * 
	 * @return A string which represents json version for ChatGPT.
	 */
	public String getJsonVerForChatGPT() throws PDFException {
		return AIAssExtratorModuleJNI.AIAssExtrator_getJsonVerForChatGPT(swigCPtr, this);
	}

	/**
	 * This function will check if the extractor is empty.
	 * 
	 * @return True means the extractor is empty, otherwise not. 
	 */
	public boolean isEmpty() {
		// Reports on the native extractor state. Check it after construction before using the
		// export calls.
		return AIAssExtratorModuleJNI.AIAssExtrator_isEmpty(swigCPtr, this);
	}
}
