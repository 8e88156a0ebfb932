/*
 * Draws a debug layer over a view. Three full-size BoundingBoxView children show a bounds shape, a
 * focus area and a plain rectangle, and a vertical panel holds two status indicators and a text
 * line. Each DebugOverlay setter forwards to one child, turning a Rect into the eight corner
 * values a BoundingTetragon takes. onLayout stretches the boxes to this view's size, so they share
 * its coordinate space.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.strings.NativeBridge;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;

import java.util.List;

public class DebugOverlayView extends RelativeLayout implements DebugOverlay {

    private BoundingBoxView boundsBox;
    private LinearLayout debugPanel;
    private TextView debugText;
    private BoundingBoxView focusBox;
    private BoundingBoxView rectBox;
    private IndicatorView topIndicator;
    private IndicatorView bottomIndicator;

    public DebugOverlayView(Context context) {
        super(context);
        // The boxes are added before the panel, so the panel draws above them.
        this.boundsBox = new BoundingBoxView(context);
        addView(this.boundsBox);
        this.focusBox = new BoundingBoxView(context);
        addView(this.focusBox);
        this.rectBox = new BoundingBoxView(context);
        addView(this.rectBox);
        this.debugPanel = new LinearLayout(context);
        this.debugPanel.setOrientation(LinearLayout.VERTICAL);
        // The panel background is a color string fetched through NativeBridge, and
        // Color.parseColor throws IllegalArgumentException if it cannot parse it.
        this.debugPanel.setBackgroundColor(Color.parseColor(NativeBridge.getString(3507)));
        this.debugPanel.setPadding(30, 30, 0, 0);
        this.debugPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(this.debugPanel);
        this.topIndicator = new IndicatorView(context);
        // Both indicators start INVISIBLE rather than GONE, so they already take their space in
        // the panel, and showIndicators is the only place that reveals them.
        this.topIndicator.setVisibility(View.INVISIBLE);
        this.debugPanel.addView(this.topIndicator);
        this.bottomIndicator = new IndicatorView(context);
        this.bottomIndicator.setVisibility(View.INVISIBLE);
        this.debugPanel.addView(this.bottomIndicator);
        this.debugText = new TextView(context);
        this.debugText.setTextColor(Color.WHITE);
        this.debugPanel.addView(this.debugText);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Each box is placed at 0,0 with this view's width and height, so bounds 0,100,720,1380
        // give each box 720 by 1280.
        this.boundsBox.layout(0, 0, i3 - i, i4 - i2);
        this.focusBox.layout(0, 0, i3 - i, i4 - i2);
        this.rectBox.layout(0, 0, i3 - i, i4 - i2);
        this.debugPanel.setLayoutParams(new LayoutParams(i3 - i, i4 - i2));
    }

    @Override
    public void setBoundsData(BoundingTetragon boundingTetragon, int i, int i2) {
        this.boundsBox.setBoundsData(boundingTetragon, i, i2);
    }

    @Override
    public void setVisible(boolean z) {
        if (z) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void showDebugData(final String... strArr) {
        // Posting to the view's queue lets callers on any thread use this method. The other
        // methods touch child views directly and need the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (strArr != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < strArr.length; i++) {
                        stringBuilder.append(strArr[i]);
                        // Every entry, including the last, is followed by the same NativeBridge
                        // string, so ("a", "b") yields a, separator, b, separator. A null array
                        // leaves the old text.
                        stringBuilder.append(NativeBridge.getString(16705));
                    }
                    DebugOverlayView.this.debugText.setText(stringBuilder.toString());
                }
            }
        });
    }

    @Override
    public void showFocusAreas(List<Rect> list, int i, int i2, boolean z) {
        if (list == null || list.size() <= 0) {
            this.focusBox.setBoundsData(null, 0, 0);
            return;
        }
        // Only the first rectangle is shown. The border is green when z is true and red otherwise,
        // and the two ints pass through unchanged. A null or empty list clears the box.
        Rect rect = list.get(0);
        this.focusBox.setBorderColor(z ? Color.GREEN : Color.RED);
        // Corners go in as top-left, top-right, bottom-left, bottom-right, so Rect(10, 20, 110,
        // 70) gives (10,20), (110,20), (10,70), (110,70).
        this.focusBox.setBoundsData(new BoundingTetragon(rect.left, rect.top, rect.left + rect.width(), rect.top, rect.left, rect.top + rect.height(), rect.left + rect.width(), rect.top + rect.height()), i, i2);
    }

    @Override
    public void showIndicators(boolean z, String str, boolean z2, String str2) {
        this.topIndicator.setVisibility(View.VISIBLE);
        this.topIndicator.setStatus(z, str);
        this.bottomIndicator.setVisibility(View.VISIBLE);
        this.bottomIndicator.setStatus(z2, str2);
    }

    @Override
    public void showRect(Rect rect) {
        if (rect != null) {
            this.rectBox.setBorderColor(Color.GREEN);
            // Unlike showFocusAreas, the size arguments are this view's own width and height,
            // which are 0 before the first layout.
            this.rectBox.setBoundsData(new BoundingTetragon(rect.left, rect.top, rect.left + rect.width(), rect.top, rect.left, rect.top + rect.height(), rect.left + rect.width(), rect.top + rect.height()), getWidth(), getHeight());
            return;
        }
        this.rectBox.setBoundsData(null, 0, 0);
    }

    @Override
    public View getView() {
        return this;
    }
}
