package com.pellenia.android.appframework;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * Utility class for camera operations.
 */
class CameraUtil
{

    /**
     * Calculates the buffer size needed for the image data for each frame. The preview size and
     * format are retrieved from the camera settings.
     * <p>
     * The returned value is later used in {@link Camera#addCallbackBuffer(byte[])}.
     *
     * @param cameraParameters Camera parameters obtained e.g. via {@link Camera#getParameters()}.
     *
     * @return The required buffer size in bytes.
     */
    public static int calculateBufferSize(Camera.Parameters cameraParameters)
    {
        Camera.Size size = cameraParameters.getPreviewSize();
        // NV21 gives 12 bits, so a 640x480 preview needs 640*480*1.5 = 460800 bytes.
        float bits = ImageFormat.getBitsPerPixel(cameraParameters.getPreviewFormat());
        return (int) (size.width * size.height * (bits / 8.0f));
    }

    /**
     * Returns a copy of the supported preview fps range with the highest maximum.
     */
    public static int[] getBestFpsRange(Camera.Parameters params)
    {
        List<int[]> supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();
        int newest = 0;
        int newestValue = -1;
        // Among ranges with the same maximum the first listed is kept, since the comparison is
        // strict.
        for (int i = 0; i < supportedPreviewFpsRanges.size(); i++) {
            int[] currentRange = supportedPreviewFpsRanges.get(i);
            if (currentRange[1] > newestValue) {
                newest = i;
                newestValue = currentRange[1];
            }
        }
        // A copy is returned so the caller cannot change the platform's list entry.
        return new int[]{
                supportedPreviewFpsRanges.get(newest)[0],
                supportedPreviewFpsRanges.get(newest)[1],
        };
    }
}
