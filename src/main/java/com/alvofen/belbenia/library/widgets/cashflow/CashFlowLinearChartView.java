/*
 * Draws the cash flow as a line through each record's point, with a dot and a date label for every
 * record, and shows a record's cumulative tooltip when it is tapped. The points come from the
 * records themselves, so this view only joins them in list order. setData replaces the list and
 * requests a layout, because onMeasure derives the width from its size. Every record must be a
 * MonthBar, since each one is cast.
 */
package com.alvofen.belbenia.library.widgets.cashflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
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

public class CashFlowLinearChartView extends View {
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<DayRecord> items = new ArrayList<DayRecord>();

    public CashFlowLinearChartView(Context context) {
        super(context);
        initPaints();
    }

    public CashFlowLinearChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CashFlowLinearChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        linePaint.setColor(0xFF444444);
        linePaint.setStrokeWidth(2);

        labelPaint.setColor(0xFF666666);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.cash_flow_axis_text_size));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Null until the first point is drawn, so the first record gets a dot but no segment, and
        // each later one is joined to the record before it in the list.
        Point lastPoint = null;

        for (DayRecord item : items) {
            MonthBar month = (MonthBar)item;
            if (lastPoint != null) {
                canvas.drawLine(lastPoint.x, lastPoint.y, month.getPoint().x, month.getPoint().y, linePaint);
            }

            // Dots have a 4 px radius and share the line paint.
            canvas.drawCircle(month.getPoint().x, month.getPoint().y, 4, linePaint);
            lastPoint = month.getPoint();

            canvas.drawText(FinanceDateUtils.formatDate(item.getDate(), false), month.getPoint().x, getHeight() - 18, labelPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width grows with the number of items
        int maxWidth = Math.max(0, items.size() * 132 - 15);
        // Same sizing as the bar chart, so both charts line up: 132 px per record less 15 px,
        // never below 0.
        setMeasuredDimension(maxWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            for(MonthBar month : (ArrayList<MonthBar>) (ArrayList) items){
                // The hit box is a 30 by 30 px square centred on the point, much larger than the
                // dot; the first record in list order that contains the touch wins, and the event
                // is consumed.
                RectF rectf = new RectF(month.getPoint().x - 15, month.getPoint().y - 15, month.getPoint().x + 15, month.getPoint().y + 15);
                if(rectf.contains(event.getX(), event.getY())){
                    DialogHelper.showToast(getContext(), month.getCumulativeTooltip(), false);
                    return true;
                }
            }
        }

        // Taps that miss every point, and all actions other than down, go to the default handling.
        return super.onTouchEvent(event);
    }

    public void setData (List<DayRecord> data) {
        items.clear();
        items.addAll(data);
        // A layout pass is needed because the measured width depends on the record count.
        requestLayout();
        invalidate();
    }
}
