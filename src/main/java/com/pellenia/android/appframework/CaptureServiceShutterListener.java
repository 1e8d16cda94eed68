package com.pellenia.android.appframework;

import android.hardware.Camera;

/**
 * The camera's shutter callback, told as well when a picture that was asked for is not taken.
 */
public interface CaptureServiceShutterListener extends Camera.ShutterCallback {

    void onTakePictureCancelled();
}
