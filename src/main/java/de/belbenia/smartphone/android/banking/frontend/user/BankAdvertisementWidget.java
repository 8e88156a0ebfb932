/*
 * Builds a dashboard item whose one grid cell is a FrameLayout. The ad is read from the session's
 * current bank only when the cell's view is created. A present ad fills the whole frame with a
 * view from BankAdsWidget.createAdView.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;

/**
 * Dashboard tile (widget 9998) with the current bank's dashboard advertisement. The image comes
 * from the session's base URL; tapping it opens the ad's target. Without an ad the tile stays empty.
 */
public class BankAdvertisementWidget extends DashboardItem {

    public BankAdvertisementWidget(DashboardItem source) {
        super(9998, source);
    }

    private final class AdvertisementCell extends GridCell {

        @Override
        public View createView() {
            DashboardWidgetHolder holder = getBoundView();
            FrameLayout frame = new FrameLayout(holder.getContext());
            // Reading the bank here means each rebuild of the view shows the bank that is current
            // at that moment.
            BankInfo bank = SessionManager.getInstance().bankState().getCurrentBank();
            Advertisement ad = bank != null ? bank.getBankWerbungDashboard() : null;
            // A missing bank and a bank without a dashboard ad both leave the frame empty.
            if (ad != null) {
                // The base URL comes from the session on each build, not from a stored field as in
                // BankAdsWidget.
                frame.addView(BankAdsWidget.createAdView(holder, ad, SessionManager.getInstance().getBaseUrl()),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            return frame;
        }
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return new DashboardWidgetHolder(navigator, this, null, false, false);
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        return new GridCell[]{new AdvertisementCell()};
    }
}
