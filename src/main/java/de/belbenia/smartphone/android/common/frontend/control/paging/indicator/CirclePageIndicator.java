/*
 * Draws one circle per page of the attached pager's adapter, spaced three radii apart and centred
 * in the view, filling the circle at currentPage and outlining the rest. setViewPager registers
 * the indicator as the pager's page-change listener and copies the pager's current item. When the
 * pager selects a page, onPageSelected updates currentPage, redraws, and then forwards the event
 * to the optional listener; scroll events are only forwarded. The page count is read from the
 * adapter on every measure and draw, so notifyDataSetChanged has to follow a change in count for
 * the width to be recomputed.
 */
package de.belbenia.smartphone.android.common.frontend.control.paging.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator that draws one circle per page, filled for the current page and outlined for the
 * others, centred in a row.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four density-independent pixels in screen pixels: at density 2 the radius is 8 px and the
     * outline stroke is about 2.7 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Not clamped to the page count: a value outside 0..count-1 leaves every circle outlined.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param defStyle style attribute the indicator's view attributes are read from
     */
    public CirclePageIndicator(Context context, int defStyle) {
        this(context, null, defStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = 4 * getResources().getDisplayMetrics().density;
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.DKGRAY);
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(Color.GRAY);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaching from the previous pager stops it from still driving this indicator after a
            // switch.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // A null pager throws here, since the listener is added to it without a check.
        viewPager.addOnPageChangeListener(this);
        // Syncs the filled circle with the pager's page at attach time, before any selection event
        // arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // The indicator is updated directly, so it changes even when no pager is attached.
        showPage(item, false);
    }

    @Override
    public void showPage(int page, boolean animate) {
        currentPage = page;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The measured width depends on the page count, so a layout pass is needed, not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // Without a pager or adapter the count is 0: measuring gives only the padding, and onDraw
        // draws nothing.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each page gets a slot of 3 radii, a 2-radius circle plus a 1-radius gap: 5 pages at
        // radius 8 give 120 px plus padding.
        int width = (int) (count * 3 * radius + getPaddingLeft() + getPaddingRight());
        int height = (int) (3 * radius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        // Centre of the first slot: with width 200, 5 pages and radius 8, step is 24, (200 - 120)
        // / 2 = 40, plus 12 gives 52, so the circles sit at 52, 76, 100, 124 and 148.
        float startX = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the listener hears of the page, so the listener already
        // sees the new page marked.
        showPage(position, true);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
