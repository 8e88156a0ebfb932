/*
 * Dashboard logo tile that, when opened, shows a web entry fragment added to the back stack. The
 * fragment arguments combine the ufcid string resource, the session's override URL and a fixed
 * string.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.rbf.WebGVEinstiegFragment;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

public class UnionDepotWidget extends LogoTileWidget {

    public UnionDepotWidget() {
        super(8001, 8001, R.drawable.widget_logo_uniondepotuebersicht, R.drawable.widget_background_uniondepotuebersicht,
                FeatureMenuEntry.UNIONDEPOT);
        setColorRes(R.color.dashboard_widget_color);
    }

    @Override
    public void openTarget() {
        // The override URL is read on each open, so a change between taps reaches the next
        // fragment.
        String kennung = SessionManager.getInstance().getOverrideUrl();
        WebGVEinstiegFragment.RbfArguments arguments = new WebGVEinstiegFragment.RbfArguments(getBoundView().getActivity().getString(R.string.ufcid), kennung, pssssqh.n_2.a(996));
        getBoundView().getHostFragment().showFragment(WebGVEinstiegFragment.class, 888888888, arguments, BackStackPolicy.Mode.ADD);
    }
}
