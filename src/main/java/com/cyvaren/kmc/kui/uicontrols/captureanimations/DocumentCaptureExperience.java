package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.kui.uicontrols.DeviceCamera;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

/**
 * Auto-capture of a document: once armed with takePictureContinually(), every preview frame of the
 * capture view is checked against the criteria (document found and filling the frame, edges long
 * enough, right way round, held still, device level) and the first frame that meets them all is
 * captured. Until then the matching guidance message is shown over the preview.
 */
public class DocumentCaptureExperience {

    private final ImageCaptureView view;
    private final DocumentCaptureExperienceCriteriaHolder criteria;
    private final CaptureMessage userInstructionMessage = new CaptureMessage();
    private final CaptureMessage zoomInMessage = new CaptureMessage();
    private final CaptureMessage zoomOutMessage = new CaptureMessage();
    private final CaptureMessage centerMessage = new CaptureMessage();
    private final CaptureMessage capturedMessage = new CaptureMessage();
    private final CaptureMessage holdSteadyMessage = new CaptureMessage();
    private final CaptureMessage holdParallelMessage = new CaptureMessage();
    private final CaptureMessage rotateMessage = new CaptureMessage();
    private final TextView messageView;
    private final SensorManager sensorManager;
    private boolean vibrationEnabled = true;
    private boolean diagnosticsViewEnabled;
    private boolean armed;
    private BoundingTetragon lastCorners;
    /** Latest pitch and roll in degrees; null until the accelerometer reported. */
    private float[] tilt;

    private final DeviceCamera.FrameListener frameListener = new DeviceCamera.FrameListener() {
        @Override
        public void onFrame(Bitmap frame) {
            if (armed) {
                checkFrame(frame);
            }
        }
    };

