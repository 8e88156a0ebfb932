/*
 * Pie chart for the dashboard widget that takes no touch input of its own: every constructor turns
 * clicking off, and isTouchEnabled always reports false.
 */
package com.alvofen.belbenia.library.widgets.dashboard.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvofen.belbenia.library.widgets.analysis.AnalysisPieChartView;

public class WidgetDashboardAnalysisPieChartView extends AnalysisPieChartView{

    public WidgetDashboardAnalysisPieChartView(Context context) {
        super(context);
        setClickable(false);
    }

    public WidgetDashboardAnalysisPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public WidgetDashboardAnalysisPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(false);
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    /**
     * Passes the event to the parent class unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
