/*
 * Draws the vertical value axis beside the cash flow charts: grey grid lines with right-aligned
 * money labels, in one of three layouts. setBarValues switches to bar mode and derives the
 * in-between labels from one value, on either a quarter grid of five lines or a grid of four lines
 * in thirds. setLineValues switches to line mode, which has only top and bottom grid lines plus a
 * coloured marker line for a positive and a negative amount, each placed in proportion to
 * primaryValue. Both setters refresh the currency codes and call invalidate. onDraw only reads the
 * public fields, so a field changed directly shows at the next redraw.
 */
package com.alvofen.belbenia.library.widgets.cashflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.finance.AppConfig;
import app.billing.model.Money;
import app.finance.common.ColorResources;
import app.finance.common.DimensionResources;

public class CashFlowAxisChartView extends View {
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint positiveBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint negativeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint positiveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint negativeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * onDraw picks its layout from these flags; setBarValues sets barMode true and records
     * quarterGrid, and setLineValues sets barMode false and leaves quarterGrid as it was.
     */
    public boolean barMode;
    public boolean quarterGrid;
    /**
     * Every value starts at zero, and a zero primaryValue stops onDraw from drawing any label in
     * every mode.
     */
    public Money primaryValue = new Money(0, AppConfig.getInstance().getSessionId());
    public Money secondaryValue = new Money(0, AppConfig.getInstance().getSessionId());
    public Money mirroredValue = new Money(0, AppConfig.getInstance().getSessionId());
    public Money thirdValue = new Money(0, AppConfig.getInstance().getSessionId());
    public Money fourthValue = new Money(0, AppConfig.getInstance().getSessionId());

    /**
     * Used only in line mode, where a zero value means its marker line and label are not drawn.
     */
    public Money positiveValue = new Money(0, AppConfig.getInstance().getSessionId());
    public Money negativeValue = new Money(0, AppConfig.getInstance().getSessionId());

    public CashFlowAxisChartView(Context context) {
        super(context);
        initPaints();
    }

    public CashFlowAxisChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CashFlowAxisChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        //init grid paint
        gridPaint.setColor(0xFFBEBEBE);
        // A stroke width of 0 draws one-pixel hairlines whatever the canvas scale.
        gridPaint.setStrokeWidth(0);

