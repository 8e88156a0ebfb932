/*
 * Connects the Geldbote main screen to contact syncing. startSync hands this presenter to
 * ContactSync as its SyncCallback, and the callbacks it then receives drive the view: showProgress
 * puts up a loading message, onSuccess removes it and installs the tabs, and showError passes a
 * message through unchanged. getContext exposes the view's activity, which the other callbacks
 * also use for strings and navigation.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.app.Activity;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.ContactSync;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.ContactSync.SyncCallback;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

public class GeldboteMainPresenter implements SyncCallback {
    private final MainView view;

    interface MainView {
        Activity getActivity();

        void hideLoading();

        void setTabs(List<GeldboteTabView> list);

        void showLoading(int loadResId);

        void showMessage(String message);
    }

    public GeldboteMainPresenter(MainView view) {
        this.view = view;
    }

    @Override
    public void showError(String msg) {
        this.view.showMessage(msg);
    }

    @Override
    public Activity getContext() {
        return this.view.getActivity();
    }

    @Override
    public void showLoading() {
        // Shows the err_session_timeout text first, then calls MainActivity.selectDefault with the
        // same activity.
        this.view.showMessage(getContext().getString(R.string.err_session_timeout));
        MainActivity.selectDefault(getContext());
    }

    public void startSync() {
        ContactSync.startSync(this);
    }

    @Override
    public void onSuccess() {
        this.view.hideLoading();
        // A new list is built on every success, with GBAktivitaetenView first and
        // GBRegistrierteKontakteView second, so the view gets fresh tab instances each time.
        List<GeldboteTabView> tabs = new ArrayList();
        tabs.add(new GBAktivitaetenView(this.view.getActivity()));
        tabs.add(new GBRegistrierteKontakteView(this.view.getActivity()));
        this.view.setTabs(tabs);
    }

    @Override
    public void showProgress() {
        this.view.showLoading(R.string.gb_loadmsg_synchcontacts);
    }
}
