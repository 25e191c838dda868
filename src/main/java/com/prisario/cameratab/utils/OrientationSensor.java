/*
 * Tracks device rotation from the accelerometer, ambient light from the light sensor and, when the
 * level feature is on, raw orientation-sensor values for a level display. start and stop set a
 * volatile active flag and then register or unregister listeners on the cached pool under a shared
 * lock, rechecking the flag there so the last call wins. Each accelerometer event is smoothed,
 * turned into an angle in degrees, snapped to a multiple of 90 for CameraManager, and passed to
 * the listener, which also gets a UI rotation only after the device turns more than 60 degrees
 * from the last snap.
 */
package com.prisario.cameratab.utils;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import app.camera.CameraManager;

public class OrientationSensor implements SensorEventListener {
    private final Context context;
    /**
     * Guards the lazy sensor and service lookups and the registration flags used by start and
     * stop.
     */
    private final Object lock = new Object();
    private Sensor magneticSensor;
    private Sensor accelerometer;
    private Sensor orientationSensor;
    private Sensor lightSensor;
    private SensorManager sensorManager;
    private OrientationListener listener;
    private WindowManager windowManager;
    /**
     * Last UI rotation sent through onUIRotate, derived from lastSnapOrientation and the display
     * rotation.
     */
    private int uiRotation;
    private double rawAzimuth;
    private boolean lowLight;
    private double azimuth;
    /**
     * Low-pass filtered accelerometer values, starting at zero and carried across events.
     */
    private final float[] gravity = new float[3];
    private volatile boolean active;
    /**
     * Last valid rounded angle, read through getOrientation; -1 readings never overwrite it.
     */
    private int orientation;
    /**
     * Last 90-degree step that triggered a UI rotation; starts at 0.
     */
    private int lastSnapOrientation;
    /**
     * These three flags, changed only under lock, keep start from registering the same sensor
     * twice.
     */
    private boolean accelerometerRegistered;
    private boolean lightRegistered;
    private boolean orientationRegistered;

    public OrientationSensor(Application context) {
        this.context = context;
    }

