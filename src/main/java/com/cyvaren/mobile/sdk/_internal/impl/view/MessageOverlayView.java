/*
 * Animates capture messages. showMessage queues a MessageState, and each onDraw first runs
 * updateActiveMessage, then draws the active state's current icon bitmap through a matrix that
 * scales it in, holds it and scales it out. Timing advances only when draws happen, so the frame
 * scheduler started on attach and on visibility is what moves a message through its phases.
 * pendingMessage and activeMessage are the shared state. The four public collaborators must be set
 * before the view is attached or drawn.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;
import com.cyvaren.mobile.sdk._internal.view.IMessageListener;
import com.cyvaren.mobile.sdk._internal.view.MessageDisplayConfig;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;

public class MessageOverlayView extends View implements MessageOverlay {
    /**
     * The hold check in updateActiveMessage is measured from activation and waits for the message
     * duration plus this fade-in.
     */
    private static final long FADE_IN_MS = 400;
    private static final long FADE_OUT_MS = 300;
    private static final int FRAME_INTERVAL_MS = 16;
    /**
     * Each icon frame shows for this long. This is also the default duration used by the
     * two-argument showMessage.
     */
    private static final int ICON_FRAME_MS = 500;
    /**
     * An active message equal to this one is not held on screen past its time.
     */
    private final CaptureMessage emptyMessage;
    public FrameScheduler frameScheduler;
    public Announcer messageAnnouncer;
    public MessageDisplayConfig messageSettings;
    public OverlayLayouter overlayLayouter;
    private MessageState activeMessage;
    private MessageState pendingMessage;
    private RectF targetRect;
    private Matrix transformMatrix;
    private RectF viewRect;

    /**
     * Holds timing and lazily built bitmaps for one message, and forwards start and stop to the
     * caller's listener when one was given.
     */
    protected class MessageState implements IMessageListener {
        public Bitmap[] iconBitmaps;
        private boolean active = false;
        private int durationMs = 0;
        public boolean keepVisible = false;
        private final IMessageListener listener;
        private final CaptureMessage message;
        /**
         * Every setActive call resets this, so elapsed time counts from the start of the current
         * phase, either showing or fading out.
         */
        private long startTimeMs = -1;

        public MessageState(CaptureMessage captureMessage, IMessageListener messageListener) {
            this.message = captureMessage;
            this.listener = messageListener;
        }

        public static CaptureMessage getMessage(MessageState state) {
            return state.message;
        }

        private Bitmap[] createIconBitmaps() {
            int i = 0;
            // The array is built once and cached. A message with no icons gets one bitmap rendered
            // with a null icon, so an array built here always holds at least one bitmap.
            if (this.iconBitmaps == null) {
                if (this.message.getMessageIcons() == null || this.message.getMessageIcons().length <= 0) {
                    this.iconBitmaps = new Bitmap[1];
                    this.iconBitmaps[0] = new MessageIconRenderer(getContext(), this.message, null).getViewBitmap();
                } else {
                    this.iconBitmaps = new Bitmap[this.message.getMessageIcons().length];
                    while (i < this.message.getMessageIcons().length) {
                        this.iconBitmaps[i] = new MessageIconRenderer(getContext(), this.message, this.message.getMessageIcons()[i]).getViewBitmap();
                        i++;
                    }
                }
            }
            return this.iconBitmaps;
        }

        public Bitmap getBitmap() {
            Bitmap[] iconBitmaps = createIconBitmaps();
            if (iconBitmaps.length < 1) {
                throw new IllegalStateException();
            }
            // Icons cycle every 500 ms. With 3 icons, 1200 ms elapsed picks index 2, and 1600 ms
            // wraps back to index 0.
            return iconBitmaps[(getElapsedMillis() / MessageOverlayView.ICON_FRAME_MS) % iconBitmaps.length];
        }

        public int getDurationMs() {
            return this.durationMs;
        }

        public int getElapsedMillis() {
            return ((int) (System.currentTimeMillis() - this.startTimeMs));
        }

        public boolean isActive() {
            return this.active;
        }

        @Override
        public void onStart() {
            if (this.listener != null) {
                this.listener.onStart();
            }
        }

        @Override
        public void onStop() {
            if (this.listener != null) {
                this.listener.onStop();
            }
        }

        /**
         * The bitmaps are recycled but the array is kept, so later getBitmap calls return recycled
         * bitmaps, which onDraw skips.
         */
        public void recycle() {
            if (this.iconBitmaps != null) {
                Bitmap[] bitmapArr = this.iconBitmaps;
                int length = bitmapArr.length;
                for (int i = 0; i < length; i++) {
                    Bitmap bitmap = bitmapArr[i];
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        /**
         * Deactivating also restarts the clock, which gives the fade-out its own 300 ms window.
         */
        public void setActive(boolean z) {
            this.startTimeMs = System.currentTimeMillis();
            this.active = z;
        }

        public void setDurationMs(int i) {
            this.durationMs = i;
        }
    }

    public MessageOverlayView(Context context) {
        super(context);
        this.emptyMessage = new CaptureMessage();
        this.transformMatrix = new Matrix();
        this.viewRect = new RectF();
        this.targetRect = new RectF();
    }

    // Shows the pending message, starts the fade-out once the display time is over and drops a faded-out message.
    private void updateActiveMessage() {
        // Promotion leaves pendingMessage pointing at the same state. Until showMessage replaces
        // it or the state is dropped, the checks below compare a message with itself.
        if (this.activeMessage == null) {
            // On promotion, setActive(true) starts the fade-in clock and the listener's onStart
            // fires.
            this.activeMessage = this.pendingMessage;
            if (this.activeMessage != null) {
                this.activeMessage.setActive(true);
                this.activeMessage.onStart();
            }
        } else if (!this.activeMessage.isActive() || this.activeMessage.getElapsedMillis() >= ((long) this.activeMessage.getDurationMs()) + FADE_IN_MS) {
            if (!this.activeMessage.isActive()) {
                if (this.pendingMessage == null || MessageState.getMessage(this.pendingMessage).equals(MessageState.getMessage(this.activeMessage))) {
                    // With no different pending message, a fading message keeps drawing for 300
                    // ms. keepVisible or a different pending message drops it at once.
                    if (!this.activeMessage.keepVisible && this.activeMessage.getElapsedMillis() <= FADE_OUT_MS) {
                        return;
                    }
                }
                // The bitmaps are recycled before onStop. pending is cleared when it is this same
                // state, so that state is not promoted again.
                this.activeMessage.recycle();
                this.activeMessage.onStop();
                if (this.pendingMessage == this.activeMessage) {
                    this.pendingMessage = null;
                }
                this.activeMessage = null;
            } else {
                // After its time is up, a message stays on screen while the pending message equals
                // it, is visible, is not keepVisible and does not equal the empty message. A
                // different message or showMessage(null) starts the fade-out instead.
                if (this.pendingMessage != null && MessageState.getMessage(this.pendingMessage).equals(MessageState.getMessage(this.activeMessage))) {
                    if (!this.activeMessage.keepVisible && MessageState.getMessage(this.activeMessage).getVisibility() && !MessageState.getMessage(this.activeMessage).equals(this.emptyMessage)) {
                        return;
                    }
                }
                this.activeMessage.setActive(false);
            }
        }
    }

    @Override
    public void clear() {
        // Drops both states and redraws with nothing, and no listener gets onStop on this path.
        recycle();
        invalidate();
    }

    /**
     * Returns the shared transformMatrix, which is reset on every call, so the caller must finish
     * with it before calling again.
     */
    public Matrix computeTransform(MessageState messageState, int i, int i2) {
        this.transformMatrix.reset();
        float f = 0.0f;
        if (messageState.isActive()) {
            f = 1.0f;
        }
        // Fade-in runs the curve forward over 400 ms. Fade-out runs it backward from 300 minus
        // elapsed, so the scale goes from 1.0 down toward 0.2. An inactive state past 300 ms keeps
        // scale 0.
        if (messageState.isActive() && messageState.getElapsedMillis() < FADE_IN_MS) {
            f = computeAnimationScale((float) messageState.getElapsedMillis(), (float) FADE_IN_MS);
        } else if (!(messageState.isActive() || messageState.getElapsedMillis() >= FADE_OUT_MS)) {
            f = computeAnimationScale((float) (FADE_OUT_MS - ((long) messageState.getElapsedMillis())), (float) FADE_OUT_MS);
        }
        this.viewRect.right = (float) i;
        this.viewRect.bottom = (float) i2;
        // The bitmap scales about its center. Scale 0.5 on a 200 by 100 bitmap gives a target of
        // left 50, top 25, right 150, bottom 75.
        float f2 = (1.0f - f) / 2.0f;
        this.targetRect.left = this.viewRect.width() * f2;
        this.targetRect.top = this.viewRect.height() * f2;
        this.targetRect.right = this.targetRect.left + (f * this.viewRect.width());
        this.targetRect.bottom = this.targetRect.top + (f * this.viewRect.height());
        this.transformMatrix.setRectToRect(this.viewRect, this.targetRect, Matrix.ScaleToFit.CENTER);
        return this.transformMatrix;
    }

    // Overshoot curve: grows from 0.2 to 1.1, falls back to 0.9, then settles at 1.0.
    public float computeAnimationScale(float f, float f2) {
        // The span is split into equal thirds. With span 400 and f at 100, the first branch gives
        // 0.9 * 100 / 133.3 + 0.2 = 0.875. Values outside 0 to span give 0.
        float f4 = f2 / 3.0f;
        if (!(f < 0.0f) && !(f > f2)) {
            if (f < f4) {
                return (0.9f * f) / f4 + 0.2f;
            } else if (f < 2.0f * f4) {
                return 1.1f - (((f - f4) * 0.2f) / f4);
            } else {
                return ((f - (2.0f * f4)) * 0.1f) / f4 + 0.9f;
            }
        }
        return 0.0f;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isMessageDisplayed() {
        // True from promotion through the fade-out. A queued message that has not been promoted
        // yet does not count.
        return this.activeMessage != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands this view and a 16 ms interval to the frame scheduler, and throws
        // NullPointerException if the scheduler was not injected.
        this.frameScheduler.startInvalidating(this, 16L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.frameScheduler.stop();
        recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateActiveMessage();
        // A message whose visibility is off still moves through its phases but draws nothing.
        if (this.activeMessage != null && MessageState.getMessage(this.activeMessage).getVisibility()) {
            Bitmap bitmap = this.activeMessage.getBitmap();
            if (!bitmap.isRecycled()) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // computeTransform resets the matrix first, and the layouter then applies
                // orientation and position to that same matrix.
                Matrix matrix = computeTransform(this.activeMessage, width, height);
                this.overlayLayouter.applyOrientation(matrix, width, height, MessageState.getMessage(this.activeMessage).getOrientation());
                this.overlayLayouter.applyPosition(matrix, this.messageSettings.getDisplaySettings(), MessageState.getMessage(this.activeMessage), width, height, MessageState.getMessage(this.activeMessage).getPosition());
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        this.overlayLayouter.measure(getContext());
    }

    @Override
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // 8 and 0 are View.GONE and View.VISIBLE. INVISIBLE leaves the scheduler as it was.
        if (i == 8) {
            this.frameScheduler.stop();
        } else if (i == 0) {
            this.frameScheduler.startInvalidating(this, 16L);
        }
    }

    public void recycle() {
        if (this.activeMessage != null) {
            this.activeMessage.recycle();
            this.activeMessage = null;
        }
        if (this.pendingMessage != null) {
            this.pendingMessage.recycle();
            this.pendingMessage = null;
        }
    }

    @Override
    public void showMessage(CaptureMessage captureMessage, IMessageListener messageListener) {
        showMessage(captureMessage, messageListener, ICON_FRAME_MS, false);
    }

    @Override
    public void showMessage(CaptureMessage captureMessage, IMessageListener messageListener, int i) {
        showMessage(captureMessage, messageListener, i, false);
    }

    @Override
    public void showMessage(CaptureMessage captureMessage, IMessageListener messageListener, int i, boolean z) {
        if (captureMessage != null) {
            String message = captureMessage.getMessage();
            // The announcement and content description happen when the message is queued, not when
            // it appears on screen.
            this.messageAnnouncer.announce(getView(), message);
            setContentDescription(message);
            // This replaces any earlier pending state. A state that was never promoted has no
            // bitmaps yet, since getBitmap only runs on the active one.
            this.pendingMessage = new MessageState(captureMessage, messageListener);
            this.pendingMessage.setDurationMs(i);
            this.pendingMessage.keepVisible = z;
            return;
        }
        // A null message empties the queue, which lets the active message fade out once its time
        // is up.
        this.pendingMessage = null;
    }
}
