/*
 * State comes in through setters that store a field and post a redraw. onDraw builds a frame from
 * the target frame's ratio, padding and centre, dims the four strips around it and strokes its
 * border. It then scales the latest document outline from preview-frame pixels to the view.
 * showMessage updates its child inside post. The nine CaptureMessage fields are plain holders, and
 * the two text setters edit the current holders in place.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.IDocumentBaseOverlayView;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;

/**
 * The capture overlay drawn over the camera preview: it dims everything outside the target frame,
 * outlines the frame, draws the document outline found in the latest preview frame, shows a small
 * sample image of the expected document in a corner and one guidance message at a time.
 */
public class OverlayViewImpl extends FrameLayout implements IDocumentBaseOverlayView {
    /**
     * Black at alpha 140 of 255, so the preview stays visible but darker outside the frame.
     */
    private static final int MASK_COLOR = Color.argb(140, 0, 0, 0);
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int BOUNDS_COLOR = Color.GREEN;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boundsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frameRect = new RectF();
    private final Path boundsPath = new Path();
    private final TextView messageView;
    private final ImageView sampleView;

    private TargetFrame targetFrame;
    private FrameBounds documentBounds;

    private CaptureMessage instructionMsg = new CaptureMessage();
    private CaptureMessage centerMsg = new CaptureMessage();
    private CaptureMessage zoomInMsg = new CaptureMessage();
    private CaptureMessage zoomOutMsg = new CaptureMessage();
    private CaptureMessage holdParallelMsg = new CaptureMessage();
    private CaptureMessage rotateMsg = new CaptureMessage();
    private CaptureMessage steadyMsg = new CaptureMessage();
    private CaptureMessage capturedMsg = new CaptureMessage();
    private CaptureMessage tutorialDismissMsg = new CaptureMessage();

