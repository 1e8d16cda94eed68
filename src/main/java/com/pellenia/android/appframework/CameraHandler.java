package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.Objects;

public class CameraHandler {

    private static final String LOG_TAG = "CameraHandler";

    private CameraThread previewController;

    /**
     * Checks the license and starts the camera thread.
     */
    public CameraHandler() {
        // The result is discarded. These isLoggable calls have no effect on behaviour.
        Log.isLoggable(LOG_TAG, Log.DEBUG);

        // Initialize must have succeeded first. A failed scanning-library init makes every later
        // construction throw.
        if(!AppFrameworkSDK.isLicenseValid()) {
            throw new RuntimeException("Invalid license!");
        }

        previewController = new CameraThread();
        // These are the same defaults that loadPreviewSize passes to configureSizes, so a
        // predicted size matches the thread's choice.
        previewController.setAspectRatio(8.3f, 14.75f, 300);
        previewController.start();
    }

    /** Gets preview size only for a given camera (the returned size has not yet to be adjusted to the window shape).
     * If sharedPrefs is not null, a preview size is loaded if such is saved in shared preferences, otherwise saved to shared preferences.
     *
     * @param sharedPrefs     The shared preferences of the calling activity
     * @param cameraId        The camera id
     *
     * @return The size in pixels as x and y
     */
    private static Point loadPreviewSize( SharedPreferences sharedPrefs, int cameraId ) {
        // -1 marks "not cached". Any value not above zero in prefs also forces a camera query.
        Point previewSize = new Point(-1,-1);

        if(sharedPrefs != null) {
            previewSize.x = sharedPrefs.getInt("cameraPreviewWidth" + cameraId, -1);
            previewSize.y = sharedPrefs.getInt("cameraPreviewHeight" + cameraId, -1);
        }

        if(previewSize.x<=0 || previewSize.y<=0) {
            // no view size
            // get preview size from camera

            Camera camera;
            try {
                // Opening a camera that is already held elsewhere throws, so call this before the
                // preview thread opens the camera.
                camera = Camera.open(cameraId);
            }
            catch (RuntimeException e) {
                throw new RuntimeException("Cannot open the camera", e);
            }
            if(camera==null) {
                // When open returns null, the fallback 640x480 is returned without being saved to
                // prefs.
                previewSize.x = 640;
                previewSize.y = 480;
                return previewSize;
            }

            Camera.Parameters params = camera.getParameters();
            // Runs the same size selection as the preview thread, so the cached size matches what
            // the preview will use.
            CameraThread.configureSizes(params, 8.3f, 14.75f, 300);
            Camera.Size cameraPreviewSize = params.getPreviewSize();
            // Released right after reading the parameters so the preview thread can open the
            // camera.
            camera.release();

            previewSize.x = cameraPreviewSize.width;
            previewSize.y = cameraPreviewSize.height;

            // save it to shared prefs
            if(sharedPrefs != null) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("cameraPreviewWidth" + cameraId, previewSize.x);
                editor.putInt("cameraPreviewHeight" + cameraId, previewSize.y);
                editor.apply();
            }
        }

