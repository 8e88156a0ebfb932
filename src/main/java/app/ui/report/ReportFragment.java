/*
 * Base fragment for report screens that holds an optional show/hide listener and a period range,
 * and leaves setPeriod to subclasses. Strings and resources come from the app-wide context in
 * AppConfig rather than from the fragment's own host.
 */
package app.ui.report;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import app.finance.AppConfig;
import app.finance.common.PeriodRange;

public abstract class ReportFragment extends Fragment {

    public enum ReportType {
        ANALYSIS
    }

    public interface Listener {
        void onShown();
        void onHidden();
    }

    public enum Period {
        COLLAPSED,
        EXPANDED
    }

    public Listener listener;
    public PeriodRange period = PeriodRange.LAST_THREE_MONTHS;

    public Resources getAppResources() {
        return AppConfig.getInstance().getContext().getResources();
    }

    /**
     * Both notify methods do nothing when no listener is set.
     */
    public void notifyListenerHidden() {
        if (this.listener != null) {
            this.listener.onHidden();
        }
    }

    public void notifyListenerShown() {
        if (this.listener != null) {
            this.listener.onShown();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getLabel(int resourceId) {
        return this.getAppResources().getString(resourceId);
    }

    public abstract void setPeriod(Period period);
}
