package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.view.CaptureAnimationOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureGuidanceOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureIndicatorOverlay;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import com.cyvaren.mobile.sdk._internal.view.DocumentFrameOverlay;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;

/**
 * A capture overlay made of six injected parts stacked over the preview, bottom to top: the
 * guidance frame, the document outline, the capture animation, the captured-image indicator, the
 * messages and the debug layer. The parts are added as children when the overlay is attached.
 * Subclasses set the parts up in {@link #init()} and their messages in
 * {@link #initMessages(Context)}.
 */
public class OverlayViewBase extends FrameLayout {
    /** How long a message shows when it is not kept visible. */
    private static final int MESSAGE_DURATION_MS = 2000;

    protected DocumentFrameOverlay _documentOverlayFrameView;
    protected CaptureGuidanceOverlay _guidanceView;
    protected CaptureAnimationOverlay _circleAnimationView;
    protected CaptureIndicatorOverlay _capturedImageView;
    protected MessageOverlay _messageView;
    protected DebugOverlay _debugView;

    private CaptureMessage instructionMsg;
    private boolean partsAdded;

    public OverlayViewBase(Context context) {
        super(context);
        initMessages(context);
    }

    /** Sets up the parts once they are injected; by default shows the instruction. */
    public void init() {
        showFitWithinFrameMessage(false);
    }

    /** Creates the overlay's messages. */
    public void initMessages(Context context) {
        instructionMsg = new CaptureMessage();
    }

    public CaptureMessage getInstructionMsg() {
        return instructionMsg;
    }

    public void setInstructionMsg(CaptureMessage instructionMsg) {
        this.instructionMsg = instructionMsg;
    }

    /** Shapes the guidance frame: its long side over its short side. */
    public void setOverlayAspectRatio(double aspectRatio) {
        _documentOverlayFrameView.setAspectRatio(aspectRatio);
    }

    /** Shows the instruction to fit the document in the frame, kept on screen when asked. */
    public void showFitWithinFrameMessage(boolean keepVisible) {
        _messageView.showMessage(instructionMsg, null, MESSAGE_DURATION_MS, keepVisible);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!partsAdded) {
            partsAdded = true;
            addPart(_documentOverlayFrameView == null ? null : _documentOverlayFrameView.getView());
            addPart(_guidanceView == null ? null : _guidanceView.getView());
            addPart(_circleAnimationView == null ? null : _circleAnimationView.getView());
            addPart(_capturedImageView == null ? null : _capturedImageView.getView());
            addPart(_messageView == null ? null : _messageView.getView());
            addPart(_debugView == null ? null : _debugView.getView());
        }
    }

    private void addPart(View part) {
        if (part != null && part.getParent() == null) {
            addView(part, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
