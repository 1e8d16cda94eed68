package com.pellenia.android.appframework;

import android.content.Context;
import android.util.Log;

/**
 * <p>Class which can run the border detection algorithm on a {@link com.pellenia.android.appframework.BitmapWithMetadata}
 * itself.</p>
 */
public class DocumentDetection {

    // ---------------------------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------------------------
    /** The tag used for Android log messages. */
    private static final String TAG = DocumentDetection.class.getSimpleName();

    // ---------------------------------------------------------------------------------------------
    // Private fields
    // ---------------------------------------------------------------------------------------------
    private int mNativeId;

    /**
     * Release the border detection in the native library.
     */
    private native void removeNativeDocumentDetection();

    /**
     * Perform detection of the border on the passed in image.
     * @param bitmap the image to process
     * @return the result of the processing
     */
    private native DetectionResult detect_native(BitmapWithMetadata bitmap);

    // ---------------------------------------------------------------------------------------------
    // Public construction and finalization
    // ---------------------------------------------------------------------------------------------
    public DocumentDetection(Context context) {
        Log.isLoggable(TAG, Log.DEBUG);

        if (!AppFrameworkSDK.isLicenseValid()) {
            throw new RuntimeException("Invalid license!");
        }
        
        // The native detector is released in finalize through removeNativeDocumentDetection.
        mNativeId = JniService.nextId();
    }

    @Override
    public void finalize() throws Throwable {
        Log.isLoggable(TAG, Log.DEBUG);

        super.finalize();

        // Releases the native counterpart tied to mNativeId.
        removeNativeDocumentDetection();
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------
    public DetectionResult detect(BitmapWithMetadata input) {
        // Runs on the calling thread, with no license check beyond the one in the constructor.
        return detect_native(input);
    }
}
