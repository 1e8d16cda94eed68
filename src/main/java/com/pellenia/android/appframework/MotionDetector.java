/*
 * Registers with the default accelerometer on construction. For each reading after the first, it
 * reports the absolute per-axis change from the previous reading to one listener until destroy
 * unregisters it.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class MotionDetector implements SensorEventListener {

    interface MotionDetectorListener {
        void detectedMovementChange(float deltaX, float deltaY, float deltaZ);
    }

    /**
     * Previous reading on each axis, meaningful only once mInitialized is true.
     */
    private float last_x;
    private float last_y;
    private float last_z;
    private boolean mInitialized;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private MotionDetectorListener listener;

    public MotionDetector(Context context, int interval) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, interval);
    }

    /**
     * Keeps one listener; later calls replace it, and readings before the first call still update
     * the stored baseline.
     */
    public void addListener(MotionDetectorListener listener) {
        this.listener = listener;
    }

    public void destroy()
    {
        mSensorManager.unregisterListener(this, mSensor);
        listener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // accuracy changes are ignored
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The first event only sets the baseline and reports nothing, because there is no
            // earlier sample to compare against.
            if (!mInitialized) {
                last_x = x;
                last_y = y;
                last_z = z;
                mInitialized = true;
            } else {
                // Deltas are magnitudes, so direction is lost: going from 9.8 to 9.5 or from 9.5
                // to 9.8 both give 0.3.
                float deltaX = Math.abs(last_x - x);
                float deltaY = Math.abs(last_y - y);
                float deltaZ = Math.abs(last_z - z);
                // The baseline advances on every sample, so each delta is measured against the
                // previous event, not the first one.
                last_x = x;
                last_y = y;
                last_z = z;

                if (listener != null)
                    listener.detectedMovementChange(deltaX, deltaY, deltaZ);
            }
        }
    }
}
