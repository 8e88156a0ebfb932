package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.sparda.banking.privat.R;

import app.session.AppSettings;
import app.session.SessionManager;
import ui.actionbar.DisplayUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

/**
 * View for the optical TAN flicker code. Draws the encoded challenge as a
 * sequence of light segments on a background image and redraws itself in a
 * loop.
 */
public final class FlickerView extends View
{
    /* the encoded challenge, every byte holds the bits of one or two drawing steps */
    private byte[] encodedBits;

    /* index of the current byte while the state machine is running */
    private int bitIndex;

    /* bits drawn last */
    private byte currentBits;

    /* number of encoded bytes */
    private int bitCount;

    /* step counter for drawing a ZKA challenge directly; 0 means the state machine is used */
    private int step;

    /* scale factor of the view */
    private float scale = 1f;

    /**
     * Sizes below are pixels at scale 1, set once from dp in the constructor; every use multiplies
     * them by scale.
     */
    private float smallSize;

    private float largeSize;

    private float margin;

    private float segmentSize;

    private float gap;

    private float labelOffset;

    private float startOffset;

    private float spanLength;

    /**
     * Decoded once per view and drawn again on every frame.
     */
    private Bitmap background;

    /* current clock phase of the state machine, starts with CLOCK1_DOWN */
    private FlickerPhase phase = FlickerPhase.CLOCK1_DOWN;


    private Paint paint;

    /* current mode of the state machine, starts with SYNC */
    private FlickerMode mode = FlickerMode.SYNC;

    public FlickerView(Context context, TanChallenge challenge)
    {
        super(context);

        // Stored factors below 0.5 are replaced by the default 1 and written back. Values of 0.5
        // and above are used as stored.
        AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());

        float flickerScaleFactor = settings.getFlickerScaleFactor();

        if (flickerScaleFactor < 0.5f)
        {
            // stored scale factor is not valid, store the default one instead
            settings.setFlickerScaleFactor(this.scale, getContext());
        }
        else
        {
            this.scale = flickerScaleFactor;
        }

        // load background image of the flicker view
        this.background = BitmapFactory.decodeResource(context.getResources(), R.drawable.rsct_opttan_mr_bg);

        // convert the flicker challenge into the bytes to be drawn
        this.encodedBits = FlickerEncoder.encodeChallenge(challenge);

        // store number of encoded bytes
        this.bitCount = this.encodedBits.length;

        // a ZKA challenge is drawn directly, without the state machine
        if (challenge.getZkaVersion() != null)
        {
            // Any non-zero step selects the direct path. Step 2 starts at the upper nibble of byte
            // 0, and step never returns to 0, so the state machine is not used for this view.
            this.step = 2;
        }

        // create new paint for the light segments
        this.paint = new Paint();

        // set paint color to white (light color)
        this.paint.setColor(0xffffffff);

