/*
 * Wraps one native DocumentTracker as a ConfigurableTracker. Four native libraries are loaded when
 * the class is first initialized, before the tracker field is created. configure initializes the
 * tracker from the config's string and options, resets and starts it, and switches off three
 * processing stages. track feeds one frame in, processes it, takes the first tracked document or
 * null, and then releases the frame.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.DocumentTracker;
import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.Vector;

import app.strings.NativeBridge;

public class NativeDocumentTracker implements ConfigurableTracker {
    private static final String TAG = "i";

    static {
        System.loadLibrary(NativeBridge.getString(7566));
        System.loadLibrary(NativeBridge.getString(7567));
        System.loadLibrary(NativeBridge.getString(7568));
        System.loadLibrary(NativeBridge.getString(7569));
    }

    private DocumentTracker documentTracker = new DocumentTracker();

    private void applyFrame(FrameSource frame) {
        frame.applyTo(documentTracker);
    }

    private TrackedDocument detectDocument() {
        documentTracker.processFrame();
        Vector<TrackedDocument> trackedDocuments = documentTracker.Documents();
        if (trackedDocuments.isEmpty()) {
            Logger.debug(TAG, NativeBridge.getString(7570));
            return null;
        }
        // Only the first tracked document is returned; any others in the vector are dropped.
        return trackedDocuments.firstElement();
    }

    private void releaseFrame() {
        documentTracker.releaseFrame();
    }

    @Override
    public void configure(com.cyvaren.mobile.sdk.tracking.TrackerConfig config) {
        documentTracker.initializeString(config.getInitString(), config.getInitOptions());
        documentTracker.reset();
        documentTracker.startup();
        // Turn off detection, local search and boundary detection.
        documentTracker.RunDetection = false;
        documentTracker.RunLocalSearch = false;
        documentTracker.RunBoundaryDetection = false;
    }

    @Override
    public void destroy() {
        documentTracker.dispose();
    }

    @Override
    public TrackedDocument track(FrameSource frame) {
        applyFrame(frame);
        TrackedDocument trackedDocument = detectDocument();
        // The frame is released only after the result has been read from the tracker's document
        // list.
        releaseFrame();

        return trackedDocument;
    }
}
