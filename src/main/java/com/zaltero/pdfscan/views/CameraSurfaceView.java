/*
 * Ties camera preview to the surface lifecycle. surfaceCreated opens camera 0, binds the preview
 * to the parent FrameLayout and the holder, sets focus behavior and connects the CaptureService to
 * the stored listeners before starting its processing thread. surfaceChanged forwards size
 * changes, and surfaceDestroyed stops the preview, releases the camera and ends the thread.
 * Listener setters take effect only if called before the surface is created, since they are passed
 * on only there.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;

import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.R;
import com.pellenia.android.appframework.CameraHandler;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;
import com.microsoft.intune.mam.client.widget.MAMSurfaceView;

/**
 * Class implementing a custom SurfaceView for camera preview.
 */
public class CameraSurfaceView
                              extends MAMSurfaceView
                              implements SurfaceHolder.Callback, OnTouchListener {
    // Camera specific objects
    private CameraHandler cameraHandler;
    /**
     * Created once per view with the border model path, and kept across surface recreation while
     * the camera handler is replaced each time.
     */
    private final CaptureService captureService;

    private SurfaceHolder surfaceHolder;

    // Callback objects from activity
    private CaptureServiceResultListener resultListener;
    /**
     * Held here and passed to the camera and service only in surfaceCreated, so later changes do
     * not reach a running service.
     */
    private CaptureServiceUpdateListener updateListener;
    private CaptureServiceShutterListener shutterListener;

    public CameraSurfaceView(Context context) {
        super(context);
        this.captureService = new CaptureService(context);
        this.captureService.setBorderDetectModelPath(PDFScanManager.instance().getBorderDetectModelPath());
        initSurfaceHolder(context);
    }

    public CameraSurfaceView(Context context, AttributeSet set) {
        super(context, set);
        this.captureService = new CaptureService(context);
        this.captureService.setBorderDetectModelPath(PDFScanManager.instance().getBorderDetectModelPath());
        initSurfaceHolder(context);
    }
        
    /**
     * Reads the resource's raw data as a float through TypedValue.getFloat after resolving
     * references, so no density scaling is applied.
     */
    private float readFloatResource(Resources res, int id) {
	    TypedValue value = new TypedValue();
	    res.getValue(id, value, true);
	    return value.getFloat();
	}
    
    private void initSurfaceHolder(Context context) {
        this.surfaceHolder = this.getHolder();
        // Registering this view as the callback lets surface creation and destruction drive
        // opening and releasing the camera.
        this.surfaceHolder.addCallback(this);
    }

    public com.pellenia.android.appframework.CameraHandler getCameraHandler()
    {
        return this.cameraHandler;
    }

    public com.pellenia.android.appframework.CaptureService getCaptureService() {
        return this.captureService;
    }

    // On touch action on preview, focus on point
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handler is null until a surface is created and after a failed setup, so touches then
        // do nothing.
        if(null != cameraHandler)
            cameraHandler.autoFocusAtPoint(event.getX(), event.getY());
        
        // Touches are always consumed, even when no camera is open.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCaptureServiceResultListener(CaptureServiceResultListener listener) {
        resultListener = listener;
    }

	public void setCaptureServiceUpdateListener(CaptureServiceUpdateListener listener) {
		updateListener = listener;
	}

	public void setShutterCallback(CaptureServiceShutterListener listener) {
        shutterListener = listener;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	// If surfaceCreated failed, cameraHandler is null, because the catch block releases and
    	// clears it.
    	if (null != cameraHandler)
    	    cameraHandler.updatePreview(holder, format, w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview setup needs the parent as a FrameLayout, so any other parent fails here
        // before the camera is touched.
        if (!(getParent() instanceof FrameLayout)) {
            throw new RuntimeException("ParentView must be FrameLayout!");
        }

        try {
	        cameraHandler = new CameraHandler();
	        // Open camera 0
	        cameraHandler.open(0, (Activity)getContext());
	        
	        // Set preview for parent view and surface
	        cameraHandler.setPreview((FrameLayout)this.getParent(), holder);
	        // Set shutter listener
	        cameraHandler.setShutterCallback(shutterListener);
	        // Use continous auto focus
	        cameraHandler.setContinouousAutoFocus(true);
	        // No autofocus before taking a picture
	        cameraHandler.setAutoFocusBeforeTakingPicture(false);

	        // The shake threshold is set before the thread starts so the first frames already use
	        // it.
	        captureService.setShakeThreshold(readFloatResource(getResources(), R.dimen.scanner_motion_detection_acceleration_limit));
	        captureService.setCamera(getContext(), cameraHandler);
	        captureService.setCaptureServiceResultListener(resultListener);
			captureService.setCaptureServiceUpdateListener(updateListener);
	        // Started last, after the camera and both listeners are attached.
	        captureService.startPreviewProcessorThread();
	        
	        // Tap-to-focus is attached only after a fully successful setup.
	        this.setOnTouchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the camera is released and the handler cleared, which keeps the null
            // checks in the other callbacks meaningful.
            cameraHandler.release();
            cameraHandler = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Any exception from stopping, including one caused by a null handler, is printed, and
            // release still runs in finally.
            cameraHandler.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cameraHandler)
                cameraHandler.release();
        }
        // The processing thread is ended after the camera has been released.
        captureService.terminatePreviewProcessorThread();
    }
}
