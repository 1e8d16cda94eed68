package com.pellenia.android.appframework;

/**
 * This interface receives the detection results and the Autopilot progress of a
 * {@link CaptureService} while the camera preview is running.
 */
public interface CaptureServiceUpdateListener {
  /**
   * Called on the main thread; the picture is triggered when currentProgress reaches goal.
   */
  public abstract void onAutoTriggerProgressUpdate(int currentProgress, int goal);
  /**
   * Called on the main thread with the rotation already applied to the points.
   */
  public abstract void onResultAvailable(CaptureService captureService, DetectionResult result);
}
