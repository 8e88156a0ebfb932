/*
 * Base class for detectors: subclasses supply detectSparse and isOperational, and detect wraps
 * their output in Detections and passes it to the attached Processor. A lock guards the processor
 * across setProcessor, release and detect. Replacing or releasing a processor releases the old
 * one.
 */
package f.d.a.b.camera;

import android.util.SparseArray;

import app.strings.NativeBridge;

public abstract class Detector<T> {

    public interface Processor<T> {

        void addListener(Detections<T> detections);

        void release();
    }

    private final Object lock = new Object();

    private Processor<T> processor;


    public void setProcessor(Processor<T> processor) {
        synchronized (lock) {
            if (this.processor != null) {
                this.processor.release();
            }
            this.processor = processor;
        }
    }


    public void release() {
        synchronized (lock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }


    /**
     * Holds the array it is given, without copying it.
     */
    public static class Detections<T> {
        private final SparseArray<T> detectedItems;


        public Detections(SparseArray<T> detectedItems,
                          Frame.Metadata frameMetadata,
                          boolean isOperational) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    public abstract SparseArray<T> detectSparse(Frame frame);


    public abstract boolean isOperational();


    /**
     * Rotation is normalized on a copy, so the frame's own metadata keeps its orientation. Throws
     * IllegalStateException when no processor is set, after detectSparse has already run.
     */
    public void detect(Frame frame) {
        Frame.Metadata originalFrameMetadata = frame.getMetadata();
        Frame.Metadata metadata =
                new Frame.Metadata(originalFrameMetadata);

        metadata.normalizeRotation();

        SparseArray<T> detections = detectSparse(frame);
        boolean operational = isOperational();
        Detections<T> results = new Detections<>(detections, metadata, operational);

        synchronized (lock) {
            if (processor != null) {
                processor.addListener(results);
            } else {
                throw new IllegalStateException(NativeBridge.lookup(10081));
            }
        }
    }
}
