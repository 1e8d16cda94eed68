/*
 * Wraps a native settings object for optimizing scanned PDFs. Callers create it, set the
 * compression modes, quality and page range, then pass it to Optimizer.optimizeScannedPDF. Each
 * setter forwards its value, together with the held handle, to OptimizationModuleJNI. Objects
 * built by the public constructors own their native side and free it in delete.
 */
package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Range;

public class OptimizeScannedPDFSettings extends Base {
	/**
	 * Handle of the derived native object; delete sets it to zero, so later setter calls pass 0.
	 */
	private transient long swigCPtr;

	public OptimizeScannedPDFSettings(long cPtr, boolean cMemoryOwn) {
		// The base class receives the upcast handle, while this class keeps the original one.
		super(OptimizationModuleJNI.OptimizeScannedPDFSettings_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * A null wrapper maps to handle 0.
	 */
	public static long getCPtr(OptimizeScannedPDFSettings obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized so that the finalizer and an explicit call cannot both free the object.
	 * Ownership is cleared before the native delete, so a second call skips it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				OptimizationModuleJNI.delete_OptimizeScannedPDFSettings(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public OptimizeScannedPDFSettings() {
		this(OptimizationModuleJNI.new_OptimizeScannedPDFSettings__SWIG_0(), true);
	}

	/**
	 * Creates a new native object that this wrapper owns, separate from src.
	 */
	public OptimizeScannedPDFSettings(OptimizeScannedPDFSettings src) {
		this(OptimizationModuleJNI.new_OptimizeScannedPDFSettings__SWIG_1(OptimizeScannedPDFSettings.getCPtr(src), src), true);
	}

	/**
	 * Mono image compression modes
	 */
	public static final int e_ScannedMonoImageCompressjbig2Lossy = 1;		///< Compress mono image using jbig2 lossy
	public static final int e_ScannedMonoImageCompressjbig2LossLess= 2;		///< Compress mono image using jbig2 lossless
	public static final int e_ScannedMonoImageCompressCCITT4 = 3;			///< Compress mono image using CCITT4
	public static final int e_ScannedMonoImageCompressHigh = 4;	
	
	/**
	 * Color and gray image compression modes
	 */
	public static final int e_ScannedImageCompressHigh = 1;			///< High image compression
	/**
	 * These values overlap the mono modes' 1 to 4, but each set goes to a different setter.
	 */
	public static final int e_ScannedImageCompressjpeg = 2;			///< Compress image using Jpeg
	public static final int e_ScannedImageCompressjpeg2000LossLess= 3;		///< Compress image using JPEG2000 lossless
	public static final int e_ScannedImageCompressjpeg2000Lossy = 4;			///< Compress image using JPEG2000 lossy
	
	
	public boolean isEmpty() {
		return OptimizationModuleJNI.OptimizeScannedPDFSettings_isEmpty(swigCPtr, this);
	}

	public void setColorGrayImageCompressionMode(int mode) throws PDFException {
		OptimizationModuleJNI.OptimizeScannedPDFSettings_setColorGrayImageCompressionMode(swigCPtr, this, mode);
	}

	public void setColorGrayImageCompressionQuality(int quality) throws PDFException {
		OptimizationModuleJNI.OptimizeScannedPDFSettings_setColorGrayImageCompressionQuality(swigCPtr, this, quality);
	}

	public void setMonoImageCompressionMode(int mode) throws PDFException {
		OptimizationModuleJNI.OptimizeScannedPDFSettings_setMonoImageCompressionMode(swigCPtr, this, mode);
	}

	public void setOptimizedPages(Range range) throws PDFException {
		OptimizationModuleJNI.OptimizeScannedPDFSettings_setOptimizedPages(swigCPtr, this, Range.getCPtr(range), range);
	}

}
