package com.pellenia.android.appframework;

import android.Manifest;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Internal class for running all Camera-related functionalities in a Thread so
 * that the camera-related operations do not run on the main thread.
 */
class CameraThread extends Thread implements Camera.ErrorCallback
{
    /**
     * The tag is taken from CameraHandler, so verbose and debug checks here follow that class's
     * log level.
     */
    private static final String TAG = CameraHandler.class.getSimpleName();

    private Camera camera;
    private Looper looper;
    private ConditionVariable readyCondition;
    private CaptureServiceShutterListener shutterListener;
    private Camera.PictureCallback pictureCallback;

    // For surface view
    private FrameLayout previewFrame;
    private int deviceRotation;
    private Point surfaceSize;
    private int displayOrientation;
    private int aspectScale;
    private float aspectWidth;
    private float aspectHeight;
    private boolean running;
    private boolean torchOn;

    // Auto Focus settings
    private boolean pictureCancelEnabled;
    private boolean takingPicture;
    private boolean autoFocusEnabled;
    private boolean continuousFocusEnabled;
    protected boolean supportsContinuousFocus;
    protected boolean supportsAutoFocus;
    protected boolean supportsFixedFocus;

    /**
     * Constructs a new {@link CameraThread}.
     */
    public CameraThread()
    {
        super();
        setName("CameraThread");
        // Closed until run() has prepared the looper, so start() blocks until posting to the
        // handler is possible.
        this.readyCondition = new ConditionVariable();
        this.readyCondition.close();
        // Height 8.3 and width 14.75 scaled by 300 ask for a picture of about 4425x2490 (int
        // truncation of 14.75*300 and 8.3*300).
        setAspectRatio(8.3F, 14.75F, 300);
        this.autoFocusEnabled = true;
        this.continuousFocusEnabled = true;
    }

