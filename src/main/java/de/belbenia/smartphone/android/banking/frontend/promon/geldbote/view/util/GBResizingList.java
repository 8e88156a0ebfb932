/*
 * A ListView that sets its layout height to fit every row, recomputed during drawing whenever the
 * item count has changed since the last draw.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class GBResizingList extends ListView {
    private int lastCount = 0;
    private ViewGroup.LayoutParams lp;

    public GBResizingList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getCount() != lastCount) {
            lastCount = getCount();
            lp = getLayoutParams();
            if (getCount() > 0) {
                // Assumes every row is as tall as the first visible child: 3 items of 100 px with
                // a 2 px divider give height = 3 * 102 - 2 = 304 px.
                int itemheight = getChildAt(0).getHeight() + getDividerHeight();
                lp.height = getCount() * itemheight - getDividerHeight();
            } else lp.height = 0;
            setLayoutParams(lp);
        }
        super.onDraw(canvas);
    }

}