        return previewSize;
    }

    /**
     * Works in portrait terms: landscape windows are swapped in first, and a portrait result is
     * swapped back at the end.
     */
    static Point computeScreenSize( Point windowSize, int screenOrientation, Point previewSize ) {

        int windowHeight = windowSize.y;
        int windowWidth  = windowSize.x;
        if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // switch X and Y
            int tmp = windowHeight;
            windowHeight = windowWidth;
            windowWidth = tmp;
        }

        /* fit the preview's aspect ratio into the window */
        float previewAR = (float)previewSize.x/previewSize.y;

        int fittedHeight = (int)(windowWidth * previewAR);
        // This is integer division, so scale is a whole number: 1 when the sizes are equal, 0 when
        // fittedHeight is larger. A fittedHeight of 0 throws ArithmeticException.
        float scale = windowHeight / fittedHeight;
        // If the preview is relatively taller than the window, the width is shrunk and the height
        // kept; otherwise the height is fitted to the width.
        if(previewAR > (float)windowHeight / (float)windowWidth) {
            int fittedWidth = (int)(windowHeight * (1.0f / previewAR));
            scale = windowWidth / fittedWidth;
            windowWidth = fittedWidth;
        }
        else {
            windowHeight = fittedHeight;
        }

        // Swaps width and height into preview orientation before the portrait swap. For example,
        // window 1080x1920 portrait with preview 1280x720 gives a fittedHeight of 1920, so scale
        // is 1.
        Point screenSize = new Point((int)(windowHeight * scale), (int)(windowWidth * scale));
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // switch X and Y
            int tmp = screenSize.x;
            screenSize.x = screenSize.y;
            screenSize.y = tmp;
        }

        return screenSize;
    }


    /**
     * This may open the camera, so call it before open(), or with cached prefs.
     */
    public static Point predictScreenSizeOfCameraImage( SharedPreferences sharedPrefs, int cameraId, Point windowSize, int screenOrientation) {

        Point previewSize = loadPreviewSize(sharedPrefs, cameraId);
        Point screenSize = computeScreenSize(windowSize, screenOrientation, previewSize);

        return screenSize;

    }



    public void autoFocusAtPoint(float x, float y) {
        previewController.focusAtPoint(x, y);
    }


    public void cancelTakePicture(boolean cancel) {
        previewController.setPictureCancelEnabled(cancel);
    }


    public int getRotation() {

        return previewController.getDisplayOrientation();
    }


    public boolean isAutoFocusBeforeTakingPicture() {
        return previewController.isAutoFocusEnabled();
    }


    public boolean isContinouousAutoFocus() {
        return previewController.isContinuousFocusEnabled();
    }


    /**
     * Take manually a picture.
     *
     * @param scan see {@link CameraThread#takePicture(boolean)}
     */
    public void manuallyTakePicture(boolean scan) {

        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.takePicture(scan);
    }


    public void open(int cameraId, Activity owner) {

        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.openCamera2(cameraId, owner);
    }


    /**
     * Releases the camera.
     */
    public void release() {

        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.releaseCamera();
    }


    public void resetTakePicture() {
        previewController.resetTakingPicture();
    }


    public void resume() {

        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.resumeCamera();
    }


    public void setAutoFocusBeforeTakingPicture(boolean enable) {
        previewController.setAutoFocusEnabled(enable);
    }


    /**
     * Enables or disables continuous auto focus.
     *
     * @param enable Enable or disable continuous auto focus.
     */
    public void setContinouousAutoFocus(boolean enable) {
        previewController.setContinuousFocusEnabled(enable);
    }


    /**
     * Sets the camera's jpeg callback.
     *
     * @param pictureCallback The callback receiving the jpeg picture.
     */
    public void setJpegPictureCallback(Camera.PictureCallback pictureCallback) {

        // Objects.toString result is discarded. The callback is only forwarded.
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Objects.toString(pictureCallback);
        previewController.setPictureCallback(pictureCallback);
    }


    /** Sets the factors and scale used to choose the optimal preview image size.
     * 
     * @param secondaryFactor Secondary factor for the optimal size
     * @param primaryFactor   Primary factor for the optimal size
     * @param scale           Value scale for the optimal size
     */
    public void setOptimalSize(float secondaryFactor, float primaryFactor, int scale) {

        Log.isLoggable(LOG_TAG, Log.DEBUG);

        previewController.setAspectRatio(secondaryFactor, primaryFactor, scale);
    }


    /**
     * Sets the device rotation.
     *
     * @param rotation The device rotation.
     */
    public void setOrientationMode(int rotation) {

        previewController.setDeviceRotation(rotation);
    }


    /** Sets the frame layout and surface holder used for the camera preview.
     *
     * @param frameLayout The given frameLayout.
     * @param receiver    The receiver of the image data.
     */
    public void setPreview(FrameLayout frameLayout, SurfaceHolder receiver) {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Objects.toString(frameLayout);
            Objects.toString(receiver);
        }

        previewController.setPreview(frameLayout, receiver);
    }


    /**
     * Sets the callback for instant preview images.
     *
     * @param previewCallback The preview callback to use.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Objects.toString(previewCallback);
        previewController.setPreviewCallback(previewCallback);
    }


    public void setShutterCallback(CaptureServiceShutterListener shutterListener) {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Objects.toString(shutterListener);
        previewController.setShutterListener(shutterListener);
    }


    /**
     * Enables torch light.
     *
     * @param enable Enable or disable torch light.
     */
    public void setTorchLight(boolean enable) {
        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.setTorchEnabled(enable);
    }

    /**
     * Sets the window size for the preview image.
     *
     * @param windowSize The window size for the preview image.
     */
    public void setWindowSize( Point windowSize ) {
        previewController.setSurfaceSize(windowSize);
    }

    public void stopPreview() {

        Log.isLoggable(LOG_TAG, Log.DEBUG);
        previewController.stopPreview();
    }


    public void updatePreview(SurfaceHolder receiver, int previewWidth, int previewHeight, int orientation) {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Objects.toString(receiver);
        previewController.updatePreview(receiver, previewWidth, previewHeight, orientation);
    }
}
