/*
 * Hosts the camera preview and ties one camera session to each lifetime of the drawing surface.
 * When the surface is created it opens the back camera, attaches the preview to the parent layout,
 * passes on the stored listeners and starts the capture service's preview processing thread. When
 * the surface is destroyed it stops that thread, stops the preview and releases the camera.
 * Listeners must be set before the surface is created, because they are handed over only then. The
 * capture service is created once per view and outlives each camera session.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera.CameraInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pellenia.android.appframework.CameraHandler;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private final static String TAG = CameraSurfaceView.class.getSimpleName();

    private final CaptureService captureService;
    private SurfaceHolder surfaceHolder;
    private CameraHandler cameraHandler;
    private CaptureServiceShutterListener shutterListener;
    private CaptureServiceResultListener resultListener;
    private CaptureServiceUpdateListener updateListener;

    public CameraSurfaceView(Context context) {
        super(context);
        captureService = new CaptureService(context);
        initHolder(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureService = new CaptureService(context);
        initHolder(context);
    }

    /**
     * Registering the callback ties camera setup and teardown to the surface lifecycle.
     */
    private void initHolder(Context context) {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraHandler = new CameraHandler();
            // Requires the context to be an Activity and, on the next line, the parent to be a
            // FrameLayout; a failed cast ends in the catch block below.
            cameraHandler.open(CameraInfo.CAMERA_FACING_BACK, (Activity) getContext());
            cameraHandler.setPreview((FrameLayout) getParent(), holder);
            cameraHandler.setShutterCallback(shutterListener);
            cameraHandler.setContinouousAutoFocus(true);
            cameraHandler.setAutoFocusBeforeTakingPicture(false);
            captureService.setShakeThreshold(readFloatResource(getResources(), 2131296389));
            captureService.setCamera(getContext(), cameraHandler);
            captureService.setCaptureServiceResultListener(resultListener);
            captureService.setCaptureServiceUpdateListener(updateListener);
            // The processing thread starts only after the camera and listeners are attached to the
            // service, and the touch listener is added last, so tap-to-focus works only after a
            // setup that fully succeeded.
            captureService.startPreviewProcessorThread();
            setOnTouchListener(this);

        } catch (Exception e) {
            Log.e(TAG, "Camera setup failed", e);
            // If the CameraHandler constructor itself throws, cameraHandler is null here.
            if (cameraHandler != null) {
                cameraHandler.release();
                cameraHandler = null;
            }
        }
    }

    // Reads a float value resource
    private float readFloatResource(Resources res, int resId) {
        TypedValue outValue = new TypedValue();
        // Passing true resolves resource references; getFloat reinterprets the raw data as a
        // float, so the resource must be a float value.
        res.getValue(resId, outValue, true);
        return outValue.getFloat();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // cameraHandler is null after a failed setup or after the surface was destroyed, and
        // preview updates are skipped in that case.
        if (cameraHandler != null) {
            cameraHandler.updatePreview(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraHandler == null) {
            return;
        }
        // The processing thread is stopped before the preview; the finally block releases the
        // camera even if either step throws.
        try {
            captureService.terminatePreviewProcessorThread();
            cameraHandler.stopPreview();
        } finally {
            cameraHandler.release();
            cameraHandler = null;
        }

    }

    public void setShutterListener(CaptureServiceShutterListener shutterListener) {
        this.shutterListener = shutterListener;
    }

    public void setResultListener(CaptureServiceResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setUpdateListener(CaptureServiceUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public CaptureService getCaptureService() {
        return captureService;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sends the touch's view coordinates to autofocus; returning true consumes every touch
        // event, even when no camera is open.
        if (cameraHandler != null) {
            cameraHandler.autoFocusAtPoint(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
