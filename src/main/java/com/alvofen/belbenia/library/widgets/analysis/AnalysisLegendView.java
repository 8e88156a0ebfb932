/*
 * A horizontal legend for the pie chart. For each account it draws a rounded color box followed by
 * a formatted label carrying the account's share of the total. When the legend is wider than the
 * view, a Handler loop started by startScroll shifts everything left by 2 px every 10 ms. In that
 * case onDraw also paints a second copy after the first, which makes the scrolling continuous;
 * stopScroll removes the loop. setData replaces the items and total and returns the legend to
 * offset 0.
 */
package com.alvofen.belbenia.library.widgets.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.finance.common.DimensionResources;
import app.accounts.AccountDetails;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

/**
 * <code>AnalysisLegendView</code> represent a custom view for rendering the pie chart legend.
 */
public class AnalysisLegendView extends View {

    /**
     * The horizontal shift applied to every item. It only decreases, from 0 down to minus
     * contentWidth, and then snaps back to 0.
     */
    private float scrollOffset = 0f;
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<AccountDetails> items = new ArrayList<AccountDetails>();
    private double total;
    /**
     * Measured in onDraw and read by the scroll loop, so scrolling cannot begin until a draw has
     * measured the content.
     */
    private float contentWidth = 0f;
    private Handler handler = new Handler();
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With no items, or content that fits, the offset stays where it is but the loop keeps
            // polling. Scrolling therefore begins by itself once wide enough data arrives.
            if (items.size() > 0 && contentWidth > getWidth()) {
                // Once the shift equals the content width, the second copy sits exactly where the
                // first began, so resetting to 0 causes no visible jump. For example, with a width
                // of 600, after 300 ticks of 2 px the offset is -600 and returns to 0.
                if (contentWidth <= Math.abs(scrollOffset)) {
                    scrollOffset = 0;
                } else {
                    scrollOffset -= 2;
                }

                invalidate();
            }

            // The runnable reposts itself on every run, so the loop continues until stopScroll
            // removes it.
            handler.postDelayed(scrollRunnable, 10);
        }
    };

    public AnalysisLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AnalysisLegendView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        boxPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);

        textPaint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.analysis_legend_text_size));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int offset = getResources().getDimensionPixelSize(DimensionResources.analysis_legend_item_offset);
        final int initialOffset = getResources().getDimensionPixelSize(DimensionResources.analysis_legend_initial_offset);
        int currentOffset = initialOffset;
        String percentFormat = NativeBridge.decode(6165);
        String legendFormat = NativeBridge.decode(6166);

        for (AccountDetails account : items) {
            // The percentage is the balance divided by the total, times 100; for example, a
            // balance of 250 out of 1000 gives 25. A total of 0 gives infinite or NaN values.
            String legendText = String.format(legendFormat, account.getProductLabel(), (account.getBalance() / total) * 100, percentFormat);

            boxPaint.setColor(account.getColor());

            RectF rect = new RectF(scrollOffset + currentOffset, getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_y_square_offset), scrollOffset + currentOffset
                    + getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_x_offset),
                    getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_y_square_bottom_offset));

            canvas.drawRoundRect(rect, getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_radius),
                    getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_radius), boxPaint);

            canvas.drawText(legendText, scrollOffset + currentOffset + getResources().getDimensionPixelSize(DimensionResources.analysis_legend_text_x_offset),
                    getResources().getDimensionPixelSize(DimensionResources.analysis_legend_text_y_offset), textPaint);

            // Each item moves the cursor on by the item gap plus its label width, so the next box
            // starts after the previous label.
            currentOffset += offset + textPaint.measureText(legendText);
        }

        // The leading offset is subtracted, so this is the distance from the first box to where
        // the second copy starts.
        contentWidth = currentOffset - getResources().getDimensionPixelSize(DimensionResources.analysis_legend_initial_offset);

        // The second pass continues from currentOffset and draws the same items again right after
        // the first copy, so the scroll wraps around with no gap.
        if (contentWidth > getWidth()) {
            for (AccountDetails account : items) {
                String legendText = String.format(legendFormat, account.getProductLabel(), (account.getBalance() / total) * 100, percentFormat);

                boxPaint.setColor(account.getColor());

                RectF rect = new RectF(scrollOffset + currentOffset, getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_y_square_offset), scrollOffset + currentOffset
                        + getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_x_offset),
                        getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_y_square_bottom_offset));

                canvas.drawRoundRect(rect, getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_radius),
                        getResources().getDimensionPixelSize(DimensionResources.analysis_legend_category_radius), boxPaint);

                canvas.drawText(legendText, scrollOffset + currentOffset + getResources().getDimensionPixelSize(DimensionResources.analysis_legend_text_x_offset),
                        getResources().getDimensionPixelSize(DimensionResources.analysis_legend_text_y_offset), textPaint);

                currentOffset += offset + textPaint.measureText(legendText);
            }
        }
    }

    /**
     * Items are copied into the view's own list, so later changes to the caller's list do not
     * affect drawing.
     */
    public void setData(List<AccountDetails> items, double total) {
        this.total = total;
        this.items.clear();
        this.items.addAll(items);

        scrollOffset = 0;

        invalidate();
    }

    public void startScroll() {
        // Starting the scroll always resets the legend to its beginning.
        scrollOffset = 0;
        handler.postDelayed(scrollRunnable, 10);
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollRunnable);
    }
}