    public OverlayViewImpl(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the mask and outlines are never drawn.
        setWillNotDraw(false);
        maskPaint.setColor(MASK_COLOR);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        boundsPaint.setColor(BOUNDS_COLOR);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        sampleView = new ImageView(context);
        sampleView.setAdjustViewBounds(true);
        sampleView.setVisibility(GONE);
        // 96 dp in pixels, e.g. 288 px at density 3.
        int sampleSize = (int) (96 * context.getResources().getDisplayMetrics().density);
        addView(sampleView, new LayoutParams(sampleSize, sampleSize, Gravity.TOP | Gravity.START));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTargetFrame(TargetFrame targetFrame) {
        this.targetFrame = targetFrame;
        postInvalidate();
    }

    @Override
    public void setDocumentBounds(FrameBounds bounds) {
        this.documentBounds = bounds;
        postInvalidate();
    }

    @Override
    public void showMessage(final CaptureMessage message) {
        // Runs the update on the UI thread in posting order, so the last call wins.
        post(new Runnable() {
            @Override
            public void run() {
                // A null message, one marked not visible, or one with no text hides the view
                // rather than leaving old text up.
                if (message == null || !message.getVisibility() || message.getMessage() == null) {
                    messageView.setVisibility(GONE);
                    return;
                }
                messageView.setText(message.getMessage());
                messageView.setTextColor(message.getTextColor());
                messageView.setBackgroundColor(message.getBackgroundColor());
                // The one-argument setTextSize reads the value as sp, the same unit the message
                // renderer scales with scaledDensity.
                messageView.setTextSize(message.getTextSize());
                messageView.setTypeface(message.getTypeface());
                messageView.setRotation(rotationOf(message.getOrientation()));
                messageView.setContentDescription(message.getMessage());
                messageView.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void setDocumentSampleImage(Bitmap sample) {
        sampleView.setImageBitmap(sample);
        sampleView.setVisibility(sample == null ? GONE : VISIBLE);
    }

    @Override
    public void setUserInstructionMessage(String text) {
        // Edits the current holder in place; a message set later through setInstructionMsg does
        // not get this text.
        instructionMsg.setMessage(text);
    }

    @Override
    public void setUserInstructionMessageTextSize(int size) {
        instructionMsg.setTextSize(size);
    }

    @Override
    public void setCenterMessage(String text) {
        centerMsg.setMessage(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (targetFrame != null && computeFrameRect(width, height)) {
            // Bands above and below span the full width, and the side pieces lie between them, so
            // no area is dimmed twice.
            canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
            canvas.drawRect(0, frameRect.bottom, width, height, maskPaint);
            canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, maskPaint);
            canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom, maskPaint);
            canvas.drawRect(frameRect, framePaint);
        }
        FrameBounds bounds = documentBounds;
        // Skipped without a tetragon or with a zero frame size, which would otherwise divide by
        // zero in the scale.
        if (bounds != null && bounds.getBounds() != null && bounds.getWidth() > 0 && bounds.getHeight() > 0) {
            drawBounds(canvas, bounds, width, height);
        }
    }

    /**
     * The largest rectangle of the target aspect ratio (long side over short side, laid the way
     * the view is) that fits the view less the padding, centred on the target centre.
     */
    private boolean computeFrameRect(int width, int height) {
        double ratio = targetFrame.getAspectRatio();
        // Not laid out yet, or no usable ratio: no frame is made, so nothing is dimmed.
        if (width <= 0 || height <= 0 || ratio <= 0) {
            return false;
        }
        // The padding percentage is removed from both edges; e.g. 5 percent of a 1080x1920 view
        // leaves 972x1728.
        double padding = targetFrame.getPaddingPercent() / 100.0;
        double availWidth = width * (1 - 2 * padding);
        double availHeight = height * (1 - 2 * padding);
        // Either way up is accepted: 0.5 and 2 both give 2.
        double longToShort = ratio >= 1 ? ratio : 1 / ratio;
        double frameWidth;
        double frameHeight;
        // The frame's long side follows the longer available side. In the example with ratio 1.6,
        // height is longer, so frameHeight = min(1728, 972 * 1.6 = 1555.2) = 1555.2 and frameWidth
        // = 972.
        if (availWidth >= availHeight) {
            frameWidth = Math.min(availWidth, availHeight * longToShort);
            frameHeight = frameWidth / longToShort;
        } else {
            frameHeight = Math.min(availHeight, availWidth * longToShort);
            frameWidth = frameHeight / longToShort;
        }
        Point center = targetFrame.getCenterPoint();
        // Without a centre point the frame is centred; a given point is used as view pixels and is
        // not clamped.
        double cx = center == null ? width / 2.0 : center.x;
        double cy = center == null ? height / 2.0 : center.y;
        frameRect.set((float) (cx - frameWidth / 2), (float) (cy - frameHeight / 2),
                (float) (cx + frameWidth / 2), (float) (cy + frameHeight / 2));
        return true;
    }

    /** Maps the outline from preview-frame pixels (turned by the frame's rotation) to the view. */
    private void drawBounds(Canvas canvas, FrameBounds bounds, int width, int height) {
        BoundingTetragon t = bounds.getBounds();
        Point[] corners = {t.getTopLeft(), t.getTopRight(), t.getBottomRight(), t.getBottomLeft()};
        // At 90 or 270 degrees the frame's width and height are swapped before scaling; e.g. a
        // 1920x1080 frame at 90 is treated as 1080x1920.
        boolean turned = bounds.getRotation() % 180 != 0;
        float sourceWidth = turned ? bounds.getHeight() : bounds.getWidth();
        float sourceHeight = turned ? bounds.getWidth() : bounds.getHeight();
        // For that 1080x1920 source in a 540x960 view both scales are 0.5, so corner (1000, 1800)
        // lands at (500, 900).
        float sx = width / sourceWidth;
        float sy = height / sourceHeight;
        boundsPath.reset();
        for (int i = 0; i < corners.length; i++) {
            Point p = corners[i];
            // A missing corner drops the whole outline; the partly built path is reset on the next
            // draw.
            if (p == null) {
                return;
            }
            float x = p.x * sx;
            float y = p.y * sy;
            if (i == 0) {
                boundsPath.moveTo(x, y);
            } else {
                boundsPath.lineTo(x, y);
            }
        }
        boundsPath.close();
        canvas.drawPath(boundsPath, boundsPaint);
    }

    private static float rotationOf(CaptureMessage.KUIMessageOrientation orientation) {
        switch (orientation) {
            case LANDSCAPE:
                return 90;
            case REVERSEPORTRAIT:
                return 180;
            case REVERSELANDSCAPE:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Getters return the live holder, so callers can edit it in place; setters replace it.
     */
    @Override
    public CaptureMessage getInstructionMsg() {
        return instructionMsg;
    }

    @Override
    public void setInstructionMsg(CaptureMessage message) {
        instructionMsg = message;
    }

    @Override
    public CaptureMessage getCenterMsg() {
        return centerMsg;
    }

    @Override
    public void setCenterMsg(CaptureMessage message) {
        centerMsg = message;
    }

    @Override
    public CaptureMessage getZoomInMsg() {
        return zoomInMsg;
    }

    @Override
    public void setZoomInMsg(CaptureMessage message) {
        zoomInMsg = message;
    }

    @Override
    public CaptureMessage getZoomOutMsg() {
        return zoomOutMsg;
    }

    @Override
    public void setZoomOutMsg(CaptureMessage message) {
        zoomOutMsg = message;
    }

    @Override
    public CaptureMessage getHoldParallelMsg() {
        return holdParallelMsg;
    }

    @Override
    public void setHoldParallelMsg(CaptureMessage message) {
        holdParallelMsg = message;
    }

    @Override
    public CaptureMessage getRotateMsg() {
        return rotateMsg;
    }

    @Override
    public void setRotateMsg(CaptureMessage message) {
        rotateMsg = message;
    }

    @Override
    public CaptureMessage getSteadyMsg() {
        return steadyMsg;
    }

    @Override
    public void setSteadyMsg(CaptureMessage message) {
        steadyMsg = message;
    }

    @Override
    public CaptureMessage getCapturedMsg() {
        return capturedMsg;
    }

    @Override
    public void setCapturedMsg(CaptureMessage message) {
        capturedMsg = message;
    }

    @Override
    public CaptureMessage getTutorialDismissMsg() {
        return tutorialDismissMsg;
    }

    @Override
    public void setTutorialDismissMsg(CaptureMessage message) {
        tutorialDismissMsg = message;
    }
}
