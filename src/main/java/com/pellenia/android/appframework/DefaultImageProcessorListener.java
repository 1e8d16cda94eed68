package com.pellenia.android.appframework;

/**
 * <p>
 * The default implementation of the {@link ImageProcessorListener}.
 * </p>
 */
public class DefaultImageProcessorListener implements ImageProcessorListener {

	/**
	 * Empty so that a subclass overrides only the events it needs.
	 */
	@Override
	public void onDoneComputingImage(ImageProcessor imageProcessor, BitmapWithMetadata image) {
		// Does nothing by default.
	}

	@Override
	public void onStartedProcessingImage(ImageProcessor imageProcessor) {
		// Does nothing by default.
	}
}
