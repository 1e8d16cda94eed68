package com.pellenia.android.appframework;

/**
 * Receives the pictures a {@link CaptureService} takes, on the main thread.
 */
public interface CaptureServiceResultListener {

    /**
     * @param bitmap the picture with its rotation
     * @param result the borders found in it; null when detection gave none
     */
    void onImageTaken(BitmapWithMetadata bitmap, DetectionResult result);
}
