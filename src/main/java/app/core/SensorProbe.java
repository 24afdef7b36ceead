/*
 * Tests whether sensors accept a listener by briefly registering a no-op one. It tries the
 * rotation vector sensor first, and otherwise the accelerometer together with the magnetic field
 * sensor. The listener is unregistered before either result is returned.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SensorProbe {
    public static boolean isSensorAvailable(Context context) {
        SensorEventListener listener = new SensorEventListener() {
            public final void onAccuracyChanged(Sensor sensor, int i) {
            }

            public final void onSensorChanged(SensorEvent sensorEvent) {
            }
        };
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        Sensor defaultSensor = sensorManager.getDefaultSensor(11);
        // 11 is Sensor.TYPE_ROTATION_VECTOR. If that sensor is absent or refuses the listener, the
        // check falls through to the sensor pair.
        if (defaultSensor == null || !sensorManager.registerListener(listener, defaultSensor, 0)) {
            Sensor defaultSensor2 = sensorManager.getDefaultSensor(1);
            Sensor defaultSensor3 = sensorManager.getDefaultSensor(2);
            // Both type 1 (accelerometer) and type 2 (magnetic field) must exist and register. Any
            // failure unregisters the listener from all sensors and returns false.
            if (defaultSensor2 == null || !sensorManager.registerListener(listener, defaultSensor2, 0) || defaultSensor3 == null || !sensorManager.registerListener(listener, defaultSensor3, 2)) {
                sensorManager.unregisterListener(listener);
                return false;
            }
            sensorManager.unregisterListener(listener, defaultSensor2);
            sensorManager.unregisterListener(listener, defaultSensor3);
            return true;
        }
        sensorManager.unregisterListener(listener, defaultSensor);
        return true;
    }
}
