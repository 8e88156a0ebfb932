package com.cyvaren.mobile.sdk._internal.impl.detection;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.EdgeGuidance;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.FixedAspectRatioDetectionResult;
import com.cyvaren.mobile.sdk.tracking.ByteFrameTracker;
import com.cyvaren.mobile.sdk.tracking.TrackerSource;

import javax.inject.Inject;

/**
 * Finds a document of fixed aspect ratio in NV21 camera frames through the document tracker: the
 * corners of the first document it follows, measured against the settings' target frame, and
 * which of its edges (left, top, right, bottom) were found with confidence. A frame without a
 * document gives null.
 */
public class FixedAspectRatioDetector {
    private final TrackerSource tracker;

    @Inject
    public FixedAspectRatioDetector(TrackerSource tracker) {
        this.tracker = tracker;
    }

    public synchronized FixedAspectRatioDetectionResult detect(FixedAspectRatioDetectionSettings settings, byte[] data,
                                                               int width, int height) {
        Rect targetRect = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(),
                settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), width, height);
        ByteFrameTracker frame = new ByteFrameTracker(data, ImageFormat.NV21, width, height);
        TrackedDocument document = tracker.track(frame);
        if (document == null) {
            return null;
        }
        // The tracker reports its edges as top, right, bottom, left.
        boolean[] confident = document.Boundary().IsEdgeConfident();
        final EdgeGuidance edges = new EdgeGuidance(confident[3], confident[0], confident[1], confident[2]);
        return new FixedAspectRatioDetectionResult(targetRect, document.Boundary().Corners(), frame) {
            @Override
            public EdgeGuidance getEdgesGuidance() {
                return edges;
            }
        };
    }

    public synchronized void doCleanUp() {
        tracker.destroy();
    }
}
