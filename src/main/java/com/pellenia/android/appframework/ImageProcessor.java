package com.pellenia.android.appframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Objects;

/**
 * The ImageProcessor is used to run image processing operations
 * such as rotating and cropping page borders as calculated
 * by the DocumentDetector.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ImageProcessor {
    private static final String logTag = ImageProcessor.class.getSimpleName();

    @SuppressWarnings("FieldCanBeLocal")
    private int mNativeId;

    private ImageProcessorListener imageProcessorListener;

    /**
     * The ColorSpace defines which color and color space model of a image
     * should be used. Either on an existing image or when creating a new
     * output image during computation.
     */
    public enum Colorspace {
        UNDEFINED (0, false),
        BITONAL (1, false),
        GRAYSCALE (2, false),
        RGB (3, false),
        RGBA (4, false),
        /**
         * Shares the native colorspace value 4 with RGBA. The two differ only in the white balance
         * flag passed alongside it.
         */
        RGBA_WB (4, true);

        private int colorspace;
        private boolean applyWhiteBalance;

        Colorspace(int colorspace, boolean applyWB) {
            this.colorspace = colorspace;
            this.applyWhiteBalance = applyWB;
        }

        public int getColorspace() {
            return colorspace;
        }

        public boolean isApplyWhiteBalance() {
            return applyWhiteBalance;
        }
    }

    public enum RotationDirection {
        CW,
        CCW
    }

    /**
     * Creates an image processor and registers its native object.
     *
     */
    public ImageProcessor() {
        Log.isLoggable(logTag, Log.DEBUG);
        mNativeId = JniService.nextId();
        // The native side looks this processor up through mNativeId, so the id must be assigned
        // before registration.
        register_native();
    }

    /**
     * Cleans up the image processor native object.
     *
     * This must be called when the client is no longer interested in the
     * ImageProcessor. After closing, the image processor cannot be used anymore.
     */
    public void close() {
        // Nothing here prevents a second call, and finalize() always calls this again even after
        // an explicit close().
        unregister_native();
    }

    // Try to clean up native memory even if the client code forgets to close the ImageProcessor.
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Runs on the finalizer thread, so native unregistration can happen at any time after the
        // last reference is dropped.
        this.close();
    }

    private void jni_StartedComputing() {
        Log.isLoggable(logTag, Log.DEBUG);
        // As with the other callbacks, the listener is read here but called later on the main
        // looper, so listener methods always run on the UI thread.
        final ImageProcessorListener listener = imageProcessorListener;
        if (listener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartedProcessingImage(ImageProcessor.this);
                }
            });
        }
    }

    private void jni_ResultReady(final BitmapWithMetadata result) {
        final ImageProcessorListener listener = imageProcessorListener;
        if (listener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The formatted string is discarded. Apart from building it, this has no
                    // effect.
                    if (Log.isLoggable(logTag, Log.DEBUG))
                        String.format("jni_ResultReady: resolution=%d, %d", result.getResolution().first, result.getResolution().second);
                    listener.onDoneComputingImage(ImageProcessor.this, result);
                }
            });
        }
    }

    /**
     * Starts asynchronous generation of a preview if ComputePreviewLowRes is
     * enabled.
     *
     * When the preview is ready then the method onDoneComputingImage() of the
     * ImageProcessorListener is called.
     */
    public void computePreview() {
        Log.isLoggable(logTag, Log.DEBUG);
        computePreview_native();
    }

    /**
     * Starts asynchronous generation of Result output image.
     *
     * When the Result is ready then the method onDoneComputingImage() of the
     * ImageProcessorListener is called.
     */
    public void computeResult() {
        Log.isLoggable(logTag, Log.DEBUG);
        computeResult_native();
    }

    /**
     * Rotates the input image by 90 degrees in the given direction.
     */
    public void rotate(RotationDirection direction) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(direction);
        // The native direction code is 0 for CW. Anything else, including null, becomes 1 (CCW).
        rotate_native(direction == RotationDirection.CW ? 0 : 1);
    }

    /**
     * Sets the brightness level.
     *
     */
    public void setBrightnessLevel(int brightness) {
        Log.isLoggable(logTag, Log.DEBUG);
        setBrightnessLevel_native(brightness);
    }

    public void setColorspace(Colorspace colorspace) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(colorspace);
        // Passing null here throws a NullPointerException before the native side is reached.
        setColorspace_native(colorspace.getColorspace(), colorspace.isApplyWhiteBalance());
    }

    /**
     * Enables or disables computing a low resolution preview.
     *
     * @param computePreviewLowRes flag for computing preview
     */
    public void setComputeLowResPreview(boolean computePreviewLowRes) {
        Log.isLoggable(logTag, Log.DEBUG);
        setComputeLowResPreview_native(computePreviewLowRes);
    }

    /**
     * Sets the contrast level.
     */
    public void setContrastLevel(int contrast) {
        Log.isLoggable(logTag, Log.DEBUG);
        setContrastLevel_native(contrast);
    }

    /**
     * Sets the rectangles to be used for creating the output image.
     */
    public void setDetectionResult(DetectionResult detectionResult) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(detectionResult);
        setDetectionResult_native(detectionResult);
    }

    /**
     * Registers a listener to receive callbacks about image processors.
     *
     * Only one listener can be active at a time.
     */
    public void setImageProcessorListener(ImageProcessorListener listener) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(listener);
        // The new listener replaces the previous one, and null stops all callbacks. Posts already
        // queued still call the listener that was set when they were posted.
        imageProcessorListener = listener;
    }

    /**
     * Sets the input image.
     *
     * The actual processing of the image does not start until the method
     * computeResult() or computePreview() is called.
     */
    public void setInputImage(BitmapWithMetadata bitmap) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(bitmap);
        // The input is rejected here so that the native side always receives a bitmap.
        if (bitmap == null || bitmap.getBitmap() == null) {
            throw new IllegalArgumentException("Bitmap must not be null!");
        }
        setInputImage_native(bitmap);
    }

    /**
     * Set adjusted page format, in mm (0,0 for auto detect).
     *
     * @param pageSizeMm        page size in mm
     */
    public void setPageFormat(int pageSizeMm, int maxSizeMm) {
        Log.isLoggable(logTag, Log.DEBUG);
        // Passing 0 for both sizes requests automatic detection.
        setPageFormat_native(pageSizeMm, maxSizeMm);
    }

    /**
     * Set page format matching threshold.
     *
     * @param threshold     threshold to be used
     */
    public void setPageFormatMachtingThreshold(float threshold) {
        Log.isLoggable(logTag, Log.DEBUG);
        setPageFormatMachtingThreshold_native(threshold);
    }

    // Native
    native private void register_native();
    native private void unregister_native();
    native private void computePreview_native();
    native private void computeResult_native();
    native private void rotate_native(int direction);
    native private void setBrightnessLevel_native(int brightness_percent);
    native private void setColorspace_native(int colorspace, boolean applyWhiteBalance);
    native private void setComputeLowResPreview_native(boolean computeLowResPreview);
    native private void setContrastLevel_native(int contrast_percent);
    native private void setDetectionResult_native(DetectionResult detectionResult);
    native private void setInputImage_native(BitmapWithMetadata bitmap);
    native private void setPageFormat_native(int pageSizeMm, int maxSizeMm);
    native private void setPageFormatMachtingThreshold_native(float threshold);
}