    private final SensorEventListener tiltListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float pitch = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
            float roll = (float) Math.toDegrees(Math.atan2(x, Math.sqrt(y * y + z * z)));
            tilt = new float[]{pitch, roll};
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public DocumentCaptureExperience(ImageCaptureView view, DocumentCaptureExperienceCriteriaHolder criteria) {
        this.view = view;
        this.criteria = criteria;
        Context context = view.getContext();
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.WHITE);
        view.addView(messageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.addPreviewFrameListener(frameListener);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(tiltListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public CaptureMessage getUserInstructionMessage() {
        return userInstructionMessage;
    }

    public CaptureMessage getZoomInMessage() {
        return zoomInMessage;
    }

    public CaptureMessage getZoomOutMessage() {
        return zoomOutMessage;
    }

    public CaptureMessage getCenterMessage() {
        return centerMessage;
    }

    public CaptureMessage getCapturedMessage() {
        return capturedMessage;
    }

    public CaptureMessage getHoldSteadyMessage() {
        return holdSteadyMessage;
    }

    public CaptureMessage getHoldParallelMessage() {
        return holdParallelMessage;
    }

    public CaptureMessage getRotateMessage() {
        return rotateMessage;
    }

    public void setVibrationEnabled(boolean enabled) {
        this.vibrationEnabled = enabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /** Shows the measured values under the message. */
    public void setDiagnosticsViewEnabled(boolean enabled) {
        this.diagnosticsViewEnabled = enabled;
    }

    public boolean isDiagnosticsViewEnabled() {
        return diagnosticsViewEnabled;
    }

    /** Arms the auto-capture: the next frame that meets the criteria is taken. */
    public void takePictureContinually() {
        lastCorners = null;
        armed = true;
        show(userInstructionMessage, null);
    }

    /** Takes a picture now, whatever the criteria say. */
    public void takePicture() {
        armed = false;
        capture();
    }

    public void stopCapture() {
        armed = false;
    }

    public void destroy() {
        armed = false;
        view.removePreviewFrameListener(frameListener);
        view.removeView(messageView);
        if (sensorManager != null) {
            sensorManager.unregisterListener(tiltListener);
        }
    }

    private void checkFrame(Bitmap frame) {
        DocumentDetectionSettings settings = criteria.getDetectionSettings();
        QuickAnalysisFeedback analysis = ImageProcessor.analyze(frame);
        BoundingTetragon corners = analysis.getTetragonCorners();
        int w = frame.getWidth();
        int h = frame.getHeight();

        double top = dist(corners.getTopLeft(), corners.getTopRight());
        double bottom = dist(corners.getBottomLeft(), corners.getBottomRight());
        double left = dist(corners.getTopLeft(), corners.getBottomLeft());
        double right = dist(corners.getTopRight(), corners.getBottomRight());
        double area = quadArea(corners);
        double fill = area / ((double) w * h);
        String diagnostics = diagnosticsViewEnabled ? String.format(java.util.Locale.US, "%.2f", fill) : null;

        boolean wholeFrame = fill > 0.99;
        if (wholeFrame || fill > settings.getMaxFillFraction()) {
            show(zoomOutMessage, diagnostics);
            return;
        }
        if (fill < settings.getMinFillFraction()) {
            show(zoomInMessage, diagnostics);
            return;
        }
        double ratio = settings.getTargetFrameAspectRatio();
        if (ratio > 0) {
            boolean documentTall = (left + right) > (top + bottom);
            boolean targetTall = ratio > 1;
            if (documentTall != targetTall) {
                show(rotateMessage, diagnostics);
                return;
            }
        }
        double longEdge = Math.max(top + bottom, left + right) / 2;
        double shortEdge = Math.min(top + bottom, left + right) / 2;
        double frameLong = Math.max(w, h);
        double frameShort = Math.min(w, h);
        if (longEdge < settings.getLongEdgeThreshold() * frameLong * settings.getMinFillFraction()
                || shortEdge < settings.getShortEdgeThreshold() * frameShort * settings.getMinFillFraction()) {
            show(zoomInMessage, diagnostics);
            return;
        }
        double cx = (corners.getTopLeft().x + corners.getTopRight().x + corners.getBottomLeft().x + corners.getBottomRight().x) / 4.0;
        double cy = (corners.getTopLeft().y + corners.getTopRight().y + corners.getBottomLeft().y + corners.getBottomRight().y) / 4.0;
        if (Math.abs(cx - w / 2.0) > w * 0.1 || Math.abs(cy - h / 2.0) > h * 0.1) {
            show(centerMessage, diagnostics);
            return;
        }
        if (tilt != null && ((criteria.isPitchThresholdEnabled() && Math.abs(tilt[0]) > criteria.getPitchThreshold())
                || (criteria.isRollThresholdEnabled() && Math.abs(tilt[1]) > criteria.getRollThreshold()))) {
            show(holdParallelMessage, diagnostics);
            return;
        }
        BoundingTetragon previous = lastCorners;
        lastCorners = corners;
        if (criteria.isStabilityThresholdEnabled()) {
            double allowed = (100 - criteria.getStabilityThreshold()) / 100.0 * 0.05 * Math.hypot(w, h);
            if (previous == null || maxMove(previous, corners) > allowed) {
                show(holdSteadyMessage, diagnostics);
                return;
            }
        }
        armed = false;
        capture();
    }

    private void capture() {
        if (view.takePicture()) {
            show(capturedMessage, null);
            if (vibrationEnabled) {
                Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100L);
                }
            }
        }
    }

    private void show(final CaptureMessage message, final String diagnostics) {
        view.post(new Runnable() {
            @Override
            public void run() {
                String text = message.getMessage();
                if (diagnostics != null) {
                    text = (text == null ? "" : text + "\n") + diagnostics;
                }
                messageView.setText(text);
                messageView.setTextColor(message.getTextColor());
                messageView.setTypeface(message.getTypeface());
                messageView.setTextSize(message.getTextSize());
                messageView.setRotation(rotationOf(message.getOrientation()));
                messageView.setVisibility(message.isVisible() && text != null ? TextView.VISIBLE : TextView.GONE);
            }
        });
    }

    private static float rotationOf(CaptureMessage.KUIMessageOrientation orientation) {
        switch (orientation) {
            case LANDSCAPE:
                return 90;
            case REVERSE_PORTRAIT:
                return 180;
            case REVERSE_LANDSCAPE:
                return 270;
            default:
                return 0;
        }
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static double maxMove(BoundingTetragon a, BoundingTetragon b) {
        return Math.max(Math.max(dist(a.getTopLeft(), b.getTopLeft()), dist(a.getTopRight(), b.getTopRight())),
                Math.max(dist(a.getBottomLeft(), b.getBottomLeft()), dist(a.getBottomRight(), b.getBottomRight())));
    }

    /** Shoelace area of the quadrilateral TL, TR, BR, BL. */
    private static double quadArea(BoundingTetragon t) {
        Point[] p = {t.getTopLeft(), t.getTopRight(), t.getBottomRight(), t.getBottomLeft()};
        double sum = 0;
        for (int i = 0; i < 4; i++) {
            Point a = p[i];
            Point b = p[(i + 1) % 4];
            sum += (double) a.x * b.y - (double) b.x * a.y;
        }
        return Math.abs(sum) / 2;
    }
}
