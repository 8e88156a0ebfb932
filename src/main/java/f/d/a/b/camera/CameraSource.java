/*
 * Drives a camera through the android.hardware.Camera API and feeds its preview frames to a
 * Detector on a separate thread. A Builder binds a Context and Detector, start() opens and
 * configures the camera and starts the processing thread, and release() or stop() tear it down.
 * Each filled preview buffer reaches PreviewFrameProcessor through PreviewCallback. The processor
 * keeps only the newest frame, wraps it in a Frame, runs detection outside its lock and then
 * returns the buffer to the camera. Preview buffers are allocated up front and tracked in
 * bufferMap so each byte array maps back to its ByteBuffer.
 */
package f.d.a.b.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import external.sdk.mobile.common.core.util.Resolution;
import app.strings.NativeBridge;

public class CameraSource {
    /**
     * Guards camera and processingThread across start, release and stop; PreviewFrameProcessor has
     * its own, separate lock.
     */
    private final Object lock = new Object();

    private Context context;

    private Camera camera;

    /**
     * createCamera opens the first camera whose CameraInfo facing matches this value.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * The rotation angle from createCamera in quarter turns (angle / 90), passed to each Frame as
     * its orientation.
     */
    private int displayRotation;

    private float requestedFps = 30.0f;

    /**
     * Target preview size; createCamera picks the supported size closest to it by summed width and
     * height difference.
     */
    private int requestedWidth = 1024;
    private int requestedHeight = 768;

    /**
     * Focus mode to request. createCamera resets it to null when the camera does not support it,
     * and sets it to the auto-focus mode when that mode is applied.
     */
    private String focusMode = null;

    private boolean autoFocus = false;

    private Resolution previewSize;

    private PreviewFrameProcessor processor;

    private Thread processingThread;

    /**
     * Tells release whether to clear the preview texture or the preview display; start sets it to
     * false.
     */
    private boolean usingSurfaceTexture;

    /**
     * Maps each preallocated preview array to its wrapping ByteBuffer. Java arrays use identity
     * equality and hash codes, so a lookup matches only the exact arrays handed to the camera.
     */
    private Map<byte[], ByteBuffer> bufferMap = new HashMap<>();

    /**
     * Builds one CameraSource; context and detector are required, and build attaches a
     * PreviewFrameProcessor bound to the detector. Calling build again returns the same instance
     * with a new processor.
     */
    public static class Builder {
        private final Detector<?> detector;

