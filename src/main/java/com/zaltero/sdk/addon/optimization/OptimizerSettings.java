package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

/**
 * General optimizer settings backed by a native object. The bit-flag constants below are ORed
 * together and passed to the matching setter.
 */
public class OptimizerSettings extends Base {
	private transient long swigCPtr;

	/**
	 * cMemoryOwn decides whether delete() frees the native object or only forgets the pointer.
	 */
	public OptimizerSettings(long cPtr, boolean cMemoryOwn) {
		super(OptimizationModuleJNI.OptimizerSettings_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(OptimizerSettings obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Clears ownership before freeing so a second call, from user code or the finalizer, never
	 * frees twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				OptimizationModuleJNI.delete_OptimizerSettings(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public OptimizerSettings() {
		this(OptimizationModuleJNI.new_OptimizerSettings__SWIG_0(), true);
	}

	/**
	 * Creates an independently owned native copy of src.
	 */
	public OptimizerSettings(OptimizerSettings src) {
		this(OptimizationModuleJNI.new_OptimizerSettings__SWIG_1(OptimizerSettings.getCPtr(src), src), true);
	}

	/**
	 * Optimize options.
     */
	public static final int e_OptimizerCompressImages = 0x01;
	/// please refer to e_OptimizerCompressImages.
	public static final int e_OptimizerCleanUp = 0x02;
	/// please refer to e_OptimizerCompressImages.
	public static final int e_OptimizerDiscardObjects = 0x04;
	/// please refer to e_OptimizerCompressImages.
	public static final int e_OptimizerUnembeddedFonts = 0x08;
	/// please refer to e_OptimizerCompressImages.
	public static final int e_OptimizerDiscardUserData = 0x10;


	/**
     * Clean up options
     */
	public static final int e_CleanUpUseFlateForNonEncodedStream = 0x01;				///< use flate compression for non-encoded stream
	/**
	 * The flags in each group are single bits. For example, 0x01 | 0x04 = 0x05 enables Flate for
	 * non-encoded streams and removes invalid bookmarks.
	 */
	public static final int e_CleanUpUseFlateInsteadOfLZW = 0x02;						///< use Flate coding instead of LZW
	public static final int e_CleanUpRemoveInvalidBookmarks = 0x04;						///< remove invalid bookmarks
	public static final int e_CleanUpRemoveInvalidLinks = 0x08;							///< remove invalid links
	public static final int e_CleanUpDiscardUnreferencedNamedDes = 0x10;				///< discard unreferenced named destinations
	public static final int e_CleanUpOptPageContent = 0x20;								///< optimize page content

	/**
     * Discard objects options
     */
	public static final int e_DiscardObjectsFormActions = 0x01;							///< discard form actions.
	public static final int e_DiscardObjectsFlattenFormFields = 0x02;					///< flatten form fields.
	public static final int e_DiscardObjectsJavaScriptActions = 0x04;					///< discard js actions.
	public static final int e_DiscardObjectsEmbeddedPageThumbnails = 0x08;				///< discard embedded page thumbnails.
	public static final int e_DiscardObjectsEmbeddedPrintSettings = 0x10;				///< discard embedded print settings.
	public static final int e_DiscardObjectsBookmarks = 0x20;							///< discard all bookmarks.
	public static final int e_DiscardObjectsAlternateImages = 0x40;						///< discard alternate images.
	public static final int e_DiscardObjectsDocumentTags = 0x80;						///< discard document tags.
	public static final int e_DiscardObjectsEmbeddedSearchIndex = 0x100;				///< discard embedded search index.
	public static final int e_DiscardObjectsDetectAndMergeImageFragment = 0x200;		///< detect and merge image fragments.
	public static final int e_DiscardObjectsSmoothlinestocurves = 0x400;

	/**
     * Discard user data options
     */
	public static final int e_DiscardUserDataAllAnnotsFormsAndMultimedia = 0x01;		///< Discard all annotations, forms and multimedia
	public static final int e_DiscardUserDataExternalCrossReferences = 0x02;			///< Discard external cross references
	public static final int e_DiscardUserDataDocumentInfoAndMetaData = 0x04;			///< Discard document information and metadata
	public static final int e_DiscardUserDataFileAttchments = 0x08;						///< Discard file attachments
	/**
	 * 0x010 is written with a leading zero but is still hexadecimal 16.
	 */
	public static final int e_DiscardUserDataPrivateDataOfOtherApp = 0x010;				///< Discard private data of other applications
	public static final int e_DiscardUserDataLayer = 0x020;								///< Discard layers
	public static final int e_DiscardUserAllData = 0x040;								///< Discard all user data

	/**
	 * Reports the native emptiness state of the settings object.
	 */
	public boolean isEmpty() {
		return OptimizationModuleJNI.OptimizerSettings_isEmpty(swigCPtr, this);
	}

	public void setCleanUpOptions(int options) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setCleanUpOptions(swigCPtr, this, options);
	}

	/**
	 * The image settings are passed by native address; a null argument arrives as address 0. This
	 * setter declares no PDFException.
	 */
	public void setColorGrayImageSettings(ImageSettings colorGrayImageSettings) {
		OptimizationModuleJNI.OptimizerSettings_setColorGrayImageSettings(swigCPtr, this, ImageSettings.getCPtr(colorGrayImageSettings), colorGrayImageSettings);
	}

	public void setColorImageSettings(ImageSettings colorImageSettings) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setColorImageSettings(swigCPtr, this, ImageSettings.getCPtr(colorImageSettings), colorImageSettings);
	}

	public void setDiscardObjectsOptions(int options) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setDiscardObjectsOptions(swigCPtr, this, options);
	}

	public void setDiscardUserDataOptions(int options) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setDiscardUserDataOptions(swigCPtr, this, options);
	}

	public void setGrayscaleImageSettings(ImageSettings grayscaleImageSettings) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setGrayscaleImageSettings(swigCPtr, this, ImageSettings.getCPtr(grayscaleImageSettings), grayscaleImageSettings);
	}

	public void setMonoImageSettings(MonoImageSettings monoImageSettings) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setMonoImageSettings(swigCPtr, this, MonoImageSettings.getCPtr(monoImageSettings), monoImageSettings);
	}

	/**
	 * Takes the e_Optimizer* bits ORed together. For example, 0x01 | 0x08 = 0x09 enables image
	 * compression and unembedded fonts processing.
	 */
	public void setOptimizerOptions(int options) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setOptimizerOptions(swigCPtr, this, options);
	}

	public void setUnembeddedFontSettings(UnembeddedFontSettings unembeddedFontSettings) throws PDFException {
		OptimizationModuleJNI.OptimizerSettings_setUnembeddedFontSettings(swigCPtr, this, UnembeddedFontSettings.getCPtr(unembeddedFontSettings), unembeddedFontSettings);
	}

}
