/*
 * Turns rotation-vector readings, or accelerometer and magnetometer readings in fallback mode,
 * into pitch and roll in degrees plus a stability score from 0 to 100. It posts them on the bus as
 * LevelChangedEvent and StabilityState. Surface events reach the inner EventSubscriber, which
 * starts a handler thread and registers the sensors, or unregisters them and quits the thread.
 * Each accepted reading goes through computeRotationMatrix, remapForRotation, updateOrientation
 * and computeRates before it is published, and a repeating task republishes the latest values
 * every 500 ms while started.
 */
package com.cyvaren.mobile.sdk.location;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.impl.event.DisplayRotationEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.OffsetChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PlaybackStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StabilityState;
import com.cyvaren.mobile.sdk._internal.impl.event.SurfaceChangedEvent;

import app.strings.NativeBridge;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

/**
 * Listens to the orientation sensors and posts level and stability events on the bus.
 */
@ChannelScope
public class OrientationSensor implements SensorEventListener {
    private IBus _bus;
    /**
     * Guards start and stop; started is checked once outside the lock and again inside it.
     */
    private final Object _lock = new Object();
    private Handler handler;
    /**
     * Bus subscriptions and producers live on this inner object, which the constructor registers,
     * so the bus never sees the methods of the outer class.
     */
    private final EventSubscriber subscriber = new EventSubscriber();

    private static final long MIN_INTERVAL_MS = 500l;
    private static final float ANGLE_180 = (float)Math.toRadians(180);
    private static final float ANGLE_90 = (float)Math.toRadians(90);
    private static final float ANGLE_75 = (float)Math.toRadians(75);
    private static final float ANGLE_60 = (float)Math.toRadians(60);
    private static final float ANGLE_30 = (float)Math.toRadians(30);
    private static final float ANGLE_15 = (float)Math.toRadians(15);

    /**
     * Starting 500 ms in the past lets the first reading pass the 100 ms filter.
     */
    private long lastTimestamp = System.currentTimeMillis() - MIN_INTERVAL_MS;
    private long elapsedMillis = 0;

    private float declination, offset;
    private float pitch = 0, roll = 0;
    private float score = 100;
    private float previousRoll, previousPitch, rollRate = 0, pitchRate = 0;
    private boolean started;

    private final SensorManager sensorManager;

    /**
     * It has 16 elements, so getRotationMatrixFromVector fills it as a 4x4 matrix. The same array
     * is reused for every reading.
     */
    private float[] rotationMatrix = new float[16];
    /**
     * The output is kept apart from rotationMatrix because remapCoordinateSystem needs different
     * input and output arrays. The returned array is overwritten on the next reading.
     */
    private float[] remappedMatrix = new float[16];
    /**
     * The latest fallback vectors, each null until its first reading arrives or one is made up by
     * updateFallbackMatrix.
     */
    private float[] gravity, geomagnetic;

    private boolean usingFallback = false;
    /**
     * Set by PlaybackStateEvent; while it is false, readings are dropped but updateTask keeps
     * republishing the last values.
     */
    private boolean enabled = true;
    private int displayRotation = Surface.ROTATION_0;
    /**
     * Both hold the registerListener results, which updateFallbackMatrix uses to build a vector
     * for a sensor that failed to register.
     */
    private boolean secondaryRegistered = false;
    private boolean primaryRegistered = false;

    public OrientationSensor(final IBus aBus, final SensorManager manager) {
        _bus = aBus;
        _bus.register(subscriber);
        sensorManager = manager;
    }

    public void onSensorData(final Sensor sensor, final float[] values) {
        // The result is null when the sensor type does not match the mode, when a fallback vector
        // is missing, or when the reading came less than 100 ms after the last accepted one.
        final float[] rotation = computeRotationMatrix(sensor, values);
        if (null != rotation) {
            final float[] rotationMatrix = remapForRotation(rotation);
            updateOrientation(rotationMatrix);
            computeRates();
            dispatchUpdate();
            // Pushes the periodic task back to 500 ms after this dispatch, so it only fills gaps
            // between sensor readings.
            scheduleUpdate();
        }
    }

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            dispatchUpdate();