        // At scale 1 the portrait frame is 213 x 409 dp; landscape swaps the two.
        this.smallSize = DisplayUtils.dpToPx(this.getContext(), 213);
        this.largeSize = DisplayUtils.dpToPx(this.getContext(), 409);
        this.margin = DisplayUtils.dpToPx(this.getContext(), 6);
        this.segmentSize = DisplayUtils.dpToPx(this.getContext(), 50);
        this.gap = DisplayUtils.dpToPx(this.getContext(), 15);
        this.labelOffset = DisplayUtils.dpToPx(this.getContext(), 43);
        this.startOffset = DisplayUtils.dpToPx(this.getContext(), 36);
        this.spanLength = DisplayUtils.dpToPx(this.getContext(), 141);
    }

    /**
     * Changes the scale of the view by one step and stores the new scale factor.
     * 
     * @param reducBig
     *            true to enlarge the view, false to shrink it.
     * @return true if the scale was changed within its limits, false if it
     *         was limited to the minimum or maximum.
     */
    public boolean adjustScale(boolean reducBig)
    {
        boolean changed = false;

        if (reducBig)
        {
            this.scale += 0.05f;
            // onMeasure reads scale, so a new layout pass is needed for the frame size to follow.
            this.requestLayout();

            // Once clamped the call returns false, but the factor is still stored below. Example:
            // 5.97 + 0.05 = 6.02 becomes 6.0.
            if (this.scale >= 6.0f)
            {
                // limit size to 6 times the original size
                this.scale = 6.0f;
            }
            else
            {
                changed = true;
            }
        }
        else
        {
            this.scale -= 0.05f;
            this.requestLayout();

            if (this.scale <= 0.5f)
            {
                // limit size to half of original size
                this.scale = 0.5f;
            }
            else
            {
                changed = true;
            }
        }

        // Stored on every call, clamped or not, so the next view starts at this scale.
        AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(this.getContext());

        settings.setFlickerScaleFactor(this.scale, this.getContext());

        return changed;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // save canvas state
        canvas.save();

        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // rotate drawing if in landscape mode
            canvas.translate(this.largeSize * this.scale, 0f);
            // Canvas matrix calls act on drawn points in reverse order. The image is scaled,
            // turned 90° so it lies at negative x, then shifted right by largeSize * scale into
            // the landscape width.
            canvas.rotate(90f, 0f, 0f);
        }

        // draw background with scaling
        canvas.scale(this.scale, this.scale, 0, 0);

        canvas.drawBitmap(this.background, 0f, 0f, null);

        // restore canvas state
        canvas.restore();

        // The canvas was restored above, so segments are drawn in plain view coordinates; drawBits
        // applies scale and orientation itself.
        if (this.step == 0)
        {
            // let the state machine draw the next step
            this.mode.draw(this, canvas);

        }
        else
        {
            // draw the challenge directly: every byte is drawn in four steps,
            // lower nibble twice, then upper nibble twice, clock segment on every second step
            byte bits = this.encodedBits[this.step / 4];
            // The clock segment is drawn on even steps. Example: step 6 draws byte 1, upper
            // nibble, with clock.
            boolean extra = (this.step & 0x01) == 0;
            // Steps 0-1 of a byte show the lower nibble and steps 2-3 the upper one. Sign
            // extension of >> 4 does not matter because drawBits tests only the low four bits:
            // (byte) 0xFF >> 4 still shows as 0xF.
            byte darkBits = (this.step & 0x02) == 0 ? bits : (byte) (bits >> 4);

            // A null next phase is harmless here, because phase is not read again once step is
            // non-zero.
            this.drawBits(canvas, extra, darkBits, null);

            this.step++;

            // Example: with 10 bytes, step 40 gives 40 / 4 = 10, so step goes back to 2.
            if (this.step / 4 >= this.bitCount)
            {
                // restart with the first step after the leading byte
                this.step = 2;
            }
        }

        // wait a bit between drawing steps
        try
        {
            // Blocks the drawing thread for 15 ms per frame; together with invalidate below this
            // paces the flicker.
            Thread.sleep(15L);
        }
        catch (InterruptedException ex)
        {
            // An interruption is only logged. The frame still ends with invalidate, so drawing
            // goes on.
            AppLogFacade.logErrorWithCause(FlickerView.class.getSimpleName(), NativeBridge.decode(9943), ex);
        }

        // invalidate to trigger the next drawing step
        this.invalidate();
    }

    
    
    /**
     * Draws the current byte in TRANSMIT mode; switches back to SYNC mode after the last byte.
     */
    private void drawSyncTick(Canvas canvas)
    {
        // Last of the four frames of a byte in TRANSMIT mode. bitIndex advances only here.
        this.drawPhase(canvas, false, true, FlickerPhase.CLOCK1_UP);

        // Keeps bitIndex within 0 .. bitCount - 1 for the array read in drawPhase.
        if (++bitIndex >= bitCount)
        {
            // use sync signal mode
            this.mode = FlickerMode.SYNC;

            // restart sync signal
            this.phase = FlickerPhase.CLOCK1_DOWN;

            // next transmission starts at index 0
            this.bitIndex = 0;
        }
    }

    /**
     * Draws one step of the sync signal; switches to TRANSMIT mode after four steps.
     */
    private void drawTransmitStep(Canvas canvas)
    {
        // all segments off in the first step, all on in the following ones
        int bits = (bitIndex == 0) ? 0 : 0x0f;

        // In SYNC mode bitIndex counts sync steps: step 0 shows all segments off, steps 1 to 3 all
        // on.
        bitIndex++;

        /* calculate the next state */
        FlickerPhase phase;

        // The fourth sync value is shown for one frame only, since the next frame already draws
        // byte 0 in TRANSMIT mode.
        if (bitIndex == 4)
        {
            // sync signal complete, switch to transmit mode
            this.mode = FlickerMode.TRANSMIT;

            phase = FlickerPhase.CLOCK1_UP;

            // transmission starts at index 0
            this.bitIndex = 0;
        }
        else
        {
            phase = FlickerPhase.CLOCK2_UP;
        }

        this.drawBits(canvas, true, (byte) (bits), phase);
    }

    /**
     * Draws either the current byte of the encoded challenge or the bits drawn last.
     * 
     * @param canvas
     *            Canvas to draw in.
     */
    private void drawPhase(Canvas canvas, boolean extra, boolean drawBitsAtIndex, FlickerPhase nextPhase)
    {
        // get the bits of the current byte or the bits drawn last
        byte bits = drawBitsAtIndex ? this.encodedBits[this.bitIndex] : this.currentBits;

        this.drawBits(canvas, extra, bits, nextPhase);
    }

    /**
     * Draws the four bit segments and optionally the clock segment.
     * 
     * @param canvas
     *            Canvas to draw in.
     * @param extra
     *            Whether the clock segment is drawn.
     * @param bits
     *            Bits to draw.
     */
    private void drawBits(Canvas canvas, boolean extra, byte bits, FlickerPhase nextPhase)
    {
        float size = this.segmentSize * this.scale;

        float space = this.gap * this.scale;

        boolean isLandscape = this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // calculate first segment position based on current orientation
        float top;
        float bottom;
        float left;
        float right;
        // Landscape positions mirror portrait ones over largeSize, matching the rotation in
        // onDraw. Example: the portrait top of 6 + 43 = 49 dp becomes the landscape right edge at
        // 409 - 49 = 360 dp.
        if (isLandscape)
        {
            // landscape mode
            right = (this.largeSize - this.margin - this.labelOffset) * this.scale;
            top = this.startOffset * this.scale;
            left = right - this.segmentSize * this.scale;
            bottom = top + this.spanLength * this.scale;
        }
        else
        {
            // portrait mode
            left = this.startOffset * this.scale;
            top = (this.margin + this.labelOffset) * this.scale;
            right = left + this.spanLength * this.scale;
            bottom = top + size;
        }

        int max = 4;

        for (int i = 0; i < max; i++)
        {
            // The first segment shows bit 3, down to bit 0: masks 8, 4, 2, 1.
            if ((bits & (int) Math.pow(2, max - 1 - i)) != 0)
            {
                // draw the segment for this bit
                canvas.drawRect(left, top, right, bottom, this.paint);
            }

            // advance position based on current orientation
            if (isLandscape)
            {
                // Landscape bars move right to left and portrait bars top to bottom. They are one
                // size plus gap apart, 65 dp at scale 1.
                right = left - space;
                left = right - size;
            }
            else
            {
                top = bottom + space;
                bottom = top + size;
            }
        }

        // After four advances the position sits on the fifth slot, where the clock segment goes.
        if (extra)
        {
            // draw the clock segment
            canvas.drawRect(left, top, right, bottom, this.paint);
        }

        // phase and currentBits are updated on every draw, so a later drawPhase without the index
        // repeats exactly these bits.
        this.phase = nextPhase;

        this.currentBits = bits;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored; size depends only on scale and orientation.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // update size of frame in landscape mode
            this.setMeasuredDimension((int) (this.largeSize * this.scale), (int) (this.smallSize * this.scale));
        }
        else
        {
            // update size of frame in portrait mode
            this.setMeasuredDimension((int) (this.smallSize * this.scale), (int) (this.largeSize * this.scale));
        }
    }

    /**
     * Get the current scale factor of the view.
     * 
     * @return Current scale factor.
     */
    public float getScale()
    {
        return this.scale;
    }

    /**
     * Clock phase of the internal state machine for flicker signal generation.
     */
    private enum FlickerPhase
    {
        CLOCK1_DOWN
        {
            // SYNC order is CLOCK1_DOWN, CLOCK2_UP, CLOCK1_UP, CLOCK2_DOWN. Each sync value holds
            // for four frames, with the clock on for the first two.
            @Override public void drawPrimary(FlickerView fv, Canvas canvas)
            {
                fv.drawTransmitStep(canvas);
            }

            @Override public void drawSecondary(FlickerView fv, Canvas canvas)
            {
                fv.drawPhase(canvas, false, true, FlickerPhase.CLOCK2_DOWN);
            }
        },
        CLOCK1_UP
        {
            @Override public void drawPrimary(FlickerView fv, Canvas canvas)
            {
                fv.drawPhase(canvas, false, false, FlickerPhase.CLOCK2_DOWN);
            }

            @Override public void drawSecondary(FlickerView fv, Canvas canvas)
            {
                // TRANSMIT order is CLOCK1_UP, CLOCK2_UP, CLOCK1_DOWN, CLOCK2_DOWN. Each byte
                // holds for four frames, with the clock on for the first two.
                fv.drawPhase(canvas, true, true, FlickerPhase.CLOCK2_UP);
            }
        },
        CLOCK2_UP
        {
            @Override public void drawPrimary(FlickerView fv, Canvas canvas)
            {
                fv.drawPhase(canvas, true, false, FlickerPhase.CLOCK1_UP);
            }

            @Override public void drawSecondary(FlickerView fv, Canvas canvas)
            {
                fv.drawPhase(canvas, true, true, FlickerPhase.CLOCK1_DOWN);
            }
        },
        CLOCK2_DOWN
        {
            @Override public void drawPrimary(FlickerView fv, Canvas canvas)
            {
                fv.drawPhase(canvas, false, false, FlickerPhase.CLOCK1_DOWN);
            }

            @Override public void drawSecondary(FlickerView fv, Canvas canvas)
            {
                fv.drawSyncTick(canvas);
            }

        };

        /**
         * Draws the step of this phase in SYNC mode.
         * 
         * @param fv
         *            The view that should be rendered.
         * @param canvas
         *            The current canvas instance.
         */
        public abstract void drawPrimary(FlickerView fv, Canvas canvas);

        /**
         * Draws the step of this phase in TRANSMIT mode.
         * 
         * @param fv
         *            The view that should be rendered.
         * @param canvas
         *            The current canvas instance.
         */
        public abstract void drawSecondary(FlickerView fv, Canvas canvas);
    }

    /**
     * Mode of the internal state machine for flicker signal generation.
     */
    private enum FlickerMode
    {
        // send sync signal
        SYNC
        {
            @Override public void draw(FlickerView fv, Canvas canvas)
            {
                // The mode picks which of the two methods runs; the current phase picks the step.
                fv.getPhase().drawPrimary(fv, canvas);
            }
        },

        // send the challenge
        TRANSMIT
        {
            @Override public void draw(FlickerView fv, Canvas canvas)
            {
                fv.getPhase().drawSecondary(fv, canvas);
            }
        };

        /**
         * Draws the next step of this mode.
         * 
         * @param fv
         *            The view that should be rendered.
         * @param canvas
         *            The canvas that should be rendered to.
         */
        public abstract void draw(FlickerView fv, Canvas canvas);
    }

    /**
     * @return the current phase
     */
    private FlickerPhase getPhase()
    {
        return this.phase;
    }

}
