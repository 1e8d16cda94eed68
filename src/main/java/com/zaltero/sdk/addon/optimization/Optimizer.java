package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * PDF optimizer; it can process the pdf to compress images, discard objects, and/or embed or subset fonts.
 */
public class Optimizer extends Base {
	/**
	 * The derived native pointer. It is 0 after delete(); later calls then pass address 0 to
	 * native code.
	 */
	private transient long swigCPtr;

	/**
	 * Optimizer operations are all static, so instances exist mainly to hold this native handle.
	 */
	public Optimizer(long cPtr, boolean cMemoryOwn) {
		super(OptimizationModuleJNI.Optimizer_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(Optimizer obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees at most once thanks to the flag and pointer reset, then lets Base release its own
	 * state.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				OptimizationModuleJNI.delete_Optimizer(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * Constructor.
	 */
	public Optimizer() {
		this(OptimizationModuleJNI.new_Optimizer(), true);
	}

	/**
	 * Compute pdf audit space with pdf document.
	 *
	 * @param pdfDoc as input pdfDocument.
	 * @return auditSpaceSize for the result of PDF auditing.
	 */
	public static AuditSpaceSize computeAuditSpace(PDFDoc pdfDoc) throws PDFException {
		// The result is wrapped with ownership true, so the returned AuditSpaceSize frees the
		// native audit data when deleted or finalized.
		return new AuditSpaceSize(OptimizationModuleJNI.Optimizer_computeAuditSpace(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
	}

	/**
	 * Optimize a pdf document with the specified settings.
	 *
	 * @param pdfDoc pdf document that will be processed.
	 * @param optimizerSettings optimizer settings
	 * @param pauseCallback the pause param for pausing current operation.
	 * @return the progressive task.
	 */
	public static Progressive optimize(PDFDoc pdfDoc, OptimizerSettings optimizerSettings, PauseCallback pauseCallback) throws PDFException {
		// Starts the work and returns an owned Progressive. pdfDoc and settings must stay alive
		// until the task completes. A null pauseCallback is sent as address 0.
		return new Progressive(OptimizationModuleJNI.Optimizer_optimize(PDFDoc.getCPtr(pdfDoc), pdfDoc, OptimizerSettings.getCPtr(optimizerSettings), optimizerSettings, PauseCallback.getCPtr(pauseCallback), pauseCallback), true);
	}

	/**
	 * Optimize a scanned pdf document with the specified settings.
	 *
	 * @param pdfDoc pdf document that will be processed.
	 * @param settings Optimize scanned PDF settings
	 * @param imageCompressionCallback callback for image compression.
	 * @param pauseCallback the pause param for pausing current operation.
	 * @return the progressive task.
	 */
	public static Progressive optimizeScannedPDF(PDFDoc pdfDoc, OptimizeScannedPDFSettings settings, ImageCompressionCallback imageCompressionCallback, PauseCallback pauseCallback) throws PDFException {
		// Same ownership rules as optimize. The compression callback must also outlive the
		// returned task, because native code may call it while the task runs.
		return new Progressive(OptimizationModuleJNI.Optimizer_optimizeScannedPDF(PDFDoc.getCPtr(pdfDoc), pdfDoc, OptimizeScannedPDFSettings.getCPtr(settings), settings, ImageCompressionCallback.getCPtr(imageCompressionCallback), imageCompressionCallback, PauseCallback.getCPtr(pauseCallback), pauseCallback), true);
	}

	/**
	 * Start subset embed font.
	 *
	 * @param pdfDoc	pdf document that will be processed.
	 * @param pauseCallback the pause param for pausing current operation.
	 * @return the progressive task.
	 */
	public static Progressive startSubsetEmbedFont(PDFDoc pdfDoc, PauseCallback pauseCallback) throws PDFException {
		// Returns an owned Progressive for font subsetting. pdfDoc must not be deleted before the
		// task finishes.
		return new Progressive(OptimizationModuleJNI.Optimizer_startSubsetEmbedFont(PDFDoc.getCPtr(pdfDoc), pdfDoc, PauseCallback.getCPtr(pauseCallback), pauseCallback), true);
	}

}