            final Handler current = handler;
            if (started && null != current) {
                // Reposts itself while started; stop clears handler and started, which ends the
                // chain.
                current.postDelayed(updateTask, MIN_INTERVAL_MS);
            }
        }
    };

    /**
     * Compute the rotation matrix.
     *
     * @param sensor The sensor that produced the update.
     * @param values The sensor data.
     *
     * @return The rotation matrix, or {@code null} if it could not be computed.
     */
    private float[] computeRotationMatrix(final Sensor sensor, final float[] values) {
        // In fallback mode, the sensor must be either the accelerometer or the magnetometer.
        if (usingFallback && sensor.getType() != Sensor.TYPE_ACCELEROMETER && sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
            return null;
        }
        // In regular mode, the sensor must be the rotation vector sensor.
        if (!usingFallback && sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return null;
        }

        if (usingFallback) {
            switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = values.clone();
                break;
            }
            // Runs before the null checks so that a missing vector can be built from the other
            // one.
            updateFallbackMatrix();

            if (this.gravity == null) {
                return null;
            }
            if (this.geomagnetic == null
                || !SensorManager.getRotationMatrix(rotationMatrix, null, this.gravity, this.geomagnetic)) {
                return null;
            }
        }
        else {
            getRotationMatrixFromVector(rotationMatrix, values);
        }

        // Update the timing.

        final long now = System.currentTimeMillis();
        // Measured only for readings that produced a matrix.
        this.elapsedMillis = now - this.lastTimestamp;

        // Filter out events before the minimal interval.
        if (this.elapsedMillis < MIN_INTERVAL_MS / 5) {
            // MIN_INTERVAL_MS / 5 is 100 ms. lastTimestamp does not move for dropped readings, so
            // the next reading is timed from the last accepted one.
            return null;
        }
        this.lastTimestamp = now;

        return rotationMatrix;
    }

    /**
     * Converts a unit quaternion, with q1..q3 as the vector part and q0 as the scalar, into a
     * row-major 3x3 or 4x4 rotation matrix whose extra row and column form the identity. Arrays of
     * any other length are left untouched.
     */
    private static void getRotationMatrixFromVector(final float[] rotationMatrix, final float[] rotationVector) {
        float q0;
        float q1 = rotationVector[0];
        float q2 = rotationVector[1];
        float q3 = rotationVector[2];

        if (rotationVector.length >= 4) {
            q0 = rotationVector[3];
        }
        else {
            // With three components, the scalar is rebuilt as sqrt(1 - q1² - q2² - q3²) and
            // clamped to 0 if rounding makes it negative. For example, (0,0,0) gives q0 = 1 and
            // the identity matrix.
            q0 = 1 - q1 * q1 - q2 * q2 - q3 * q3;
            q0 = (q0 > 0) ? (float)Math.sqrt(q0) : 0;
        }

        final float sq_q1 = 2 * q1 * q1;
        final float sq_q2 = 2 * q2 * q2;
        final float sq_q3 = 2 * q3 * q3;
        final float q1_q2 = 2 * q1 * q2;
        final float q3_q0 = 2 * q3 * q0;
        final float q1_q3 = 2 * q1 * q3;
        final float q2_q0 = 2 * q2 * q0;
        final float q2_q3 = 2 * q2 * q3;
        final float q1_q0 = 2 * q1 * q0;

        if (rotationMatrix.length == 9) {
            rotationMatrix[0] = 1 - sq_q2 - sq_q3;
            rotationMatrix[1] = q1_q2 - q3_q0;
            rotationMatrix[2] = q1_q3 + q2_q0;
            rotationMatrix[3] = q1_q2 + q3_q0;
            rotationMatrix[4] = 1 - sq_q1 - sq_q3;
            rotationMatrix[5] = q2_q3 - q1_q0;
            rotationMatrix[6] = q1_q3 - q2_q0;
            rotationMatrix[7] = q2_q3 + q1_q0;
            rotationMatrix[8] = 1 - sq_q1 - sq_q2;
        }
        else if (rotationMatrix.length == 16) {
            rotationMatrix[0] = 1 - sq_q2 - sq_q3;
            rotationMatrix[1] = q1_q2 - q3_q0;
            rotationMatrix[2] = q1_q3 + q2_q0;
            rotationMatrix[3] = 0.0f;

            rotationMatrix[4] = q1_q2 + q3_q0;
            rotationMatrix[5] = 1 - sq_q1 - sq_q3;
            rotationMatrix[6] = q2_q3 - q1_q0;
            rotationMatrix[7] = 0.0f;

            rotationMatrix[8] = q1_q3 - q2_q0;
            rotationMatrix[9] = q2_q3 + q1_q0;
            rotationMatrix[10] = 1 - sq_q1 - sq_q2;
            rotationMatrix[11] = 0.0f;

            rotationMatrix[12] = 0.0f;
            rotationMatrix[13] = 0.0f;
            rotationMatrix[14] = 0.0f;
            rotationMatrix[15] = 1.0f;
        }
    }

    /**
     * Remap the rotation matrix for the display rotation.
     *
     * @param rotationMatrix The rotation matrix.
     *
     * @return The remapped rotation matrix.
     */
    private float[] remapForRotation(final float[] rotationMatrix) {
        // Remap for the display rotation.

        int x, y;
        // Swaps device axes so that pitch and roll follow the screen; unknown rotation values are
        // handled like ROTATION_0.
        switch (displayRotation) {
        case Surface.ROTATION_90:
            x = SensorManager.AXIS_Y;
            y = SensorManager.AXIS_MINUS_X;
            break;
        case Surface.ROTATION_180:
            x = SensorManager.AXIS_MINUS_X;
            y = SensorManager.AXIS_MINUS_Y;
            break;
        case Surface.ROTATION_270:
            x = SensorManager.AXIS_MINUS_Y;
            y = SensorManager.AXIS_X;
            break;
        case Surface.ROTATION_0:
        default:
            x = SensorManager.AXIS_X;
            y = SensorManager.AXIS_Y;
            break;
        }

        SensorManager.remapCoordinateSystem(rotationMatrix, x, y, this.remappedMatrix);

        return this.remappedMatrix;
    }

    /*
     * Derives pitch and roll in degrees from the rotation matrix, damping the roll
     * when the pitch nears vertical and the pitch when the roll nears vertical.
     */
    private void updateOrientation(final float[] rotationMatrix) {
        this.previousPitch = this.pitch;
        this.previousRoll = this.roll;

        float[] orientation = new float[9];
        SensorManager.getOrientation(rotationMatrix, orientation);
        // getOrientation fills azimuth, pitch and roll in radians at indexes 0, 1 and 2, and pitch
        // is negated here.
        this.pitch = -orientation[1];
        this.roll = orientation[2];

        float mPitch = Math.abs(pitch);
        float mRoll = Math.abs(roll);
        // Caps the magnitude at 90° for the rollOver75 test only; roll itself is unchanged.
        if (mRoll > ANGLE_90) {
            mRoll = mRoll + (ANGLE_90 - mRoll);
        }

        boolean pitchOver75 = mPitch > ANGLE_75;
        boolean pitchOver60 = mPitch > ANGLE_60;
        boolean pitchBelow30 = mPitch < ANGLE_30;
        boolean rollOver75 = mRoll > ANGLE_75;

        // When the pitch is above 75°, roll is set to zero.
        if (pitchOver75) {
            roll = 0;
        }
        else if (pitchOver60) {

            // k falls linearly from 1 at 60° of pitch to 0 at 75°. For example, a pitch of 67.5°
            // gives k = 0.5, so a roll of 40° becomes 20°.
            float k = 1f - (mPitch - ANGLE_60) / ANGLE_15;
            if (roll < -ANGLE_90) {
                // A roll beyond ±90° is scaled toward ±180 instead of 0. For example, a roll of
                // -150° with k = 0.5 gives (-150+180)*0.5-180 = -165°.
                roll = (roll + ANGLE_180) * k - ANGLE_180;
            }
            else if (roll > ANGLE_90) {
                roll = (roll - ANGLE_180) * k + ANGLE_180;
            }
            else {
                roll = roll * k;
            }
        }
        else if (rollOver75 && pitchBelow30) {
            pitch = 0;
        }

        // From here on the angles are in degrees; computeRates converts them back to radians.
        this.pitch = (float)Math.toDegrees(this.pitch);
        this.roll = (float)Math.toDegrees(this.roll);
    }

    /**
     * A 3-dimensional vector that is perpendicular to the given one.
     *
     * @param v The vector.
     *
     * @return A new vector.
     */
    private float[] perpendicularTo(final float[] v) {
        // Find the smallest component of the input vector.

        final int i = Math.abs(v[1]) < Math.abs(v[0]) ? 1 : 0;
        // j is the index of the smallest-magnitude component. For v = (3, 1, 2), i = 1 and j stays
        // 1 because |2| is not below |1|.
        final int j = Math.abs(v[2]) < Math.abs(v[i]) ? 2 : i;

        // Zero the smallest component and swap the remaining ones, negating one of them.

        switch (j) {
        case 0:
            // Each result has a zero dot product with v. For (3, 1, 2), case 1 gives (2, 0, -3),
            // and 6 + 0 - 6 = 0.
            return new float[] { 0f, v[2], -v[1] };
        case 1:
            return new float[] { v[2], 0f, -v[0] };
        default:
            return new float[] { v[1], -v[0], 0f };
        }
    }

    /**
     * Computes the roll and pitch rates of change in radians per second and converts
     * them to a stability score in [0..100], taking the larger of the two.
     */
    private void computeRates() {
        // seconds is at least 0.1 because readings under 100 ms were dropped, so there is no
        // division by zero.
        final float seconds = this.elapsedMillis / 1000.0f;
        this.rollRate = ((float)Math.toRadians(roll) - (float)Math.toRadians(this.previousRoll)) / seconds;
        this.pitchRate = ((float)Math.toRadians(pitch) - (float)Math.toRadians(this.previousPitch)) / seconds;

        // Each rate maps to (1 - 2|rate|) * 100. For example, a roll rate of 0.25 rad/s gives 50
        // and a pitch rate of 0.6 gives -20. The larger, 50, is kept, with a floor of 0.
        this.score = Math.round(Math.max(
            Math.max((double)((1.0f - Math.abs(this.rollRate) * 2.0f) * 100.0f), (double)((1.0f - Math.abs(this.pitchRate) * 2.0f) * 100.0f)),
            0.0));
    }

    private void scheduleUpdate() {
        final Handler current = this.handler;
        if (null != current) {
            // Removing first leaves only one pending updateTask.
            current.removeCallbacks(this.updateTask);
            current.postDelayed(this.updateTask, MIN_INTERVAL_MS);
        }
    }

    private void dispatchUpdate() {
        this.subscriber.publishState();
    }

    private void start() {
        if (started) {
            return;
        }
        // The second check inside the lock stops two callers from both creating a thread.
        synchronized (_lock) {
            if (started) {
                return;
            }

            started = true;

            final HandlerThread thread = new HandlerThread(NativeBridge.getString(18710));
            thread.start();

            // Sensor callbacks and updateTask run on this thread's looper, not on the caller's
            // thread.
            this.handler = new Handler(thread.getLooper());

            // selectRotationSensor may set usingFallback, so it must run before
            // selectMagneticSensor and registerSecondary, which read it.
            final Sensor primary = selectRotationSensor();
            final Sensor secondary = selectMagneticSensor();

            registerPrimary(primary);
            registerSecondary(secondary);

            // The periodic republish starts even if no sensor data ever arrives.
            handler.postDelayed(updateTask, MIN_INTERVAL_MS);
        }
    }

    private void stop() {
        if (!started) {
            return;
        }
        synchronized (_lock) {
            if (!started) {
                return;
            }

            this.sensorManager.unregisterListener(this);
            releaseLooper();
            // Cleared after quitting so that updateTask and scheduleUpdate see null and stop
            // reposting.
            this.handler = null;
            started = false;
        }
    }

    private void registerSecondary(final Sensor secondary) {
        if (usingFallback && secondary != null) {
            // If registration fails, secondaryRegistered stays false and a vector derived from
            // gravity takes the magnetometer's place.
            this.secondaryRegistered =
                this.sensorManager.registerListener(this, secondary, SensorManager.SENSOR_DELAY_UI, this.handler);
        }
    }

    private Sensor selectMagneticSensor() {
        Sensor secondary = null;

        // Check for the magnetometer if in fallback mode.
        if (usingFallback) {
            secondary = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        return secondary;
    }

    private void registerPrimary(final Sensor primary) {
        // The primary sensor is either the rotation vector sensor or, in fallback mode, the
        // accelerometer.
        this.primaryRegistered = this.sensorManager.registerListener(this, primary, getRegisterDelay(), this.handler);
    }

    private void releaseLooper() {
        // quitSafely, available from API 18, lets messages that are already due finish; quit drops
        // all pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitLooperSafely();
        }
        else {
            quitLooper();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void quitLooperSafely() {
        this.handler.getLooper().quitSafely();
    }

    private void quitLooper() {
        this.handler.getLooper().quit();
    }

    private static int getRegisterDelay() {
        // One device model uses a slower delay from SDK 23 on.
        int registerDelay = SensorManager.SENSOR_DELAY_FASTEST;
        if (Build.MODEL.equalsIgnoreCase(NativeBridge.getString(18708))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                registerDelay = SensorManager.SENSOR_DELAY_GAME;
            }
        }

        return registerDelay;
    }

    private Sensor selectRotationSensor() {
        Sensor primary = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // Fall back to the accelerometer and magnetometer when there is no rotation vector sensor
        // or the device needs the fallback.
        if (primary == null || needsFallback()) {
            // computeRotationMatrix reads this flag to decide which sensor types to accept.
            this.usingFallback = true;
            primary = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        return primary;
    }

    private boolean needsFallback() {

        boolean needsFallback = false;

        // One device model needs the fallback on SDK 24 and 25.
        if (Build.MODEL.equalsIgnoreCase(NativeBridge.getString(18709))) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                needsFallback = true;
            }
        }

        return needsFallback;
    }

    /**
     * Fill in a missing gravity or magnetic vector when only one of the fallback sensors is registered.
     */
    private void updateFallbackMatrix() {
        // With only the accelerometer registered, the magnetic vector is taken as perpendicular to
        // gravity. With only the magnetometer, gravity is copied from the magnetic vector with z
        // negated, and the magnetic vector is then replaced by a perpendicular to it.
        if (this.secondaryRegistered || this.gravity == null) {
            if (!this.primaryRegistered && this.geomagnetic != null) {
                this.gravity = new float[] { this.geomagnetic[0], this.geomagnetic[1], -this.geomagnetic[2] };
                this.geomagnetic = perpendicularTo(this.gravity);
            }
        }
        else {
            this.geomagnetic = perpendicularTo(this.gravity);
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Readings are dropped while disabled, though the sensors stay registered.
        if (enabled) {
            onSensorData(event.sensor, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // ignore
    }

    private class EventSubscriber {
        @Subscribe
        public void onDeclinationEvent(final LevelEvent event) {
            // The accepted range is -180 to 180 inclusive; outside it the call throws and
            // declination keeps its old value.
            if (event.level < -180 || event.level > 180) {
                throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_DECLINATION_ARGUMENT);
            }

            // Subtracted from pitch in buildLevelEvent.
            declination = (float)event.level;
        }

        @Subscribe
        public void onSurfaceChanged(final SurfaceChangedEvent event) {
            if (event.hasSurface) {
                start();
            }
            else {
                stop();
            }
        }

        @Subscribe
        public void onDisplayRotationEvent(final DisplayRotationEvent event) {
            // remapForRotation uses this from the next reading on.
            displayRotation = event.rotation;
        }

        @Subscribe
        public void onOffsetEvent(final OffsetChangedEvent event) {
            if (event.offset < -180 || event.offset > 180) {
                throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_DECLINATION_ARGUMENT);
            }

            // Subtracted from roll in buildLevelEvent.
            offset = (float)(event.offset);
        }

        @Subscribe
        public void onEnabledEvent(final PlaybackStateEvent event) {
            enabled = event.enabled;
        }

        @Produce
        public LevelChangedEvent buildLevelEvent() {
            // For example, pitch 10 with declination 2 and roll 5 with offset -1 give 8 and 6; the
            // rates are in rad/s.
            return new LevelChangedEvent(pitch - declination, roll - offset, pitchRate, rollRate);
        }

        @Produce
        public StabilityState buildScoreEvent() {
            return new StabilityState(Math.round(score));
        }

        /**
         * Runs on the handler thread, either from a sensor reading or from the periodic task.
         */
        public void publishState() {
            _bus.post(buildLevelEvent());
            _bus.post(buildScoreEvent());
        }
    }
}
