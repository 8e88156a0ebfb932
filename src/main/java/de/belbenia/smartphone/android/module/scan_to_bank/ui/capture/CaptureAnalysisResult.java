/*
 * Holds the outcome of one quick quality check: detected document corners, a ready flag and an
 * ordered list of quality messages, all filled in by ScanCaptureController.buildQualityFeedback.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui.capture;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.LinkedList;
import java.util.List;

public class CaptureAnalysisResult {

    private BoundingTetragon corners;
    /**
     * Stays empty when no quality problem is flagged, and getMessages returns this live list
     * rather than a copy.
     */
    public List<String> messages = new LinkedList<String>();
    private boolean ready;

    public void addMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCorners(BoundingTetragon corners) {
        this.corners = corners;
    }

    public BoundingTetragon getCorners() {
        return corners;
    }

}