        private CameraSource cameraSource = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException(NativeBridge.lookup(18358));
            }
            if (detector == null) {
                throw new IllegalArgumentException(NativeBridge.lookup(18357));
            }
            this.detector = detector;
            cameraSource.context = context;
        }

        public Builder setAutoFocus(boolean autoFocus) {
            cameraSource.autoFocus = autoFocus;
            return this;
        }

        public CameraSource build() {
            // The qualified new is needed because PreviewFrameProcessor is an inner class that
            // reads this source's camera, previewSize and bufferMap.
            cameraSource.processor = cameraSource.new PreviewFrameProcessor(detector);
            return cameraSource;
        }
    }

    /**
     * Releases the camera and thread, then releases the detector, which in turn releases its
     * processor.
     */
    public void stop() {
        synchronized (lock) {
            release();
            processor.release();
        }
    }

    /**
     * The processing thread is stopped and joined first because its run loop calls
     * camera.addCallbackBuffer outside any lock after each detection. Only then is the camera
     * released and nulled. When nothing was started, camera and thread are null and only bufferMap
     * is cleared.
     */
    public void release() {
        synchronized (lock) {
            processor.setRunning(false);
            if (processingThread != null) {
                try {
                    // An interrupted join is only logged, and the thread reference is still
                    // dropped.
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(NativeBridge.lookup(10075), NativeBridge.lookup(10076));
                }
                processingThread = null;
            }

            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    if (usingSurfaceTexture) {
                        camera.setPreviewTexture(null);
                    } else {
                        camera.setPreviewDisplay(null);
                    }
                } catch (Exception e) {
                    // A failure while clearing the preview target is logged, and the camera is
                    // still released.
                    Log.e(NativeBridge.lookup(10077), NativeBridge.lookup(10078) + e);
                }
                camera.release();
                camera = null;
            }

            // Drops the buffer registrations; the next start allocates new ones in createCamera.
            bufferMap.clear();
        }
    }

    private CameraSource() {
    }

    /**
     * A preview size paired with a picture size of matching aspect ratio; a null pictureSize tells
     * createCamera to leave the picture size unset.
     */
    static final class SizePair {

        private Resolution previewSize;

        private Resolution pictureSize;

        public SizePair(Camera.Size previewSize, Camera.Size pictureSize) {
            this.previewSize = new Resolution(previewSize.width, previewSize.height);
            if (pictureSize != null) {
                this.pictureSize = new Resolution(pictureSize.width, pictureSize.height);
            }
        }

        public Resolution getPreviewSize() {
            return previewSize;
        }

        public Resolution getPictureSize() {
            return pictureSize;
        }
    }


    /**
     * Opens the camera with the wanted facing, then sets preview size, picture size, fps range,
     * rotation and focus mode, queues four preview buffers and returns the camera. Throws
     * IOException when no camera matches or when no preview size or fps range exists.
     */
    @SuppressLint("InlinedApi")
    private Camera createCamera() throws IOException {
        int requestedCameraId = cameraFacing;

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int cameraId = -1;
        // The loop stops at the first match, so cameraId is the lowest index with that facing.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == requestedCameraId) {
                cameraId = i;
                break;
            }
        }

        if (cameraId == -1) {
            throw new IOException(NativeBridge.lookup(10074));
        }

        Camera camera = Camera.open(cameraId);
        try {

        int desiredWidth = requestedWidth;
        int desiredHeight = requestedHeight;

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        List<SizePair> validPreviewSizes = new ArrayList<>();
        // A preview size is kept only if some picture size has the same aspect ratio within 0.01.
        // For example, 1280x720 (1.778) pairs with 1920x1080 (1.778) but not with 1600x1200
        // (1.333).
        for (Camera.Size previewSize : previewSizes) {
            float previewAspectRatio = (float) previewSize.width / (float) previewSize.height;

            // Pair each preview size with the first picture size of the same aspect ratio.
            for (Camera.Size pictureSize : pictureSizes) {
                float pictureAspectRatio = (float) pictureSize.width / (float) pictureSize.height;
                if (Math.abs(previewAspectRatio - pictureAspectRatio) < 0.01f) {
                    validPreviewSizes.add(new SizePair(previewSize, pictureSize));
                    break;
                }
            }
        }

        // If there are no picture sizes with the same aspect ratio as any preview sizes, allow all
        // of the preview sizes.
        if (validPreviewSizes.size() == 0) {
            Log.w(NativeBridge.lookup(10065), NativeBridge.lookup(10066));
            for (Camera.Size previewSize : previewSizes) {
                // The null picture size will let us know that we shouldn't set a picture size.
                validPreviewSizes.add(new SizePair(previewSize, null));
            }
        }

        // With the default target this scores |width - 1024| + |height - 768|. 1280x720 scores 256
        // + 48 = 304 and 960x720 scores 64 + 48 = 112, so 960x720 wins. The strict < keeps the
        // earlier size on ties.
        SizePair selectedPair = null;
        int minDiff = Integer.MAX_VALUE;
        for (SizePair sizePair : validPreviewSizes) {
            Resolution size = sizePair.getPreviewSize();
            int diff = Math.abs(size.getWidth() - desiredWidth) +
                    Math.abs(size.getHeight() - desiredHeight);
            if (diff < minDiff) {
                selectedPair = sizePair;
                minDiff = diff;
            }
        }

        // Reached only when the camera reports no preview sizes at all.
        if (selectedPair == null) {
            throw new IOException(NativeBridge.lookup(10073));
        }

        Resolution pictureSize = selectedPair.getPictureSize();
        previewSize = selectedPair.getPreviewSize();

        int[] previewFpsRange = selectBestPreviewFpsRange(
                camera, requestedFps);

        // Null only when the camera lists no fps ranges.
        if (previewFpsRange == null) {
            throw new IOException(NativeBridge.lookup(10072));
        }

        parameters = camera.getParameters();
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        }

        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPreviewFpsRange(
                previewFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                previewFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        // NV21 has to match both the format createPreviewBuffer sizes buffers for and the format
        // given to each Frame.
        parameters.setPreviewFormat(ImageFormat.NV21);

        WindowManager windowManager =
                (WindowManager) context.getSystemService(NativeBridge.lookup(10067));
        // Converts the display's Surface rotation constant to degrees; an unknown value is logged
        // and treated as 0.
        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                Log.e(NativeBridge.lookup(10065), NativeBridge.lookup(10068) + rotation);
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int angle = 0;
        int displayAngle = 0;
        // Combines the sensor mounting orientation with the display rotation. A back camera at
        // orientation 90 on a display at 0 degrees gives angle 90 and display angle 90. A front
        // camera at orientation 270 gives angle 270 but display angle 90, because its preview is
        // mirrored.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360; // compensate for it being mirrored
        } else {  // back-facing
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // For example, 270 becomes 3; Frame.Metadata.normalizeRotation swaps width and height when
        // this value is odd.
        displayRotation = angle / 90;

        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);

        // An explicitly set mode takes precedence. If the camera does not support it, it is logged
        // and cleared so the auto-focus fallback below can apply.
        if (focusMode != null) {
            if (parameters.getSupportedFocusModes().contains(
                    focusMode)) {
                parameters.setFocusMode(focusMode);
            } else {
                Log.w(NativeBridge.lookup(10065), String.format(NativeBridge.lookup(10069), focusMode));
                focusMode = null;
            }
        }

        // The auto-focus mode is applied only when no other mode is in effect and the camera
        // supports it; otherwise the camera keeps its default focus.
        if (focusMode == null && autoFocus) {
            String autoFocusMode = NativeBridge.lookup(10070);
            if (parameters.getSupportedFocusModes().contains(
                    autoFocusMode)) {
                parameters.setFocusMode(autoFocusMode);
                focusMode = autoFocusMode;
            } else {
                Log.i(NativeBridge.lookup(10065), NativeBridge.lookup(10071));
            }
        }

        // Parameters are applied first so the preview size is in place before buffers of that size
        // are queued.
        camera.setParameters(parameters);
        // With a buffered callback, the camera delivers a frame only when a queued buffer is free.
        // Four buffers let capture go on while one frame is pending and another is being detected.
        camera.setPreviewCallbackWithBuffer(new CameraSource.PreviewCallback());
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));

        return camera;
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
    }


    /**
     * Ranges are in frames per second times 1000, so 30 fps becomes 30000. Each range scores
     * |30000 - min| + |30000 - max|: [15000, 30000] scores 15000, while [30000, 30000] scores 0
     * and is chosen. Ties keep the first range, and the result is null when no ranges are listed.
     */
    private int[] selectBestPreviewFpsRange(Camera camera, float desiredPreviewFps) {
        int desiredPreviewFpsScaled = (int) (desiredPreviewFps * 1000.0f);

        int[] selectedFpsRange = null;
        int minDiff = Integer.MAX_VALUE;
        List<int[]> previewFpsRanges = camera.getParameters().getSupportedPreviewFpsRange();
        for (int[] range : previewFpsRanges) {
            int deltaMin = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int deltaMax = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            int diff = Math.abs(deltaMin) + Math.abs(deltaMax);
            if (diff < minDiff) {
                selectedFpsRange = range;
                minDiff = diff;
            }
        }

        return selectedFpsRange;
    }

    /**
     * Opens and configures the camera, shows the preview on the holder and starts the processing
     * thread. A call while the camera is already open does nothing and returns this.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return this;
            }

            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            processingThread = new Thread(processor);
            // Needed because release leaves running false; without this line a restarted thread
            // would exit at once.
            processor.setRunning(true);
            processingThread.start();

            usingSurfaceTexture = false;
        }
        return this;
    }


    /**
     * Creates one buffer for the camera preview callback.  The size of the buffer is based off of
     * the camera preview size and the format of the camera image.
     *
     * @return a new preview buffer of the appropriate size for the current camera settings
     */
    @SuppressLint("InlinedApi")
    private byte[] createPreviewBuffer(Resolution previewSize) {
        // NV21 uses 12 bits per pixel. For 960x720 that is 691200 × 12 = 8294400 bits, or 1036800
        // bytes, plus one extra byte: 1036801.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = previewSize.getHeight() * previewSize.getWidth() * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0) + 1;

        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        // Confirms the ByteBuffer is backed by this exact array, since queueFrame maps the
        // camera's array back through bufferMap and run returns array() to the camera.
        if (!buffer.hasArray() || (buffer.array() != byteArray)) {
            throw new IllegalStateException(NativeBridge.lookup(10064));
        }

        bufferMap.put(byteArray, buffer);
        return byteArray;
    }


    /**
     * Forwards each filled preview buffer to the processor.
     */
    final class PreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            processor.queueFrame(data, camera);
        }
    }

    /**
     * Hands frames from camera callbacks to the detection thread. queueFrame stores at most one
     * pending frame and wakes run, which turns it into a Frame and calls the detector. The lock,
     * running, pendingFrame, frameIndex and frameDurationMs are shared by both threads.
     */
    final class PreviewFrameProcessor implements Runnable {
        /**
         * Set when Builder.build creates the processor, so each frame's timestamp is in
         * milliseconds since then.
         */
        private long startTime = SystemClock.elapsedRealtime();

        private final Object lock = new Object();
        private boolean running = true;

        private long frameDurationMs;

        private int frameIndex = 0;

        private ByteBuffer pendingFrame;

        private Detector<?> detector;

        public PreviewFrameProcessor(Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Releases the detector and drops this processor's reference to it.
         */
        @SuppressLint("Assert")
        public void release() {
            detector.release();
            detector = null;
        }

        /**
         * notifyAll wakes run so it sees the new value; false makes it exit.
         */
        public void setRunning(boolean running) {
            synchronized (lock) {
                this.running = running;
                lock.notifyAll();
            }
        }

        /**
         * A frame still pending was never picked up by run, so its buffer goes back to the camera
         * and the newer frame replaces it. Only the latest frame reaches detection.
         */
        public void queueFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingFrame != null) {
                    camera.addCallbackBuffer(pendingFrame.array());
                    pendingFrame = null;
                }

                // Arrays that createPreviewBuffer did not allocate are logged and ignored, and
                // they are not given back to the camera.
                if (!bufferMap.containsKey(data)) {
                    Log.d(NativeBridge.lookup(16754), NativeBridge.lookup(16755));
                    return;
                }
                frameDurationMs = SystemClock.elapsedRealtime() - startTime;
                frameIndex++;

                pendingFrame = bufferMap.get(data);

                lock.notifyAll();
            }
        }

        /**
         * Loops until running is false or the wait is interrupted. The Frame is built, and
         * pendingFrame cleared, under the lock, so queueFrame cannot recycle the buffer being
         * detected. Detection runs outside the lock so new frames can queue meanwhile.
         */
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            ByteBuffer data;
            Frame frame;

            while (true) {
                synchronized (lock) {
                    while (running && (pendingFrame == null)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(NativeBridge.lookup(16756), NativeBridge.lookup(16757), e);
                            return;
                        }
                    }

                    // A stop request wins over a pending frame.
                    if (!running) {
                        return;
                    }

                    Frame.FrameBuilder frameBuilder = new Frame.FrameBuilder();
                    frameBuilder.setImageData(
                            pendingFrame, previewSize.getWidth(), previewSize.getHeight(),
                            ImageFormat.NV21);
                    frameBuilder.setRotation(frameIndex);
                    frameBuilder.setTimestamp(frameDurationMs);
                    frameBuilder.setOrientation(displayRotation);
                    frame =
                            frameBuilder.build();

                    data = pendingFrame;
                    pendingFrame = null;
                }

                try {
                    // Detector.detect throws when it has no processor; that exception and any
                    // other is logged, and the loop continues.
                    detector.detect(frame);
                } catch (Exception e) {
                    Log.e(NativeBridge.lookup(16758), NativeBridge.lookup(16759), e);
                } finally {
                    // The buffer returns to the camera even when detect throws, so the pool of
                    // four does not drain.
                    camera.addCallbackBuffer(data.array());
                }
            }
        }
    }
}
