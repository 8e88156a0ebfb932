/*
 * Shows a flicker TAN by placing one FlickerView for the challenge into the bound panel and wiring
 * the zoom buttons to that view's adjustScale. Each button disables itself when adjustScale
 * reports false, and it re-enables the opposite button. The view is created only on the first
 * showFlicker call, so later calls, even with another challenge, leave the existing view
 * unchanged.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.model.TanChallenge;

public class FlickerHandler {

    private ViewHolder viewHolder;
    private FlickerView flickerView;
    private Activity activity;

    /**
     * Konstruktor
     *
     * @param activity Activity
     */
    public FlickerHandler(Activity activity) {
        // Binding happens in the constructor, so the activity's layout with both ids must already
        // be set when the handler is built.
        viewHolder = new ViewHolder(activity);
        this.activity = activity;
    }


    /**
     * zeigt die Flicker-TAN
     *
     * @param challenge TanChallenge
     */
    public void showFlicker(TanChallenge challenge) {
        // A null flickerView marks the first call; after that the panel and the listeners are not
        // touched again.
        if (flickerView == null) {
            flickerView = new FlickerView(activity, challenge);
            viewHolder.pnlFlicker.addView(flickerView);

            // ZoomControls uses this value as the repeat interval in milliseconds while a button
            // is held down.
            viewHolder.flickerZoom.setZoomSpeed(100);

            viewHolder.flickerZoom.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result from adjustScale(true) disables zoom-in. Any zoom-in step
                    // makes zoom-out possible again.
                    if (!flickerView.adjustScale(true)) {
                        viewHolder.flickerZoom.setIsZoomInEnabled(false);
                    }
                    viewHolder.flickerZoom.setIsZoomOutEnabled(true);
                }
            });

            viewHolder.flickerZoom.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flickerView.adjustScale(false)) {
                        viewHolder.flickerZoom.setIsZoomOutEnabled(false);
                    }
                    viewHolder.flickerZoom.setIsZoomInEnabled(true);
                }
            });

            // Sets the starting button states from the view's own scale, with 0.5 and 6.0 as the
            // limits. At most one of the two buttons is disabled here.
            if (flickerView.getScale() <= 0.5f) {
                viewHolder.flickerZoom.setIsZoomOutEnabled(false);
            } else if (flickerView.getScale() >= 6.0f) {
                viewHolder.flickerZoom.setIsZoomInEnabled(false);
            }
        }
    }

    /**
     * Containerklasse für die View
     */
    static class ViewHolder {
        public ViewGroup pnlFlicker;

        public ZoomControls flickerZoom;

        /**
         * Konstruktor
         *
         * @param activity Activity
         */
        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
        }
    }
}
