/*
 * Registers itself with the default light sensor on construction and forwards each lux reading to
 * a single listener until destroy unregisters it.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class LightConditionDetector implements SensorEventListener {

    interface LightConditionDetectorListener {
        void detectedLightConditionChange(float luminance);
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private LightConditionDetectorListener listener;

    /**
     * Registration starts immediately, so readings that arrive before addListener are dropped;
     * interval is passed unchanged to registerListener as the sampling rate.
     */
    public LightConditionDetector(Context context, int interval) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        mSensorManager.registerListener(this, mSensor, interval);
    }

    /**
     * Keeps one listener only; a second call replaces the first.
     */
    public void addListener(LightConditionDetectorListener listener) {
        this.listener = listener;
    }

    public void destroy()
    {
        // After this, no further readings arrive and the listener reference is cleared.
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

        if (sensor.getType() == Sensor.TYPE_LIGHT) {
            // For a light sensor the first value is the ambient illuminance in lux.
            float lux = event.values[0];
            if (listener != null)
                listener.detectedLightConditionChange(lux);
        }
    }
}
