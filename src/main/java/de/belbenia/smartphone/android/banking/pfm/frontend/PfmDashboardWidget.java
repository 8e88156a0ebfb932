/*
 * Shows an analysis report on the dashboard by placing a ReportFragment, created by
 * AlertsController, inside a container view built for each grid cell. The static create method
 * builds the widget with a 1x1 primary and a 2x1 secondary slot factory and links each of them
 * back to the widget. createView stores the hosting fragment, and it must run before cells build
 * their views. The slot whose cell was created last decides, through the expansion listener,
 * whether onShown sets the report period to expanded or collapsed.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import app.finance.common.AlertCountListener;
import app.finance.common.AlertsController;
import app.ui.report.ReportFragment;
import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.belbenia.smartphone.android.banking.frontend.common.UserBankDashboardItem;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;

/** A dashboard widget with an expandable analysis report. */
public class PfmDashboardWidget extends UserBankDashboardItem implements ReportFragment.Listener, AlertCountListener {

    /**
     * Static, so it is shared by every widget; each call to create overwrites it, and createView
     * passes the latest value to NavigationHandler.
     */
    private static ActivityRedirector activityCallbacks;
    private DashboardFragment<?, ?>.DashboardContent fragmentHost;
    /**
     * Replaced on each buildContainer call, so onShown and onDestroy act only on the most recently
     * built report.
     */
    private ReportFragment analysisFragment;
    /**
     * Non-null only when the secondary slot created its cell last, because the primary slot clears
     * it.
     */
    private SecondaryItemFactory.SecondaryItemView expansionListener;

    public PfmDashboardWidget(DashboardItem parent, DashboardSlot[] slots) {
        super(3000, parent, slots);
    }

    /**
     * Each call creates a new report fragment, with this widget as its listener, and a new
     * LinearLayout that fills its parent. It reads fragmentHost, so createView must have run
     * first.
     */
    private ViewGroup buildContainer() {
        analysisFragment = AlertsController.getInstance().createWidget(ReportFragment.ReportType.ANALYSIS);
        analysisFragment.setListener(this);
        ViewGroup container = new LinearLayout(getBoundView().getContext());
        // fixed id of the container the report fragment is added to
        container.setId(548936);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The report fragment is added only when isAdded() holds on the host fragment; otherwise the
        // container is returned empty. An IllegalStateException from commitAllowingStateLoss() is swallowed, and the
        // container is still returned.
        if (fragmentHost.getFragment().isAdded()) {
            FragmentTransaction transaction = fragmentHost.getFragment().getChildFragmentManager().beginTransaction();
            transaction.add(container.getId(), analysisFragment);
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException ignored) {
            }
        }
        return container;
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent fragment) {
        // Stored first because buildContainer and onDestroy reach the child fragment manager
        // through it.
        fragmentHost = fragment;
        NavigationHandler.getInstance().handleContext(fragment.getContext(), activityCallbacks, this);
        boolean organizeVisible = !ConfigLoader.loadPlugin(null, false).isProduction();
        AlertsController.getInstance().setAlertsVisible(organizeVisible);
        return new DashboardWidgetHolder(fragment, this, null, false, true);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
        // Example: if the secondary slot built its cell after the primary slot, expansionListener
        // is set and the period is EXPANDED; if the primary slot came last, it is null and the
        // period is COLLAPSED. analysisFragment is read without a check, so a container must have
        // been built.
        ReportFragment.Period period = expansionListener != null
                ? ReportFragment.Period.EXPANDED
                : ReportFragment.Period.COLLAPSED;
        analysisFragment.setPeriod(period);
    }

    @Override
    public void onUnreadCountChanged(int count) {
    }

    @Override
    public void onAlertsToggled(boolean visible) {
    }

    @Override
    public void onDestroy() {
        // Nothing to remove when no container was ever built.
        if (analysisFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentHost.getFragment().getChildFragmentManager().beginTransaction();
        transaction.remove(analysisFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isRestorable() {
        return true;
    }

    public static PfmDashboardWidget create(DashboardItem parent, ActivityRedirector callbacks) {
        activityCallbacks = callbacks;
        // Typed by the base factory so both slot kinds fit. The slots exist before the widget
        // because its constructor takes them, and the loop below links them to it.
        SecondaryItemFactory[] slots = {
                new PrimaryItemFactory(),
                new SecondaryItemFactory(),
        };
        PfmDashboardWidget widget = new PfmDashboardWidget(parent, slots);
        // Without this link, getDashboard returns null and cell creation cannot reach the widget.
        for (SecondaryItemFactory slot : slots) {
            SecondaryItemFactory.attachDashboard(slot, widget);
        }
        return widget;
    }

    private static class SecondaryItemFactory extends DashboardSlot {

        private SecondaryItemFactory() {
            this(2, 1);
        }

        public SecondaryItemFactory(int spanX, int spanY) {
            super(spanX, spanY);
        }

        public static PfmDashboardWidget attachDashboard(SecondaryItemFactory self, PfmDashboardWidget dashboard) {
            self.dashboard = dashboard;
            return dashboard;
        }

        private SecondaryItemView createSecondaryItem() {
            SecondaryItemView item = new SecondaryItemView();
            // Registers this cell as the widget's expansion listener, which onShown reads.
            setExpansionListener(dashboard, item);
            return item;
        }

        public PfmDashboardWidget getDashboard() {
            return dashboard;
        }

        private PfmDashboardWidget dashboard;

        @Override
        public GridCell[] createWidgets(Context context, int style, int layout) {
            return new GridCell[]{createSecondaryItem()};
        }

        private class SecondaryItemView extends GridCell {
            @Override
            public View createView() {
                return getContainer(getDashboard());
            }
        }
    }

    private static class PrimaryItemFactory extends SecondaryItemFactory {
        private PrimaryItemFactory() {
            this(1, 1);
        }

        public PrimaryItemFactory(int spanX, int spanY) {
            super(spanX, spanY);
        }

        /**
         * Being private, this does not override the parent method of the same name. The
         * createWidgets below calls this one, which clears the expansion listener instead of
         * setting it.
         */
        private PrimaryItemView createSecondaryItem() {
            PrimaryItemView item = new PrimaryItemView();
            setExpansionListener(getDashboard(), null);
            return item;
        }

        @Override
        public GridCell[] createWidgets(Context context, int style, int layout) {
            return new GridCell[]{createSecondaryItem()};
        }

        private class PrimaryItemView extends GridCell {
            @Override
            public View createView() {
                return getContainer(getDashboard());
            }

        }
    }

    public static SecondaryItemFactory.SecondaryItemView setExpansionListener(PfmDashboardWidget self, SecondaryItemFactory.SecondaryItemView listener) {
        self.expansionListener = listener;
        return listener;
    }

    public static ViewGroup getContainer(PfmDashboardWidget self) {
        return self.buildContainer();
    }
}
