/*
 * Fills a panel of up to seven lazily inflated cells with numbered instructions for entering a
 * TAN, one list per input mode. The constructor binds extra text from the params and forces
 * updateMode. That call builds and caches the step texts for the chosen mode, grows the shared
 * "step n" labels and passes the count to the base class. createView and bindView later request
 * cells by index, and bindStep reads the label and the current mode's text at that index. Every
 * requested index must therefore lie below the count set last.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.common.frontend.activity.widget.LazyViewStubs;
import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class TanStepsPanel extends LazyViewStubs
{
    /**
     * Seven placeholders: manual mode yields four to seven steps, optic or photo four or five, and
     * bluetooth two, so each list fits.
     */
    private static final int[] STEP_IDS = { R.id.plh_step1, R.id.plh_step2, R.id.plh_step3, R.id.plh_step4,
                                           R.id.plh_step5, R.id.plh_step6, R.id.plh_step7 };
    /**
     * Shared by all modes and only ever grown; a mode with fewer steps uses the first entries.
     */
    private String[] stepLabels;
    private String[] opticSteps;
    private String[] photoSteps;
    private String[] manualSteps;
    private String[] bluetoothSteps;

    /**
     * bindStep chooses which cached list to read by this mode.
     */
    private TanInputMode mode;
    private TanChallenge tanData;

    /**
     * Each constant also holds a step count. The builders overwrite the optic, photo and manual
     * counts with the real list lengths, and since each enum constant is a single instance, that
     * value is seen by every panel.
     */
    public enum TanInputMode
    {
        MANUAL(0), OPTIC(5), BLUETOOTH(2), PHOTO(5);

        // number of steps shown for this mode
        private int value;

        TanInputMode(int value)
        {
            this.value = value;
        }

        public static int getValue(TanInputMode inputMode)
        {
            return inputMode.value;
        }

        public static int setValue(TanInputMode inputMode, int value)
        {
            return inputMode.value = value;
        }
    }

    public TanStepsPanel(Activity pHost, TanChallenge pTanData, TanInputMode pMode, TanInputParams args)
    {
        super(pHost, (ViewGroup)pHost.findViewById(R.id.pnl_steps), STEP_IDS, 0);
        tanData = pTanData;
        TextView txtAdditional = (TextView)pHost.findViewById(R.id.transaction_additional_information_steps);
        TanInputParams.TextBinder.setTextFromArgs(txtAdditional, args);
        updateMode(pMode, true);
    }

    /**
     * Does nothing unless forced or the mode changes. Each mode's texts are built once and kept,
     * so switching back to a mode reuses them.
     */
    private void updateMode(TanInputMode pMode, boolean pForce)
    {
        if (pForce || (mode != pMode))
        {
            mode = pMode;
            Context context = getContext();
            int count = 0;
            if (pMode == TanInputMode.OPTIC)
            {
                if (opticSteps == null)
                {
                    opticSteps = buildOpticSteps(context, tanData, TanInputMode.OPTIC);
                    TanInputMode.setValue(TanInputMode.OPTIC, opticSteps.length);
                }
            } else if (pMode == TanInputMode.PHOTO)
            {
                if (photoSteps == null)
                {
                    photoSteps = buildOpticSteps(context, tanData, TanInputMode.PHOTO);
                    TanInputMode.setValue(TanInputMode.PHOTO, photoSteps.length);
                }
            } else if (pMode == TanInputMode.MANUAL)
            {
                if (manualSteps == null)
                {
                    manualSteps = buildManualSteps(context, tanData);
                }
            } else if (pMode == TanInputMode.BLUETOOTH)
            {
                if (bluetoothSteps == null)
                {
                    bluetoothSteps = buildBluetoothSteps(context, tanData);
                }
            }
            // Taken from this panel's cached array, so the count matches it, e.g. 4 optic steps
            // when there is no flicker text.
            count = pMode == TanInputMode.OPTIC ? opticSteps.length
                    : pMode == TanInputMode.PHOTO ? photoSteps.length
                    : pMode == TanInputMode.MANUAL ? manualSteps.length : bluetoothSteps.length;
            // Grows the labels while keeping the existing ones. With four labels and a count of
            // five, the four are copied and only the fifth, at index 4 and numbered 5, is created.
            if ((stepLabels == null) || (stepLabels.length < count))
            {
                String[] newLabels = new String[count];
                int startIndex = 0;
                if (stepLabels != null)
                {
                    System.arraycopy(stepLabels, 0, newLabels, 0, stepLabels.length);
                    startIndex = stepLabels.length;
                }
                for (int idx = startIndex; idx < count; idx++)
                {
                    newLabels[idx] = context.getString(R.string.tan_input_step, idx + 1);
                }
                stepLabels = newLabels;
            }

            // Hands the new count to the base class, which decides how many cells are shown.
            setCount(count);
        }
    }

    /**
     * Three fixed steps, one step for each non-empty text block, then a closing step. With only
     * the first and third blocks set that is 3 + 2 + 1 = 6 steps, a count also stored on MANUAL.
     */
    private String[] buildManualSteps(Context pContext, TanChallenge pChallenge)
    {
        List<String> pSteps = new ArrayList<>();
        pSteps.add(pContext.getString(R.string.tan_input_manual_step1));
        pSteps.add(pContext.getString(R.string.tan_input_manual_step2));
        pSteps.add(pContext.getString(R.string.tan_input_manual_step3));
        String text1 = pChallenge.getTextBaustein1();
        if (text1 != null && text1.length() > 0)
        {
            pSteps.add(pContext.getString(R.string.tan_input_manual_stepi, text1));
        }
        text1 = pChallenge.getTextBaustein2();
        if (text1 != null && text1.length() > 0)
        {
            pSteps.add(pContext.getString(R.string.tan_input_manual_stepi, text1));
        }
        text1 = pChallenge.getTextBaustein3();
        if (text1 != null && text1.length() > 0)
        {
            pSteps.add(pContext.getString(R.string.tan_input_manual_stepi, pChallenge.getTextBaustein3()));
        }
        pSteps.add(pContext.getString(R.string.tan_input_manual_stepn));

        TanInputMode.setValue(TanInputMode.MANUAL, pSteps.size());

        return pSteps.toArray(new String[pSteps.size()]);
    }

    /**
     * Returns null when no flicker text block is set; an empty string counts as missing.
     */
    private String buildFlickerStep(Context pContext, TanChallenge pChallenge)
    {
        String text1 = pChallenge.getFlickerTextBaustein1();
        String text2 = pChallenge.getFlickerTextBaustein2();
        String text3 = pChallenge.getFlickerTextBaustein3();
        if (text1 != null && text1.length() == 0)
        {
            text1 = null;
        }
        if (text2 != null && text2.length() == 0)
        {
            text2 = null;
        }
        if (text3 != null && text3.length() == 0)
        {
            text3 = null;
        }
        // With all three present, the three-argument string is used; otherwise the present texts
        // are moved forward into text1 and text2.
        if (text1 != null && text2 != null && text3 != null)
        {
            return pContext.getString(R.string.tan_input_stan_step4_3, text1, text2, text3);
        } else
        {
            // For example, with only the second and third set, text1 takes the second and text2
            // the third; with only the first and third set, text2 takes the third.
            if (text1 == null)
            {
                if (text2 == null)
                {
                    if (text3 == null)
                    {
                        return null;
                    } else
                    {
                        text1 = text3;
                    }
                } else
                {
                    if (text3 == null)
                    {
                        text1 = text2;
                    } else
                    {
                        text1 = text2;
                        text2 = text3;
                    }
                }
            } else if (text2 == null)
            {
                text2 = text3;
            }
            // Picks the one- or two-argument string by whether a second text remains.
            if (text2 == null)
            {
                return pContext.getString(R.string.tan_input_stan_step4_1, text1);
            } else
            {
                return pContext.getString(R.string.tan_input_stan_step4_2, text1, text2);
            }
        }
    }

    /**
     * Unlike the constructor this does not force a rebuild, so setting the current mode again
     * changes nothing.
     */
    public void setMode(TanInputMode pMode)
    {
        updateMode(pMode, false);
    }

    /**
     * @param pMode {@link TanInputMode#OPTIC} or {@link TanInputMode#PHOTO}
     */
    private String[] buildOpticSteps(Context pContext, TanChallenge pChallenge, TanInputMode pMode)
    {
        // Only OPTIC and PHOTO are built here; any other mode is rejected.
        if (pMode != TanInputMode.OPTIC && pMode != TanInputMode.PHOTO)
        {
            throw new IllegalArgumentException(NativeBridge.a(8967));
        }

        String flickerStep = buildFlickerStep(pContext, pChallenge);
        // Five steps when there is a flicker step, four without one.
        String[] pOpticSteps = new String[flickerStep == null ? 4 : 5];
        if (pMode == TanInputMode.OPTIC)
        {
            pOpticSteps[0] = pContext.getString(R.string.tan_input_optic_step1);
            pOpticSteps[1] = pContext.getString(R.string.tan_input_optic_step2);
        } else
        {
            pOpticSteps[0] = pContext.getString(R.string.tan_input_photo_step1);
            pOpticSteps[1] = pContext.getString(R.string.tan_input_photo_step2);
        }
        pOpticSteps[2] = pContext.getString(R.string.tan_input_stan_step3);
        // With a flicker step the list is step1, step2, step3, flicker, step5. Without it, step 3
        // takes the alternative text and the last step is step4_4 for photo or step5 for optic.
        if (flickerStep != null)
        {
            pOpticSteps[3] = flickerStep;
            pOpticSteps[4] = pContext.getString(R.string.tan_input_stan_step5);
        } else
        {
            pOpticSteps[2] = pContext.getString(R.string.tan_input_stan_step3_1);
            if (pMode == TanInputMode.PHOTO)
            {
                pOpticSteps[3] = pContext.getString(R.string.tan_input_stan_step4_4);
            } else
            {
                pOpticSteps[3] = pContext.getString(R.string.tan_input_stan_step5);
            }
        }

        return pOpticSteps;
    }

    /**
     * A fixed two-step list that ignores the challenge and, unlike the other builders, leaves
     * BLUETOOTH's stored count unchanged.
     */
    private String[] buildBluetoothSteps(Context pContext, TanChallenge pChallenge)
    {
        String[] pSteps = new String[2];

        pSteps[0] = pContext.getString(R.string.tan_input_bluetooth_step1);
        pSteps[1] = pContext.getString(R.string.tan_input_bluetooth_step2);

        return pSteps;
    }

    @Override
    public View createView(Context pContext, ViewStub pStub, int pIndex)
    {
        // inflateKeyValueCellStub fills this array; index 0 is used for the step label and index 1
        // for its text.
        TextView[] lblRefs = new TextView[6];
        View stepsCell = KeyValueCells.inflateKeyValueCellStub(pContext, pStub, false, lblRefs);
        // Lets a long step text wrap over several lines instead of being cut to one.
        lblRefs[1].setSingleLine(false);
        lblRefs[1].setEllipsize(null);
        bindStep(lblRefs, pIndex);

        return stepsCell;
    }

    @Override
    public void bindView(Context pContext, View pView, int pIndex)
    {
        // Reused cells are rebound through the same path as newly inflated ones.
        TextView[] lblRefs = KeyValueCells.findKeyValueViews(pView, false);
        bindStep(lblRefs, pIndex);
    }

    private void bindStep(TextView[] pLblRefs, int pIndex)
    {
        // stepLabels may be longer than the current list but never shorter, because updateMode
        // grows it to each new count.
        pLblRefs[0].setText(stepLabels[pIndex]);

        String text = null;
        // The list read here was built by updateMode before the count was set, so pIndex fits it.
        switch (mode)
        {
            case OPTIC:
                text = opticSteps[pIndex];
                break;
            case PHOTO:
                text = photoSteps[pIndex];
                break;
            case MANUAL:
                text = manualSteps[pIndex];
                break;
            case BLUETOOTH:
                text = bluetoothSteps[pIndex];
                break;
        }
        pLblRefs[1].setText(text);
    }

}
