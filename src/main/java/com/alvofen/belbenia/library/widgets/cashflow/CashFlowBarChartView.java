/*
 * Draws a horizontal row of cash flow bars and lets the user highlight them and read their
 * tooltips. Each record supplies its own income and spending rectangles, gradients and label
 * point, so this view only paints and hit-tests them. setData replaces the list and requests a new
 * layout, onMeasure sizes the width from the record count, and onTouchEvent sets each bar's
 * highlight flags, which onDraw reads to pick the plain or fill gradient. Every record passed in
 * must be a MonthBar, since each one is cast.
 */
package com.alvofen.belbenia.library.widgets.cashflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.billing.model.DayRecord;
import app.finance.util.FinanceDateUtils;
import app.finance.util.DialogHelper;
import app.finance.common.DimensionResources;
import app.accounts.MonthBar;

import java.util.ArrayList;
import java.util.List;

public class CashFlowBarChartView extends View {
    private Paint upperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view's own list; setData clears and refills it, so later additions to or removals from
     * the caller's list do not reach the view.
     */
    private ArrayList<DayRecord> items = new ArrayList<DayRecord>();

    public CashFlowBarChartView(Context context) {
        super(context);
        initPaints();
    }

    public CashFlowBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CashFlowBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        labelPaint.setColor(0xFF666666);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_text_size));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (DayRecord item : items) {
            MonthBar month = (MonthBar)item;
            // isPositive and isSelected are the highlight flags set by onTouchEvent; the two
            // paints are shared by all bars, so each shader is set again for every bar.
            if (month.isPositive()) {
                upperPaint.setShader(month.createIncomeFillGradient());
            } else {
                upperPaint.setShader(month.createIncomeGradient());
            }
            if (month.isSelected()) {
                lowerPaint.setShader(month.createSpendingFillGradient());
            } else {
                lowerPaint.setShader(month.createSpendingGradient());
            }
            canvas.drawRect(month.getIncomeRect(), upperPaint);
            canvas.drawRect(month.getSpendingRect(), lowerPaint);
            // Date labels are centred on the record's point, 18 px above the bottom edge.
            canvas.drawText(FinanceDateUtils.formatDate(item.getDate(), false), month.getPoint().x, getHeight() - 18, labelPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width grows with the number of items
        int maxWidth = Math.max(0, items.size() * 132 - 15);
        // Each record takes 132 px, less 15 px for the last gap: 5 records give 645 px, and an
        // empty list gives 0 instead of -15. The width spec is ignored, and the height is taken
        // from the spec's size.
        setMeasuredDimension(maxWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Both down and move update the highlights, so they follow a dragging finger, but toasts
        // show only on ACTION_DOWN, so a drag does not raise one per event.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            for (MonthBar month : (ArrayList<MonthBar>) (ArrayList) items) {
                RectF rectfIncome = month.getIncomeRect();
                if (rectfIncome.contains(event.getX(), event.getY())) {
                   month.setPositive(true);
                    if (action == MotionEvent.ACTION_DOWN) {
                        DialogHelper.showToast(getContext(), month.getIncomeTooltip(), false);
                    }
                } else {
                    month.setPositive(false);
                }

                RectF rectfSpending = month.getSpendingRect();
                if (rectfSpending.contains(event.getX(), event.getY())) {
                    month.setSelected(true);

                    if (action == MotionEvent.ACTION_DOWN) {
                        DialogHelper.showToast(getContext(), month.getSpendingTooltip(), false);
                    }
                } else {
                    month.setSelected(false);
                }
            }
            invalidate();
            // Returning true claims the gesture, so the later move and up events are delivered
            // here.
            return true;
        } else {
            // Any other action, such as up or cancel, clears every highlight before the default
            // handling runs.
            for (MonthBar month : (ArrayList<MonthBar>) (ArrayList) items) {
                month.setPositive(false);
                month.setSelected(false);
            }
            invalidate();
        }

        return super.onTouchEvent(event);
    }

    public void setData(List<DayRecord> data) {
        items.clear();
        items.addAll(data);
        // A layout pass is needed because the measured width depends on the record count.
        requestLayout();
        invalidate();
    }
}
