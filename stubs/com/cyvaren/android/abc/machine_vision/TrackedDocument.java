/*
 * STAND-IN for a document followed by the native document tracker: its boundary and whether the
 * whole document is in view.
 */
package com.cyvaren.android.abc.machine_vision;

public class TrackedDocument {
    private final DetectedDocumentBoundary boundary;
    private final boolean complete;

    public TrackedDocument(DetectedDocumentBoundary boundary, boolean complete) {
        this.boundary = boundary;
        this.complete = complete;
    }

    public DetectedDocumentBoundary Boundary() {
        return boundary;
    }

    public boolean IsComplete() {
        return complete;
    }
}