        //init axis text paint
        axisTextPaint.setColor(0xFF666666);
        axisTextPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_text_size));
        // Right alignment makes textXStart the right edge of every label, so labels of any length
        // line up against the grid.
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);

        // The bar and text paints of each sign share one colour, so a marker line and its label
        // always match.
        positiveBarPaint.setColor(AppConfig.getInstance().getContext().getResources().getColor(ColorResources.cash_flow_positive_amount_color));
        positiveBarPaint.setStrokeWidth(0);

        negativeBarPaint.setColor(AppConfig.getInstance().getContext().getResources().getColor(ColorResources.cash_flow_negative_amount_color));
        negativeBarPaint.setStrokeWidth(0);

        positiveTextPaint.setColor(AppConfig.getInstance().getContext().getResources().getColor(ColorResources.cash_flow_positive_amount_color));
        positiveTextPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_text_size));
        positiveTextPaint.setTextAlign(Paint.Align.RIGHT);

        negativeTextPaint.setColor(AppConfig.getInstance().getContext().getResources().getColor(ColorResources.cash_flow_negative_amount_color));
        negativeTextPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_text_size));
        negativeTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The plot runs from y = 25 down to getHeight() - 40, a span of getHeight() - 65; every
        // grid line sits at 25 plus a fraction of that span, and each axis label's baseline is 6
        // px below its line.
        final int chartXStart = getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_chart_x_position);
        final int textXStart = getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_chart_text_x_position);
        if (barMode) {
            // Quarter grid: with a height of 265 the span is 200 and the five lines fall at 25,
            // 75, 125, 175 and 225; the divisions are on ints, so an odd span rounds down.
            if (quarterGrid) {
                //top line
                canvas.drawLine(chartXStart, 25, getWidth() - 20, 25, gridPaint);
                //top middle line
                canvas.drawLine(chartXStart, ((getHeight() - 65) / 2) + 25, getWidth() - 20, ((getHeight() - 65) / 2) + 25, gridPaint);
                //bottom line
                canvas.drawLine(chartXStart, getHeight() - 40, getWidth() - 20, getHeight() - 40, gridPaint);

                //lower top quarter line
                canvas.drawLine(chartXStart, ((getHeight() - 65) / 4) + 25, getWidth() - 20, ((getHeight() - 65) / 4) + 25, gridPaint);
                //lower bottom quarter line
                canvas.drawLine(chartXStart, (((getHeight() - 65) / 4) * 3) + 25, getWidth() - 20, (((getHeight() - 65) / 4) * 3) + 25, gridPaint);


                // After setBarValues, mirroredValue is the negation of primaryValue, so this test
                // passes exactly when primaryValue is nonzero; from top to bottom the labels read
                // value, value/2, secondaryValue, -value/2 and -value.
                if (primaryValue.getValue() != 0 && mirroredValue.getValue() != 0) {
                    //top text
                    canvas.drawText(primaryValue.formatWholeSigned(), textXStart, 31, axisTextPaint);
                    //top middle text
                    canvas.drawText(secondaryValue.formatWholeSigned(), textXStart, ((getHeight() - 65) / 2) + 31, axisTextPaint);
                    //bottom text
                    canvas.drawText(mirroredValue.formatWholeSigned(), textXStart, getHeight() - 34, axisTextPaint);

                    //upper quarter text
                    canvas.drawText(thirdValue.formatWholeSigned(), textXStart, ((getHeight() - 65) / 4) + 31, axisTextPaint);
                    //lower quarter text
                    canvas.drawText(fourthValue.formatWholeSigned(), textXStart, (((getHeight() - 65) / 4) * 3) + 31, axisTextPaint);
                }
            } else {
                //top line
                canvas.drawLine(chartXStart, 25, getWidth() - 20, 25, gridPaint);
                //bottom line
                canvas.drawLine(chartXStart, getHeight() - 40, getWidth() - 20, getHeight() - 40, gridPaint);

                //lower top middle line
                canvas.drawLine(chartXStart, ((getHeight() - 65) / 3) + 25, getWidth() - 20, ((getHeight() - 65) / 3) + 25, gridPaint);
                //lower bottom middle line
                canvas.drawLine(chartXStart, (((getHeight() - 65) / 3) * 2) + 25, getWidth() - 20, (((getHeight() - 65) / 3) * 2) + 25, gridPaint);

                // Thirds grid: with a height of 215 the span is 150 and the lines fall at 25, 75,
                // 125 and 175; for value 900 the labels read 900, 600, 300 and then whatever
                // secondaryValue holds at the bottom.
                if (primaryValue.getValue() != 0) {
                    //top text
                    canvas.drawText(primaryValue.formatWholeSigned(), textXStart, 31, axisTextPaint);
                    //bottom text
                    canvas.drawText(secondaryValue.formatWholeSigned(), textXStart, getHeight() - 34, axisTextPaint);

                    //lower top middle text
                    canvas.drawText(thirdValue.formatWholeSigned(), textXStart, ((getHeight() - 65) / 3) + 31, axisTextPaint);
                    //lower bottom middle text
                    canvas.drawText(fourthValue.formatWholeSigned(), textXStart, (((getHeight() - 65) / 3) * 2) + 31, axisTextPaint);
                }
            }
        } else {
            //top line
            canvas.drawLine(chartXStart, 25, getWidth() - 20, 25, gridPaint);
            //bottom line
            canvas.drawLine(chartXStart, getHeight() - 40, getWidth() - 20, getHeight() - 40, gridPaint);

            // Requiring a nonzero primaryValue also keeps the two position formulas below from
            // dividing by zero.
            if (primaryValue.getValue() != 0) {

                // A position of 0 means the marker is not drawn, and topY stays 0 when
                // positiveValue is zero; otherwise it maps linearly so that primaryValue lands on
                // the top grid line, e.g. primaryValue 1000, positiveValue 400 and a span of 200
                // give (600 / 1000) * 200 + 25 = 145.
                double topY = 0;
                //calculate where on the axis the top text should be placed
                if (positiveValue.getValue() != 0) {
                    topY = (((primaryValue.getValue() - positiveValue.getValue()) / primaryValue.getValue()) * (getHeight() - 65)) + 25;
                }

                // Same mapping for negativeValue: with the numbers above, a negativeValue of 200
                // gives 25 + (800 / 1000) * 200 = 185.
                double bottomY = 0;
                //calculate where on the axis the bottom text should be placed
                if (negativeValue.getValue() != 0) {
                    bottomY = 25 + (((primaryValue.getValue() - negativeValue.getValue()) / primaryValue.getValue()) * (getHeight() - 65));
                }

                // Baselines for the coloured labels; they stay 0 when their marker is absent,
                // which keeps them 31 px from the top axis label's baseline so they never trigger
                // its shift below.
                double textTop = 0;
                double textBottom = 0;

                //if we have two  values
                if (topY != 0 && bottomY != 0) {
                    //get the current top and bottom text positions so we can see how close to each other we are
                    textTop = topY + 4;
                    // When both labels are less than 15 px apart, each moves 7 px away from the
                    // other, with the upper one going up: topY 145 and bottomY 150 give baselines
                    // 149 and 154, 5 px apart, which become 142 and 161.
                    textBottom = bottomY + 4;
                    //check for overlap;
                    if (Math.abs(textTop - textBottom) < 15) {
                        //calculate new values to prevent overlap
                        if(textTop < textBottom){
                            textTop -= 7;
                            textBottom += 7;
                        }
                        else{
                            textTop += 7;
                            textBottom -= 7;
                        }
                    }
                } else {
                    //set the top text
                    if (topY != 0) {
                        // With only one marker there is nothing to collide with, so its label
                        // keeps the plain 4 px offset.
                        textTop = topY + 4;
                    }

                    //set the bottom text
                    if (bottomY != 0) {
                        textBottom = bottomY + 4;
                    }
                }
                //draw in the above values
                if (topY != 0) {
                    //draw top line
                    canvas.drawLine(chartXStart, (int) topY, getWidth() - 20, (int) topY, positiveBarPaint);

                    //top text
                    canvas.drawText(positiveValue.formatWholeSigned(), textXStart, (int) textTop + 2 , positiveTextPaint);
                }

                if (bottomY != 0) {
                    //draw bottom line
                    canvas.drawLine(chartXStart, (int) bottomY, getWidth() - 20, (int) bottomY, negativeBarPaint);

                    //bottom text
                    canvas.drawText(negativeValue.formatWholeSigned(), textXStart, (int) textBottom+ 2, negativeTextPaint);
                }

                //check for preventing overlap
                double checkAgainstTop = Math.abs(textTop - 31);
                // These checks use the coloured baselines without the extra 2 px added when they
                // are drawn.
                double checkAgainstBottom = Math.abs(textBottom - 31);

                double firstTop = 31;
                // A coloured label within 15 px of baseline 31 pushes the top axis label up to
                // baseline 15, e.g. a positiveValue equal to primaryValue puts textTop at 29.
                if (checkAgainstTop < 15 || checkAgainstBottom < 15) {
                    firstTop = 15;
                }

                //Top text
                canvas.drawText(primaryValue.formatWholeSigned(), textXStart, (int) firstTop, axisTextPaint);


                double secondTop = getHeight() -34;

                checkAgainstTop = Math.abs(textTop - secondTop);
                checkAgainstBottom = Math.abs(textBottom - secondTop);

                // The bottom axis label at getHeight() - 34 drops 16 px when a coloured label
                // comes within 15 px of it, e.g. with a height of 265 a label at 229 moves it from
                // 231 to 247.
                if ((checkAgainstTop < 15 || checkAgainstBottom < 15)) {
                    secondTop += 16;
                }

                //bottom text
                canvas.drawText(secondaryValue.formatWholeSigned(), textXStart, (int) secondTop, axisTextPaint);
            }
        }

    }

    /**
     * Switches to line mode; mirroredValue is kept as the negation of topValue. secondaryValue
     * keeps its value here.
     */
    public void setLineValues(float topValue, float positiveValue, float negativeValue) {
        // Line mode reads only primaryValue, secondaryValue, positiveValue and negativeValue;
        // mirroredValue is still kept in step for a later switch back to bar mode.
        barMode = false;

        primaryValue.setValue(topValue);
        mirroredValue.setValue(topValue * -1);

        // Each Money's currency code is reset from AppConfig.getSessionId() on every call, so the
        // labels format with the value current at that time.
        primaryValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        mirroredValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        secondaryValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        this.positiveValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        this.negativeValue.setCurrencyCode(AppConfig.getInstance().getSessionId());

        this.positiveValue.setValue(positiveValue);
        this.negativeValue.setValue(negativeValue);
        // Only a repaint is needed; the view's size does not depend on these values.
        invalidate();
    }

    public void setBarValues(float value, boolean quarter) {
        barMode = true;
        quarterGrid = quarter;

        primaryValue.setValue(value);
        // mirroredValue has to be set before the quarter branch reads it to derive fourthValue.
        mirroredValue.setValue(value * -1);

        primaryValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        mirroredValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        secondaryValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        thirdValue.setCurrencyCode(AppConfig.getInstance().getSessionId());
        fourthValue.setCurrencyCode(AppConfig.getInstance().getSessionId());

        if (quarter) {
            // Quarter grid: value 1000 gives thirdValue 500 and fourthValue -500, the midpoints
            // between zero and each end.
            thirdValue.setValue((value / 2));
            fourthValue.setValue((mirroredValue.getValue() / 2));
        } else {
            // Thirds grid: value 900 gives thirdValue 600 and fourthValue 300, using float
            // division on the float argument.
            thirdValue.setValue(((value / 3) * 2));
            fourthValue.setValue((value / 3));
        }

        // Repaint only, because the grid depends on the view's height, not on these values.
        invalidate();
    }
}