    /**
     * Changes the display orientation to the activity's or platform's default
     * settings.
     *
     * @param cameraId
     *            The camera ID to use.
     * @param rotation
     *            The rotation angle.
     */
    private void applyDisplayOrientation(int cameraId, int rotation)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angle is added and then negated; orientation 270
            // with rotation 90 gives (360-0)%360 = 0.
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360; // compensate the mirror
        } else {
            // Back camera: orientation 90 with rotation 90 gives (90-90+360)%360 = 0; the +360
            // keeps the result non-negative.
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Selects the picture size closest to the requested one and a preview size
     * with a matching aspect ratio.
     *
     * @param params the parameters to configure the sizes in
     * @param width the optimal width factor
     * @param height the optimal height factor
     * @param minPixelCount the scale applied to width and height
     */
    public static void configureSizes(Camera.Parameters params, float width,
                                      float height, int minPixelCount)
    {
        // Find the best size to use on this device.
        List<Camera.Size> sizes = logPictureSizes(params);
        // Target pixel size; width 14.75 with scale 300 gives x = 4425.
        Point optimal = new Point((int) (width * minPixelCount),
                (int) (height * minPixelCount));
        String.format("Chosen optimal size: %04dx%04d", optimal.x, optimal.y);

        // Default is first size.
        Camera.Size defaultSize = sizes.get(0);
        Camera.Size bestSize = defaultSize;

        // For each other size.
        for (Camera.Size size : sizes) {
            // Check if this size is better than the best.
            if (isCloserSize(size, bestSize, optimal)) {
                String.format("Current best size: %04dx%04d", size.width,
                        size.height);
                bestSize = size;
            }
        }

        // Target properties.
        params.setPictureSize(bestSize.width, bestSize.height);
        String.format("Selected picture size: %04dx%04d", bestSize.width,
                bestSize.height);

        // The preview ratio is matched against the chosen picture, not against the requested
        // ratio.
        float targetRatio = bestSize.width / (float) bestSize.height;

        List<Camera.Size> previewSizes = logPreviewSizes(params);

        Camera.Size bestPreviewSize = null;
        for (Camera.Size size : previewSizes) {
            // Preview size must match aspect ratio of captured image,
            // within 0.1.
            float targetAspect = targetRatio;
            float realAspect = size.width / (float) size.height;
            // Ratios within 0.1 count as equal, so 1.78 and 1.75 match while 1.78 and 1.33 do not.
            if (Math.abs(targetAspect - realAspect) < 0.1) {
                String.format("Current best preview size: %04dx%04d",
                        size.width, size.height);

                // Pick the largest matching one.
                if (bestPreviewSize == null) {
                    bestPreviewSize = size;
                } else {
                    int bestPixels = bestPreviewSize.width * bestPreviewSize.height;
                    int realPixels = size.width * size.height;
                    // With >= a later size of equal pixel count replaces the earlier one.
                    if (realPixels >= bestPixels) {
                        bestPreviewSize = size;
                    }
                }
            }
        }

        // When nothing matches, the preview size already in the parameters is kept.
        if (bestPreviewSize != null) {
            params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            String.format("Selected preview size: %04dx%04d",
                    bestPreviewSize.width, bestPreviewSize.height);
        } else {
            String.format("Use default preview size: %04dx%04d",
                    params.getPreviewSize().width, params.getPreviewSize().height);
        }
    }

    private void runOnCameraThread(String debugOperationName, Runnable mRunnable)
    {
        // Calls from the camera thread itself run inline, so posting is not needed and ordering
        // with the caller is kept.
        if (Thread.currentThread() == this) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                String.format("%s run directly because current Thread owns camera",
                        debugOperationName);
            }
            mRunnable.run();
        } else if (running) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                String.format("%s run via handler post", debugOperationName);
            }
            new Handler(getLooper()).post(mRunnable);
        }
    }

    /**
     * A size wins only if it is nearer in both width and height and no farther in ratio; when a
     * size is nearer on one axis but farther on the other, the current best is kept.
     */
    private static boolean isCloserSize(Camera.Size size, Camera.Size bestSize, Point optimal)
    {
        float referenceRatio = size.width / (float) size.height;
        float bestRatio = bestSize.width / (float) bestSize.height;
        float targetRatio = optimal.x / (float) optimal.y;
        float referenceDelta = Math.abs(referenceRatio - targetRatio);
        float bestRatioDelta = Math.abs(bestRatio - targetRatio);
        int referenceDeltaWidth = Math.abs(size.width - optimal.x);
        int referenceDeltaHeight = Math.abs(size.height - optimal.y);
        int bestDeltaWidth = Math.abs(bestSize.width - optimal.x);
        int bestDeltaHeight = Math.abs(bestSize.height - optimal.y);
        return referenceDeltaWidth < bestDeltaWidth
                && referenceDeltaHeight < bestDeltaHeight
                && referenceDelta <= bestRatioDelta;
    }

    /**
     * Creates a buffer large enough for one preview frame.
     *
     * @return the previewBuffer
     */
    private byte[] createPreviewBuffer(Camera.Parameters params)
    {
        byte[] previewBuffer;
        // First you need to create a buffer to hold your frames.
        // This buffer size depends on the preview parameters.
        int bufferSize = CameraUtil.calculateBufferSize(camera.getParameters());
        previewBuffer = new byte[bufferSize];
        return previewBuffer;
    }

    /**
     * Returns the supported picture sizes.
     */
    private static List<Camera.Size> logPictureSizes(Camera.Parameters params)
    {
        Camera.Size defaultSize = params.getPictureSize();
        String.format("Default Size: %04dx%04d", defaultSize.width,
                defaultSize.height);
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        for (Camera.Size size : sizes) {
            String.format("Supported Size: %04dx%04d", size.width, size.height);
        }
        return sizes;
    }

    /**
     * Returns the supported preview sizes.
     */
    private static List<Camera.Size> logPreviewSizes(Camera.Parameters params)
    {
        Camera.Size defaultSize = params.getPreviewSize();
        String.format("Default Preview Size: %04dx%04d", defaultSize.width,
                defaultSize.height);
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        for (Camera.Size size : sizes) {
            String.format("Supported Preview Size: %04dx%04d", size.width,
                    size.height);
        }
        return sizes;
    }

    /**
     * Switches the focus mode on at the end of a focus request.
     *
     * @param params
     *            The camera parameters to use.
     */
    private void applyFocusMode(Camera.Parameters params)
    {
        if (shouldUseContinuousFocus()) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            applyAutoOrFixedFocus(params);
        }
    }

    /**
     * Sets the focus mode to automatic or fixed as appropriate.
     *
     * @param params
     *            The camera parameters to use.
     */
    private void applyAutoOrFixedFocus(Camera.Parameters params)
    {
        String focusMode;
        if (supportsAutoFocus) {
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else if (supportsFixedFocus) {
            focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
        } else {
            // With neither auto nor fixed supported, the focus mode already in the parameters is
            // left unchanged.
            return;
        }
        params.setFocusMode(focusMode);
    }

    private void applyPictureSettings(Camera.Parameters params)
    {
        configureSizes(params, aspectWidth, aspectHeight, aspectScale);
        params.setPictureFormat(ImageFormat.JPEG);
    }

    private void applyPreviewSettings(Camera.Parameters params)
    {
        int[] bestFpsRange = CameraUtil.getBestFpsRange(params);
        // Index 0 is the minimum and 1 the maximum, in the platform's fps-times-1000 units.
        params.setPreviewFpsRange(bestFpsRange[0], bestFpsRange[1]);
        // NV21 is 12 bits per pixel, which calculateBufferSize uses to size each frame buffer.
        params.setPreviewFormat(ImageFormat.NV21);
    }

    private void cancelPendingAutoFocus()
    {
        if (supportsAutoFocus) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * Retrieves the supported focus modes from the camera.
     */
    private void queryFocusModes()
    {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        supportsContinuousFocus = focusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        supportsAutoFocus = focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        supportsFixedFocus = focusModes
                .contains(Camera.Parameters.FOCUS_MODE_FIXED);
        String.format(
                "Camera cameraSupportsContinousAutoFocus:%b, "
                        + "cameraSupportsAutoFocus:%b, "
                        + "cameraSupportsFixedFocus:%b",
                supportsContinuousFocus, supportsAutoFocus, supportsFixedFocus);
    }

    private Looper getLooper()
    {
        return looper;
    }

    private boolean shouldUseContinuousFocus()
    {
        // Continuous focus needs both device support and the caller's permission; otherwise auto
        // or fixed is used.
        return supportsContinuousFocus && continuousFocusEnabled;
    }

    /**
     * @return the displayOrientation
     */
    public int getDisplayOrientation()
    {
        return displayOrientation;
    }

    /**
     * Points the camera focus at a region in the picture.
     *
     * @param x The x coordinate to focus on, in pixels of the preview frame.
     * @param y The y coordinate to focus on, in pixels of the preview frame.
     */
    public void focusAtPoint(final float x, final float y)
    {
        runOnCameraThread("autoFocusAtPoint", new Runnable() {
            private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    // After a tap focus completes, the normal focus mode is restored so continuous
                    // focus resumes where available.
                    Camera.Parameters params = CameraThread.this.camera.getParameters();
                    applyFocusMode(params);
                    CameraThread.this.camera.setParameters(params);
                }
            };

            // Keeps the square inside [-1000, 1000]: a centre of 950 with size 200 gives 800, a
            // centre of -980 gives -1000.
            private int clamp(int touchCoordinateInCameraReper, int focusAreaSize)
            {
                int halfAreaSize = focusAreaSize / 2;
                if (touchCoordinateInCameraReper + halfAreaSize > 1000) {
                    return 1000 - focusAreaSize;
                }
                int result = touchCoordinateInCameraReper - halfAreaSize;
                if (result < -1000) {
                    return -1000;
                }
                return result;
            }

            private Rect focusRect(float xFromTopLeft, float yFromTopLeft)
            {
                int displayWidth = previewFrame.getWidth();
                int displayHeight = previewFrame.getHeight();
                Rect result;
                // Map the point to the camera's [-1000, 1000] coordinate range.
                int xCoordinateInCameraReper = (int) (xFromTopLeft / (float) displayWidth * 2000 - 1000);
                int yCoordinateInCameraReper = (int) (yFromTopLeft / (float) displayHeight * 2000 - 1000);
                // Define a 200 by 200 rectangle around the tap area
                int tapAreaSize = 200;
                int x = clamp(xCoordinateInCameraReper, tapAreaSize);
                int y = clamp(yCoordinateInCameraReper, tapAreaSize);
                result = new Rect(x, y, x + tapAreaSize, y + tapAreaSize);
                return result;
            }

            @Override
            public void run()
            {
                if (camera != null && supportsAutoFocus) {
                    Camera.Parameters params = CameraThread.this.camera.getParameters();
                    // Focus areas are only set when the camera supports them; autofocus is still
                    // triggered either way.
                    if (params.getMaxNumFocusAreas() > 0) {
                        Rect drawingRect = focusRect(x, y);
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        List<Camera.Area> focusAreas = new ArrayList<>(1);
                        // Weight 800 within the platform range of 1 to 1000; only one area is
                        // sent.
                        focusAreas.add(new Camera.Area(drawingRect, 800));
                        params.setFocusAreas(focusAreas);
                        CameraThread.this.camera.setParameters(params);
                    }
                    // Cancelling first stops a running focus cycle so the new request is not
                    // ignored.
                    CameraThread.this.camera.cancelAutoFocus();
                    CameraThread.this.camera.autoFocus(autoFocusCallback);
                }
            }
        });
    }

    /**
     * Height comes before width here, unlike configureSizes.
     */
    public void setAspectRatio(float aspectHeight, float aspectWidth, int aspectScale)
    {
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        this.aspectScale = aspectScale;
    }

    /**
     * Sets the device rotation angle.
     *
     * @param rotation
     *            The rotation angle.
     */
    public void setDeviceRotation(int rotation)
    {
        deviceRotation = rotation;
    }

    /**
     * Sets camera settings and opens the camera. The camera preview must be started later using
     * {@link #updatePreview(SurfaceHolder, int, int, int)}.
     *
     * @param cameraId
     *            The camera ID.
     * @param activity
     *            The activity to be set on the camera.
     */
    public void openCamera2(final int cameraId, final Activity activity)
    {
        final String permission = Manifest.permission.CAMERA;
        // Checked on the calling thread so a missing permission throws to the caller instead of
        // failing on the camera thread.
        if (!AppUtil.permissionGranted(
                activity,
                permission)) {
            throw new SecurityException(String.format(
                    "openCamera() requires %s permission",
                    permission));
        }

        runOnCameraThread("openCamera", new Runnable() {
            @Override
            public void run()
            {
                try {
                    camera = Camera.open(cameraId);
                    camera.setErrorCallback(CameraThread.this);

                    int rotation = activity.getWindowManager()
                            .getDefaultDisplay()
                            .getRotation();
                    applyDisplayOrientation(cameraId, rotation);

                    queryFocusModes();
                } catch (RuntimeException ex) {
                    ex.getMessage();
                }
            }
        });
    }

    /**
     * Sets the surface size.
     *
     * @param size
     *            The size of the surface.
     */
    public void setSurfaceSize(Point size)
    {
        surfaceSize = size;
    }

    /**
     * Sets the picture callback.
     *
     * @param pictureCallback
     *            The callback to use on completion of a picture capture.
     */
    public void setPictureCallback(Camera.PictureCallback pictureCallback)
    {
        this.pictureCallback = pictureCallback;
    }

    public void setPreviewCallback(final Camera.PreviewCallback callback)
    {
        runOnCameraThread("setPreviewCallback", new Runnable() {
            @Override
            public void run()
            {
                // Frames arrive only into buffers added with addCallbackBuffer, which
                // updatePreview does once.
                camera.setPreviewCallbackWithBuffer(callback);
            }
        });
    }

    /**
     * Once the surface and size are known, update the parameters for preview and picture.
     *
     * @param holder
     *            The SurfaceHolder instance.
     * @param format
     *            The format.
     * @param width
     *            The width of the surface.
     * @param height
     *            The height of the surface.
     */
    public void updatePreview(final SurfaceHolder holder,
                              int format, int width, int height)
    {
        runOnCameraThread("updatePreview", new Runnable() {
            private void layoutDisplayFrame(Camera.Parameters params)
            {
                final Point previewSize = new Point(params.getPreviewSize().width, params
                        .getPreviewSize().height);
                // Layout changes must happen on the main thread; the preview size is copied first
                // so the main thread does not read camera parameters.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run()
                    {
                        final Point dim = CameraHandler.computeScreenSize(surfaceSize, deviceRotation,
                                previewSize);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewFrame
                                .getLayoutParams();
                        layoutParams.width = dim.x;
                        layoutParams.height = dim.y;
                        layoutParams.gravity = Gravity.CENTER;
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            String.format(
                                    "displayFrame.setLayoutParams: w=%d h=%d "
                                            + "(was w=%d h=%d)",
                                    layoutParams.width, layoutParams.height,
                                    previewFrame.getWidth(),
                                    previewFrame.getHeight());
                        }
                        // Layout params are only set again when something changed, to avoid
                        // another layout pass.
                        if (layoutParams.width != previewFrame.getWidth()
                                || layoutParams.height != previewFrame.getHeight()
                                || layoutParams.gravity != previewFrame
                                .getForegroundGravity()) {
                            previewFrame.setLayoutParams(layoutParams);
                        }
                    }
                });
            }

            @Override
            public void run()
            {
                if (camera != null) {

                    Camera.Parameters params = camera.getParameters();
                    applyPreviewSettings(params);
                    // Picture sizes are chosen after the preview settings, then the preview size
                    // is overwritten to match the picture aspect ratio.
                    applyPictureSettings(params);
                    layoutDisplayFrame(params);
                    
                    // apply Focus mode to parameters
                    applyFocusMode(params);

                    // The torch state is set again because new parameters would otherwise reset it
                    // to off.
                    params.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

                    camera.setParameters(params);

                    try {
                        camera.addCallbackBuffer(createPreviewBuffer(params));
                        camera.startPreview();
                    } catch (Exception t) {
                        // If the preview fails to start, the camera is released and later
                        // operations that check for null are skipped.
                        camera.release();
                        camera = null;
                    }
                }
            }
        });
    }

    /**
     * Sets the frame layout for the camera preview.
     *
     * @param layout
     *            The {@link FrameLayout}.
     * @param holder
     *            The {@link SurfaceHolder}.
     *
     */
    public void setPreview(final FrameLayout layout,
                           final SurfaceHolder holder)
    {
        // Assigned at once as well, so focus taps and layout work even before the posted task
        // runs.
        previewFrame = layout;
        runOnCameraThread("setPreview", new Runnable() {
            @Override
            public void run()
            {
                if (camera != null) {
                    try {
                        previewFrame = layout;
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }
        });
    }

    /**
     * Sets the camera shutter callback.
     *
     * @param shutterListener
     *            The shutter callback.
     */
    public void setShutterListener(CaptureServiceShutterListener shutterListener)
    {
        this.shutterListener = shutterListener;
    }

    /**
     * Enables picture cancellation: when enabled, taking a picture only notifies the
     * shutter listener of the cancellation unless the result display is skipped.
     *
     * @param pictureCancelEnabled
     *            true for enabling picture cancellation.
     */
    public void setPictureCancelEnabled(boolean pictureCancelEnabled)
    {
        this.pictureCancelEnabled = pictureCancelEnabled;
    }

    void setAutoFocusEnabled(boolean autoFocusEnabled)
    {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    /**
     * @return the autoFocusEnabled
     */
    boolean isAutoFocusEnabled()
    {
        return autoFocusEnabled;
    }

    void setContinuousFocusEnabled(boolean continuousFocusEnabled)
    {
        this.continuousFocusEnabled = continuousFocusEnabled;
    }

    boolean canAutoFocus()
    {
        return supportsAutoFocus && autoFocusEnabled;
    }

    /**
     * @param on true to switch the torch on, false to switch it off
     */
    public void setTorchEnabled(final boolean on)
    {
        runOnCameraThread("setTorchLight", new Runnable() {
            @Override
            public void run()
            {
                CameraThread.this.torchOn = on;
                Camera.Parameters params = camera.getParameters();
                // A null flash mode means the camera has no flash, so the torch request is only
                // recorded.
                if (params.getFlashMode() != null) {
                    params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                }
            }
        });
    }

    /**
     * @return the continuousFocusEnabled
     */
    boolean isContinuousFocusEnabled()
    {
        return continuousFocusEnabled;
    }

    /**
     * Releases the camera.
     */
    public void releaseCamera()
    {
        runOnCameraThread("releaseCamera", new Runnable() {
            @Override
            public void run()
            {
                if (camera != null) {
                    try {
                        cancelPendingAutoFocus();
                        camera.setPreviewDisplay(null);
                        camera.setPreviewCallbackWithBuffer(null);
                        camera.release();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
                // Quitting the looper ends run(), so later runOnCameraThread calls from other
                // threads are dropped.
                running = false;
                getLooper().quit();
                camera = null;
            }
        });
        // Blocks the caller, polling every 100 ms, until the camera thread has cleared the camera;
        // there is no timeout.
        while (camera != null) {
            try {
                // Wait for the camera to be released
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a picture. This method will initiate an autofocus and take a
     * picture if autofocus is enabled. If disabled, this method will directly
     * take a picture.
     *
     * @param skipPictureDisplay Value passed through to the CaptureServiceShutterListener indicating whether any result display should
     *                           be skipped. A value of true is ignored if picture cancellation is disabled via {@link #setPictureCancelEnabled(boolean)}.
     */
    public void takePicture(final boolean skipPictureDisplay)
    {
        runOnCameraThread("takePicture", new Runnable() {
            private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    try {
                        // The flag keeps repeated focus callbacks from capturing twice; it stays
                        // set until resetTakingPicture is called.
                        if (!takingPicture) {
                            takingPicture = true;
                            capturePicture();
                            CameraThread.this.camera.autoFocus(null);
                        }
                    } catch (Exception e) {
                        takingPicture = false;
                        e.getMessage();
                    }
                }
            };

            private void capturePicture()
            {
                // With cancellation on, only a request with skipPictureDisplay set actually
                // captures.
                if (pictureCancelEnabled && !skipPictureDisplay) {
                    shutterListener.onTakePictureCancelled();
                } else {
                    // Take the picture and hand it to the picture callback.
                    camera.takePicture(shutterListener, null, pictureCallback);
                }
            }

            @Override
            public void run()
            {
                if (canAutoFocus()) {
                    // As a one-shot, let's trigger autofocus first and
                    // only take picture as the callback
                    camera.autoFocus(autoFocusCallback);
                } else {
                    capturePicture();
                }
            }
        });
    }

    /**
     * Sets the picture-taking flag to false.
     */
    public void resetTakingPicture()
    {
        takingPicture = false;
    }

    /**
     * Resumes the preview.
     */
    public void resumeCamera()
    {
        runOnCameraThread("resumeCamera", new Runnable() {
            @Override
            public void run()
            {
                camera.startPreview();
                // Reapply the focus mode after restarting the preview.
                Camera.Parameters params = camera.getParameters();
                applyFocusMode(params);
                camera.setParameters(params);
            }
        });
    }

    /**
     * Stops the preview.
     */
    public void stopPreview()
    {
        // Runs on the calling thread, before the stop is posted to the camera thread.
        cancelPendingAutoFocus();

        runOnCameraThread("stopPreview", new Runnable() {
            @Override
            public void run()
            {
                camera.stopPreview();
            }
        });
    }

    /**
     * Waits until the thread is ready.
     */
    public void waitUntilReady()
    {
        readyCondition.block();
    }

    /** {@inheritDoc} */
    @Override
    public void onError(int error, Camera camera)
    {
        String.format("onError: Camera reports error %d", error);
    }

    /** {@inheritDoc} */
    @Override
    public void run()
    {
        Looper.prepare();

        looper = Looper.myLooper();
        running = true;
        readyCondition.open();
        // An exception thrown by a posted task restarts the loop rather than ending the thread; a
        // normal quit breaks out.
        while (running) {
            try {
                Looper.loop();
                break;
            } catch (Exception e) {
            }
        }
        running = false;
    }

    /** {@inheritDoc} */
    @Override
    public void start()
    {
        super.start();
        // Returns only once the looper exists, so the handler posting in runOnCameraThread works
        // immediately after start().
        waitUntilReady();
    }
}