    /**
     * Each getter fetches its sensor once and keeps it; a device without that sensor yields null,
     * which callers check, and the lookup is repeated on later calls.
     */
    private Sensor getAccelerometer() {
        if (accelerometer == null) {
            synchronized (lock) {
                if (accelerometer == null) {
                    accelerometer = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        }
        return accelerometer;
    }

    private Sensor getLightSensor() {
        if (lightSensor == null) {
            synchronized (lock) {
                if (lightSensor == null) {
                    lightSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_LIGHT);
                }
            }
        }
        return lightSensor;
    }

    private Sensor getMagneticSensor() {
        if (magneticSensor == null) {
            synchronized (lock) {
                if (magneticSensor == null) {
                    magneticSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                }
            }
        }
        return magneticSensor;
    }

    private Sensor getOrientationSensor() {
        if (orientationSensor == null) {
            synchronized (lock) {
                if (orientationSensor == null) {
                    orientationSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
            }
        }
        return orientationSensor;
    }


    private SensorManager getSensorManager() {
        if (sensorManager == null) {
            synchronized (lock) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                }
            }
        }
        return sensorManager;
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            synchronized (lock) {
                if (windowManager == null) {
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
            }
        }
        return windowManager;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = -sensorEvent.values[0];
            float y = -sensorEvent.values[1];
            float z = -sensorEvent.values[2];
            // x² + y² is the horizontal part of the reading; when it falls below z²/5 the device
            // lies close to flat, and only -1 is reported, leaving the filter and the stored
            // orientation untouched.
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude < z * z / 5) {
                if (listener != null) {
                    listener.onOrientationChanged(-1);
                }
            } else {
                for (int i = 0; i < 3; ++i) {
                    // Each axis keeps 80% of its previous filtered value and takes 20% of the new
                    // reading, which damps shaking.
                    gravity[i] = 0.8f * gravity[i] + (1 - 0.8f) * sensorEvent.values[i];
                }
                double normTsquared = ((double) gravity[0] * gravity[0] + (double) gravity[1] * gravity[1]
                        + (double) gravity[2] * gravity[2]);
                if (Math.sqrt(normTsquared) > 1e-8) {
                    // Angle of the filtered gravity in the screen plane, shifted from -180..180
                    // into 0..360; gravity (0, 9.8) gives 0 and (-9.8, 0) gives 90.
                    rawAzimuth = Math.atan2(-gravity[0], gravity[1]) * 180 / Math.PI;
                    if (rawAzimuth < -0.0) {
                        rawAzimuth += 360;
                    }
                    azimuth = rawAzimuth;
                } else {
                    // A near-zero vector has no direction; -1 is passed on and then ends the
                    // handling below.
                    azimuth = -1;
                }
                int newOrientation = (int) Math.round(azimuth);
                if (listener != null) {
                    listener.onOrientationChanged(newOrientation);
                }
                if (newOrientation == -1) {
                    return;
                }
                orientation = newOrientation;
                // Circular distance from the last snap, so 350 against 0 counts as 10, not 350.
                int diff = Math.abs(newOrientation - lastSnapOrientation);
                if (diff > 180)
                    diff = 360 - diff;
                // Adding 45 and dropping the remainder rounds to the nearest multiple of 90: 100
                // gives 145 then 90, and 320 gives 365 then 360. CameraManager gets this value
                // before the %360 below, so it can be 360.
                newOrientation = newOrientation + 45;
                newOrientation = (newOrientation / 90) * 90;
                CameraManager.getInstance().updateOrientation(newOrientation, orientation);
                // Rotating the UI only past 60 degrees from the last snap, not at the 45-degree
                // boundary, keeps it from flipping back and forth near a boundary.
                if (diff > 60) {
                    newOrientation %= 360;
                    if (newOrientation != lastSnapOrientation) {
                        lastSnapOrientation = newOrientation;
                        // Adds the display rotation in 90-degree steps and turns the sum into the
                        // opposite rotation; snap 90 with display rotation 0 gives 360 - 90 = 270,
                        // and snap 0 gives 360, which the next line makes 0.
                        int dr = 360 - ((lastSnapOrientation + getWindowManager().getDefaultDisplay().getRotation() * 90) % 360);
                        dr = dr % 360;
                        //ui旋转
                        uiRotation = dr;
                        if (listener != null) {
                            listener.onUIRotate(uiRotation);
                        }
                    }
                }
            }
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
            // Readings of 5 lux or less count as low light.
            lowLight = sensorEvent.values[0] <= 5;
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Level values are forwarded only on devices that have both an accelerometer and a
            // magnetometer.
            if (getAccelerometer() == null || getMagneticSensor() == null)
                return;
            if (listener != null) {
                listener.onLevelChanged(sensorEvent.values);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public boolean isLowLight() {
        return lowLight;
    }

    /**
     * The work is queued so the caller does not wait on sensor calls; if start runs again before
     * the task, active is true and nothing is unregistered. All three sensors are dropped by one
     * unregisterListener call.
     */
    public void stop() {
        active = false;
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!active && getSensorManager() != null && (getAccelerometer() != null || getLightSensor() != null || getOrientationSensor() != null)) {
                        getSensorManager().unregisterListener(OrientationSensor.this);
                        accelerometerRegistered = false;
                        lightRegistered = false;
                        orientationRegistered = false;
                    }
                }
            }
        });
    }

    /**
     * Registers the accelerometer and light sensor, and the orientation sensor only while the
     * level preference is enabled; a stop issued before the task runs makes it return without
     * registering.
     */
    public void start() {
        active = true;
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!active || getSensorManager() == null) {
                        return;
                    }
                    if (getAccelerometer() != null && !accelerometerRegistered) {
                        getSensorManager().registerListener(OrientationSensor.this,
                                getAccelerometer(), SensorManager.SENSOR_DELAY_NORMAL);
                        accelerometerRegistered = true;
                    }
                    if (getLightSensor() != null && !lightRegistered) {
                        getSensorManager().registerListener(OrientationSensor.this,
                                getLightSensor(), SensorManager.SENSOR_DELAY_NORMAL);
                        lightRegistered = true;
                    }
                    if (CameraPreferences.getInstance().isLevelSpiritEnabled()) {
                        if (getOrientationSensor() != null && !orientationRegistered) {
                            getSensorManager().registerListener(OrientationSensor.this,
                                    getOrientationSensor(), SensorManager.SENSOR_DELAY_UI);
                            orientationRegistered = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * With a null listener, readings are still tracked but not reported.
     */
    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public interface OrientationListener {
        void onOrientationChanged(int orientation);

        void onUIRotate(int uiRotation);

        void onLevelChanged(float[] values);
    }
}
