package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class encapsulates a sensor listener for motion sensors
 * <p>
 * This class consumes the sensor values and distributes the changes to interested listeners.
 * <p>
 * This class registers itself with the {@link SensorManager} when constructed
 * and must be unregistered via {@link #unregister()} to prevent memory leaks.
 */
class MotionSensorListener implements SensorEventListener
{
    private float lastX;
    private float lastY;
    private float lastZ;
    private SensorManager sensorManager;
    private Sensor motionSensor;
    private MovementListener movementListener;
    /**
     * The first reading only sets the baseline, so no delta is reported for it.
     */
    private boolean hasLastReading;

    /**
     * Receiver for sensor events
     */
    interface MovementListener
    {
        /**
         * Notification of new movement values
         *
         * @param deltaX delta value in x direction
         * @param deltaY delta value in y direction
         * @param deltaZ delta value in z direction
         */
        public void detectedMovementChange(float deltaX, float deltaY, float deltaZ);
    }

    /**
     * Constructs and registers a new {@link MotionSensorListener}
     *
     * @param context      the context within which the listener is executed
     * @param samplingRate the sampling rate
     */
    public MotionSensorListener(Context context, int samplingRate)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Accelerometer values include gravity, so deltas show changes in orientation as well as
        // movement.
        motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, motionSensor, samplingRate);
    }

    /** unregister the listener from sensor feeds */
    public void unregister()
    {
        sensorManager.unregisterListener(this, motionSensor);
        movementListener = null;
    }

    /**
     * sets the movement listener
     *
     * @param listener the listener
     */
    public void setMovementListener(MovementListener listener)
    {
        movementListener = listener;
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
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float newX = values[0];
            float newY = values[1];
            float newZ = values[2];
            if (!hasLastReading) {
                lastX = newX;
                lastY = newY;
                lastZ = newZ;
                hasLastReading = true;
                return;
            }
            // Absolute per-axis changes since the previous event; a move from 9.8 to 9.5 on z
            // gives 0.3.
            float deltaX = Math.abs(lastX - newX);
            float deltaY = Math.abs(lastY - newY);
            float deltaZ = Math.abs(lastZ - newZ);
            // The baseline follows every event, so the deltas are between consecutive samples and
            // do not add up over time.
            lastX = newX;
            lastY = newY;
            lastZ = newZ;
            // check listener
            MovementListener listener = movementListener;
            if (listener != null) {
                listener.detectedMovementChange(deltaX, deltaY, deltaZ);
            }
        }
    }

}
