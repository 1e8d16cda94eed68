package com.pellenia.android.appframework;

/**
 * Listener to receive updates during image processing.
 *
 */
public interface ImageProcessorListener {
    /**
     * Called when the computations of a image finished.
     * The image is either the result of computePreview() (if enabled)
     * or computeResult().
     *
     * @param imageProcessor    image processor
     */
    void onDoneComputingImage(ImageProcessor imageProcessor, BitmapWithMetadata image);

    /**
     * Called when an image processing action effectively starts.
     */
    void onStartedProcessingImage(ImageProcessor imageProcessor);
}
