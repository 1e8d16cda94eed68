package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class encapsulates a light sensor listener
 * <p>
 * This class consumes the sensor values and distributes new values to interested listeners.
 * <p>
 * This class registers itself with the {@link SensorManager} when constructed
 * and must be unregistered via {@link #unregister()} to prevent memory leaks.
 */
class LightSensorListener implements SensorEventListener
{
    /**
     * Receiver for light sensor events
     */
    interface LightConditionListener
    {
        /**
         * Notification of new light value
         *
         * @param value the new values
         */
        public void detectedLightConditionChange(float value);
    }

    private SensorManager sensorManager;
    private Sensor lightSensor;
    private LightConditionListener lightListener;

    /**
     * Constructs and registers a new {@link LightSensorListener}
     *
     * @param context      the context within which the listener is executed
     * @param samplingRate the sampling rate
     */
    public LightSensorListener(Context context, int samplingRate)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // When the device has no light sensor lightSensor is null, so no events are received.
        sensorManager.registerListener(this, lightSensor, samplingRate);
    }

    /** unregister the listener from sensor feeds */
    public void unregister()
    {
        sensorManager.unregisterListener(this, lightSensor);
        // Clearing the listener also drops events that were already queued.
        lightListener = null;
    }

    /**
     * sets the light listener
     *
     * @param listener the listener
     */
    public void setLightListener(LightConditionListener listener)
    {
        lightListener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /** {@inheritDoc} */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_LIGHT) {
            float value = event.values[0];
            // check listener
            LightConditionListener listener = lightListener;
            if (listener != null) {
                listener.detectedLightConditionChange(value);
            }
        }
    }

}
