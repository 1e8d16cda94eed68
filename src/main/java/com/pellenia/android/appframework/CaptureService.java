package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.paddle.lite.detect.PDTestActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

/**
 * This class uses the camera callbacks to perform the automatic document detection and capture.
 * <p>
 * The camera
 * {@link android.hardware.Camera.PreviewCallback preview callback} and
 * {@link android.hardware.Camera.PictureCallback picture callback} will be registered when
 * a camera is set for this capture service.
 * </p>
 */
public class CaptureService implements Camera.PreviewCallback, Camera.PictureCallback,
    MotionSensorListener.MovementListener, LightSensorListener.LightConditionListener, Closeable {
  // ---------------------------------------------------------------------------------------------
  // Constants
  // ---------------------------------------------------------------------------------------------
  /** The tag used for Android log messages. */
  private static final String TAG = CaptureService.class.getSimpleName();

  // ---------------------------------------------------------------------------------------------
  // Private fields
  // ---------------------------------------------------------------------------------------------
  private Context context;
  /**
   * Receives each detection result and the Autopilot progress, always posted to the main looper.
   */
  private CaptureServiceUpdateListener updateListener;
  /**
   * Receives the taken picture; when null, onPictureTaken skips decoding and detection.
   */
  private CaptureServiceResultListener resultListener;
  private CameraHandler cameraHandler;
  // Identifier of the native counterpart; -1 once the native part has been released.
  private int mNativeId;
  private MotionSensorListener movementDetector;
  private LightSensorListener lightDetector;
  /**
   * Compared against the sum of acceleration, accelerationZ and velocity; above it, movement is
   * detected.
   */
  private float shakeThreshold;
  /**
   * Lux below this counts as too dark; the constructor sets 10.
   */
  private int lightThreshold;
  private boolean movementDetected;
  private boolean tooDark;

  /**
   * Determines whether the CaptureService uses the Autopilot mode, in which a picture is
   * triggered automatically.
   */
  private boolean autoTriggerEnabled;

  /**
   * The camera preview frames captured by
   * {@link #onPreviewFrame(byte[], android.hardware.Camera)} land in this buffer
   * which is processed in the {@link #previewThread}.
   */
  private byte[] previewData;
  /**
   * The camera object capturing the preview frames which will be stored in {@link #previewData}.
   * <p>
   * The buffer is handed back to this camera as callback buffer after processing.
   * </p>
   */
  private Camera previewCamera;
  /**
   * Opened by onPreviewFrame and closed by the worker after waking, so each frame wakes the worker
   * at most once.
   */
  private ConditionVariable previewReady;
  private Thread previewThread;
  private boolean previewRunning;

  /** The path to the border detection model or null if only the native detection is used. */
  private String borderModelPath;

  /**
   * Guards against a second picture while one is in flight; set by manuallyTakePicture and
   * jni_AutoTrigger, cleared by resetTakingPicture.
   */
  private Boolean takingPicture = false;
  /**
   * Starts as false, the value of takingPicture at initialisation; setCamera passes it on to a new
   * camera handler.
   */
  private Boolean torchEnabled = takingPicture;

  // ---------------------------------------------------------------------------------------------
  // Public construction and finalization
  // ---------------------------------------------------------------------------------------------
  public CaptureService(Context context) {
    Log.isLoggable(TAG, Log.DEBUG);

    // Construction fails with a RuntimeException when the license check fails, before any native
    // id is taken.
    if (!AppFrameworkSDK.isLicenseValid()) {
      throw new RuntimeException("Invalid license!");
    }

    this.context = context;
    // Reserves the id the native side uses to find its counterpart of this object.
    mNativeId = JniService.nextId();
    shakeThreshold = 0.3f;
    lightThreshold = 10;
    movementDetected = false;
    tooDark = false;
  }

  @Override
  public void finalize() throws Throwable {
    Log.isLoggable(TAG, Log.DEBUG);

    // Any error from close() is swallowed so that super.finalize() still runs.
    try {
      close();
    } catch (Throwable e) {
      // Errors while releasing are ignored.
    }
    super.finalize();
  }

  @Override
  public void close() {
    // Repeated calls are no-ops once the id is -1.
    if (mNativeId >= 0) {
      // Detaching the callbacks first stops the camera from calling into this object after its
      // native part is removed.
      if (null != cameraHandler) {
        cameraHandler.setPreviewCallback(null);
        cameraHandler.setJpegPictureCallback(null);
      }

      removeNativeCaptureService();
      mNativeId = -1;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Mark that no picture is being taken anymore, so that a new one can be triggered.
   */
  public void resetTakingPicture() {
    Log.isLoggable(TAG, Log.DEBUG);

    // This locks on the Boolean object, not on this as manuallyTakePicture and jni_AutoTrigger do.
    synchronized (takingPicture) {
      takingPicture = false;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Public configuration
  // ---------------------------------------------------------------------------------------------

  /**
   * Provide the path to a model file for the border detection.
   *
   * @param borderModelPath a path to a model file for more accurate border detection.
   */
  public void setBorderDetectModelPath(String borderModelPath) {
    this.borderModelPath = borderModelPath;
  }

  /**
   * Registers this service as preview and JPEG callback, creates the motion and light sensor
   * listeners, and passes torch state, orientation and window size on. The context is cast to
   * Activity, so it must be one.
   */
  public void setCamera(Context context, CameraHandler cameraHandler) {

    Log.isLoggable(TAG, Log.DEBUG);

    this.cameraHandler = cameraHandler;

    this.cameraHandler.setPreviewCallback(this);
    this.cameraHandler.setJpegPictureCallback(this);

    movementDetector = new MotionSensorListener(context, 0);
    movementDetector.setMovementListener(this);

    lightDetector = new LightSensorListener(context, 0);
    lightDetector.setLightListener(this);

    // Applies a torch state set through setTorchLight before the camera was attached.
    cameraHandler.setTorchLight(torchEnabled);

    Configuration configuration = context.getResources().getConfiguration();
    int orientationMode = configuration.orientation;
    cameraHandler.setOrientationMode(orientationMode);

    Point windowSize = new Point();
    ((Activity)context).getWindowManager().getDefaultDisplay().getSize(windowSize);
    cameraHandler.setWindowSize(windowSize);
  }

  public void setCaptureServiceResultListener(CaptureServiceResultListener captureServiceResultListener) {
    Log.isLoggable(TAG, Log.DEBUG);

    this.resultListener = captureServiceResultListener;
  }

  public void setCaptureServiceUpdateListener(CaptureServiceUpdateListener captureServiceUpdateListener) {
    Log.isLoggable(TAG, Log.DEBUG);

    this.updateListener = captureServiceUpdateListener;

  }

  // ---------------------------------------------------------------------------------------------
  // Public native methods for use in Autopilot
  // ---------------------------------------------------------------------------------------------

  /**
   * Enable or disable the Autopilot mode.
   * @param enabled true to enable Autopilot mode
   */
  public void enableAutoTrigger(boolean enabled) {
    Log.isLoggable(TAG, Log.DEBUG);

    // The Java flag is kept because updateAutoTrigger re-enables native Autopilot only while it is
    // set.
    autoTriggerEnabled = enabled;
    enableAutoTrigger_native(enabled);
  }

  // ---------------------------------------------------------------------------------------------
  // Public methods forwarded to Camera
  // ---------------------------------------------------------------------------------------------
  public float getShakeThreshold() {
    Log.isLoggable(TAG, Log.DEBUG);

    return shakeThreshold;
  }

  /**
   * Trigger a picture, unless one is already being taken.
   */
  public void manuallyTakePicture() {
    Log.isLoggable(TAG, Log.DEBUG);

    // Checks and sets takingPicture together, so a manual and an automatic trigger cannot both
    // start a picture.
    synchronized (this) {
      if (takingPicture)
        return;
      takingPicture = true;
    }

    cameraHandler.manuallyTakePicture(true);
  }

  public void setShakeThreshold(float newThreshold) {
    Log.isLoggable(TAG, Log.DEBUG);

    shakeThreshold = newThreshold;
  }

  public void setTorchLight(boolean enabled) {
    Log.isLoggable(TAG, Log.DEBUG);

    torchEnabled = enabled;
    // Without a camera the state is only stored; setCamera applies it later.
    if (null != cameraHandler) {
      cameraHandler.setTorchLight(enabled);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Public methods for the feed of the preview data
  // ---------------------------------------------------------------------------------------------

  /**
   * Create a thread {@link #previewThread} which processes each frame's data in {@link #previewData}.
   */
  public void startPreviewProcessorThread() {
    Log.isLoggable(TAG, Log.DEBUG);

    // The worker waits for a frame, runs the detection, posts the result and hands the buffer back
    // to the camera.
    previewThread = new Thread(
        new Runnable() {
          @Override
          public void run() {
            while(previewRunning) {
              previewReady.block();
              // Re-arming right after waking means a frame arriving during processing wakes the
              // next loop.
              previewReady.close();

              // The frame is taken into locals and the field cleared, so a frame arriving during
              // processing is kept for the next loop and the same frame is not processed twice.
              final byte[] data = previewData;
              final Camera camera = previewCamera;
              previewData = null;
              if (null != data && null != camera) {
                int rotation = cameraHandler.getRotation();
                DetectionResult result = null;
                if (null != borderModelPath) {
                  // A border model path selects the model-based detection on a JPEG re-encoding of
                  // the frame.
                  result = detectFromYuvFrame(data, camera, rotation);
                } else {
                  result = detectFromPreview(data, camera);
                  try {
                    // The native detection path is throttled to at most about two frames per
                    // second.
                    Thread.sleep(500);
                  } catch (InterruptedException e) {
                    // Don't care
                  }
                }
                notifyResult(result);
                // The buffer goes back to the camera for the next frame.
                returnCallbackBuffer(data, camera);
              }
            }
          }
        });
    previewThread.setName("PreviewProcessorThread");

    // previewRunning and previewReady are set before start() so that the loop sees them on its
    // first pass.
    previewRunning = true;
    previewReady = new ConditionVariable();
    previewReady.close();

    previewThread.start();
  }

  /**
   * Turn off the preview processing thread.<br>
   */
  public void terminatePreviewProcessorThread() {
    Log.isLoggable(TAG, Log.DEBUG);

    // Must follow setCamera, which creates the sensor listeners; otherwise this throws a
    // NullPointerException.
    movementDetector.unregister();
    movementDetector = null;
    lightDetector.unregister();
    lightDetector = null;
    previewRunning = false;
    // Opening wakes a worker blocked in block() so that it can see previewRunning is false and
    // leave the loop.
    previewReady.open();

    // Polls every 100 ms until the worker has ended, so no frame is still being processed when
    // this returns.
    while (previewThread.isAlive()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    previewThread = null;
  }

  // ---------------------------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Run the native border detection on a camera preview frame.
   *
   * @param data the data of the preview frame
   * @param camera the camera that delivered this preview frame
   */
  private DetectionResult detectFromPreview(byte[] data, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    DetectionResult result = null;

    // border detection on the current resolution
    result = processFrameNative(data, size.width, size.height, 1);

    return result;
  }

  private DetectionResult detectFromYuvFrame(byte[] data, Camera camera, int rotation) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    int width = size.width;
    int height = size.height;

    // NV21 is the default preview format of android.hardware.Camera; re-encoding it at quality 100
    // gives a Bitmap for the model.
    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, output);
    data = output.toByteArray();
    Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
    return detectWithRotation(frame, rotation);
  }

  private DetectionResult detectWithRotation(Bitmap birmap, int rotation) {
    DetectionResult result = null;
    // Serialises model detection between the preview thread and onPictureTaken.
    synchronized (this) {
      writeDebugImageToFile(birmap);
      // Only a 90 degree rotation is turned upright before detection; other angles are detected as
      // delivered.
      if  (rotation == 90 ){
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        birmap = Bitmap.createBitmap(birmap, 0, 0, birmap.getWidth(), birmap.getHeight(), matrix, true);
      }

      Bitmap borderBitmap = PDTestActivity.detectBorder(context, birmap, borderModelPath);
      result = processFrameWithModelNative(birmap, borderBitmap);

      if (rotation == 90) {
        // For example, with a 480x640 upright result, a point (100, 50) maps back to (50, 640 -
        // 100 = 540) in the 640x480 frame, with the corner order shifted by one.
        PointF[] rotatedPoints = result.getPoints(result.getImageWidth(), result.getImageHeight());
        PointF[] points = result.getPoints(result.getImageWidth(), result.getImageHeight());
        // The stored width and height are swapped back to the frame's unrotated size.
        int oldWidth = result.getImageHeight();
        int oldHeight = result.getImageWidth();
        // The index (i+1)%4 assumes exactly four corner points.
        for ( int i = 0 ; i < rotatedPoints.length ; i ++){
          rotatedPoints[i] = new PointF(points[(i+1)%4].y,
                  oldHeight - points[(i+1)%4].x);
        }
        result.setPoints(rotatedPoints);
        result.setImageWidth(oldWidth);
        result.setImageHeight(oldHeight);
      }

    }

    return result;
  }

  private void notifyResult(final DetectionResult result) {
    final CaptureServiceUpdateListener listener = updateListener;
    final CameraHandler cameraHandler = this.cameraHandler;

    // A missing result, listener or camera drops the frame without notifying anyone.
    if (null != result && null != listener && null != cameraHandler) {
      // The rotation is read on the worker thread, before posting, and applied on the main thread.
      final int rotation = cameraHandler.getRotation();
      new Handler(Looper.getMainLooper()).post(
          new Runnable() {
            @Override
            public void run() {
              // Rotation and the too-dark flag are applied on the main thread just before the
              // listener is called.
              applyRotation(result, rotation);
              result.setTooDark(tooDark);
              listener.onResultAvailable(CaptureService.this, result);
            }
          });
    }
  }

  private void applyRotation(DetectionResult result, int rotation) {
    // Invalid results keep their points untouched.
    if (null == result || !result.isValid()) {
      return;
    }

    if (rotation == 90 ) {
      rotatePoints90(result);
      return;
    }

    // 180 degrees leaves the points unchanged.
    if (rotation == 180 ) {

      return;
    }

    if (rotation == 270 ){
      rotatePoints270(result);
      return;
    }
  }

  private void returnCallbackBuffer(byte[] data, Camera camera) {
    if (null != camera) {
      try {
        camera.addCallbackBuffer(data);
      } catch (Exception ex) {
        // Don't care
      }
    }
  }

  private boolean isNativeReleased() {
    // True only when close() has set the id to -1.
    return !(mNativeId != -1);
  }

  private void updateAutoTrigger() {
    // Cancels a pending capture while the device moves or the scene is too dark.
    cameraHandler.cancelTakePicture(movementDetected || tooDark);

    // Native Autopilot is paused under bad conditions and resumed when they clear, only if the
    // user enabled it.
    if (movementDetected || tooDark) {
      if (autoTriggerEnabled) {
        enableAutoTrigger_native(false);
      }
    } else {
      if (autoTriggerEnabled) {
        enableAutoTrigger_native(true);
      }
    }
  }

  private void rotatePoints270(DetectionResult result) {

    // Points are first scaled with width and height swapped, then rotated back into the original
    // height range.
    PointF[] rotatedPoints = result.getPoints(result.getImageHeight(), result.getImageWidth());

    for (int i = 0; i < rotatedPoints.length; ++i) {
      rotatedPoints[i] = new PointF(rotatedPoints[i].y,
          result.getImageHeight() - rotatedPoints[i].x);
    }
    result.setPoints(rotatedPoints);
  }

  private void rotatePoints90(DetectionResult result) {
    // For example, a 640x480 result turns point (100, 50) into (640 - 50 = 590, 100).
    PointF[] rotatedPoints = result.getPoints(result.getImageHeight(), result.getImageWidth());
    for (int i = 0 ; i < rotatedPoints.length ; i++) {
      rotatedPoints[i] = new PointF(result.getImageWidth() - rotatedPoints[i].y, rotatedPoints[i].x);
    }

    result.setPoints(rotatedPoints);
  }

  // ---------------------------------------------------------------------------------------------
  // Private native methods
  // ---------------------------------------------------------------------------------------------
  private native void removeNativeCaptureService();

  // ---------------------------------------------------------------------------------------------
  // Private native methods for Autopilot mode
  // ---------------------------------------------------------------------------------------------
  private native void enableAutoTrigger_native(boolean enabled);

  // ---------------------------------------------------------------------------------------------
  // Interfaces to JNI
  // ---------------------------------------------------------------------------------------------
  private native DetectionResult processBitmap_native(Bitmap bitmap, int rotation);
  private native DetectionResult processFrameWithModelNative(Bitmap frame, Bitmap borderBitmap);
  private native DetectionResult writeDebugImageToFile(Bitmap bitmap);

  public static native String processFrameWithModelNativeTest(Bitmap frame, Bitmap borderBitmap);

  private native DetectionResult processFrameNative(byte[] frame, int width, int height, int id);

  /**
   * Called from native code to pass the Autopilot progress on to
   * {@code onAutoTriggerProgressUpdate} of the update listener.
   * @param update the current progress
   * @param goal the progress at which the picture is triggered
   */
  private void jni_UpdateAutoTriggerProgress(final int update, final int goal) {
    // The listener is read once so that a concurrent change cannot null it between the check and
    // the post.
    final CaptureServiceUpdateListener listener = updateListener;
    if (null != listener) {
      new Handler(Looper.getMainLooper()).post(
          new Runnable() {
            @Override
            public void run() {
              listener.onAutoTriggerProgressUpdate(update, goal);
            }
          });
    }
  }

  /**
   * Trigger a camera picture from Autopilot.
   */
  private void jni_AutoTrigger() {
    // Shares the takingPicture check with manuallyTakePicture, so Autopilot never starts a second
    // picture.
    synchronized (this) {
      if(takingPicture)
        return;
      takingPicture = true;
    }

    Log.isLoggable(TAG, Log.DEBUG);

    cameraHandler.manuallyTakePicture(false);
  }

  // ---------------------------------------------------------------------------------------------
  // Interface overrides
  // ---------------------------------------------------------------------------------------------

  @Override
  @Deprecated
  public void onPreviewFrame(byte[] bytes, Camera camera) {
      // A frame arriving before the previous one is processed replaces it. previewReady must
      // exist, so startPreviewProcessorThread has to run first.
      previewData = bytes;
      previewCamera = camera;
      previewReady.open();
  }

  @Override
  @Deprecated
  public void onPictureTaken(byte[] data, Camera camera) {
    try {
      Log.isLoggable(TAG, Log.DEBUG);

      // The preview resumes only while the native part is live.
      if (!isNativeReleased()) {
        cameraHandler.resume();
      }

      final CaptureServiceResultListener listener = resultListener;
      if (null != listener) {
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);

        DetectionResult result = null;
        int rotation = cameraHandler.getRotation();
        // Without a model path the native bitmap detection takes the rotation itself; otherwise
        // detectWithRotation handles only 90 degrees.
        result = (null == borderModelPath) ? processBitmap_native(frame, rotation) :
            detectWithRotation(frame, rotation);


        final BitmapWithMetadata map = new BitmapWithMetadata();
        map.setRotation(rotation);
        map.setBitmap(frame);

        // The result may be null; the listener gets it as is.
        final DetectionResult copyMaybe = result;
        new Handler(Looper.getMainLooper()).post(
            new Runnable() {
              @Override
              public void run() {
                listener.onImageTaken(map, copyMaybe);
              }
            });
      }
    } finally {
      // Runs even when decoding or detection throws, so the camera handler can take another
      // picture.
      cameraHandler.resetTakePicture();
    }
  }

  @Override
  @Deprecated
  public void detectedLightConditionChange(float lux) {
    // For example, with the threshold at 10, a reading of 9.5 lux counts as too dark.
    tooDark = (lux < lightThreshold);
    updateAutoTrigger();
  }

  @Override
  @Deprecated
  public void detectedMovementChange(float acceleration, float accelerationZ, float velocity) {
    // For example, with the default threshold of 0.3, readings of 0.1 + 0.1 + 0.15 = 0.35 count as
    // movement.
    movementDetected = (acceleration + accelerationZ + velocity > shakeThreshold);
    updateAutoTrigger();
  }
}
