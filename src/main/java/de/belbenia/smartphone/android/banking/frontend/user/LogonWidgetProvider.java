package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;

/**
 * Dashboard tile shown while the user is logged out: its only cell hosts the logon form
 * ({@link LogonFragment}) as a child fragment of the dashboard.
 */
public class LogonWidgetProvider extends DashboardItem {

    public LogonWidgetProvider() {
        super(0);
    }

    private final class LogonCell extends GridCell {

        @Override
        public View createView() {
            DashboardWidgetHolder holder = getBoundView();
            FrameLayout host = new FrameLayout(holder.getContext());
            // The logon fragment is placed into this container by its id.
            host.setId(View.generateViewId());
            host.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.startTarget(LogonFragment.class, host.getId(), new LogonFragment.LogonModel(), null);
            return host;
        }
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return new DashboardWidgetHolder(navigator, this, null, false, false);
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        return new GridCell[]{new LogonCell()};
    }
}
