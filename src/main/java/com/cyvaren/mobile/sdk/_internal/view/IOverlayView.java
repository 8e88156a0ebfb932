package com.cyvaren.mobile.sdk._internal.view;

import android.graphics.Bitmap;
import android.view.View;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;

/**
 * The overlay of a capture screen: the target frame the document should fill, the detected
 * document outline, a sample image of the document and the guidance messages.
 */
public interface IOverlayView {
    View getView();

    /** Where the document should lie: the frame's aspect ratio, padding and centre. */
    void setTargetFrame(TargetFrame targetFrame);

    /** The document outline found in the latest frame; null bounds hide it. */
    void setDocumentBounds(FrameBounds bounds);

    /** Shows one message (null hides the message). */
    void showMessage(CaptureMessage message);

    void setDocumentSampleImage(Bitmap sample);

    void setUserInstructionMessage(String text);

    void setUserInstructionMessageTextSize(int size);

    void setCenterMessage(String text);

    CaptureMessage getInstructionMsg();

    void setInstructionMsg(CaptureMessage message);

    CaptureMessage getCenterMsg();

    void setCenterMsg(CaptureMessage message);

    CaptureMessage getZoomInMsg();

    void setZoomInMsg(CaptureMessage message);

    CaptureMessage getZoomOutMsg();

    void setZoomOutMsg(CaptureMessage message);

    CaptureMessage getHoldParallelMsg();

    void setHoldParallelMsg(CaptureMessage message);

    CaptureMessage getRotateMsg();

    void setRotateMsg(CaptureMessage message);

    CaptureMessage getSteadyMsg();

    void setSteadyMsg(CaptureMessage message);

    CaptureMessage getCapturedMsg();

    void setCapturedMsg(CaptureMessage message);

    CaptureMessage getTutorialDismissMsg();

    void setTutorialDismissMsg(CaptureMessage message);
}
