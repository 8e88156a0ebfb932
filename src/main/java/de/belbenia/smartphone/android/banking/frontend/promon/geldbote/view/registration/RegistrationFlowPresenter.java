/*
 * Routes the registration flow by the state held in the GeldboteStore singleton. routeByStatus
 * reads that state and does one of these: it finishes and opens another registration, starts
 * session loading, opens data entry (request 160) or verification-code entry (request 150), or
 * starts a TAN selection through its TanInputPresenter. onActivityResult handles what those
 * screens return, either by going back to the dashboard or by opening the function that follows
 * registration. On the TAN path, registerTanListener leads to onDataReceived, which starts a
 * device change, and the entered TAN reaches onReservationResult, which starts activation with
 * this presenter as callback. onFinished routes again, so the store's state at that moment picks
 * the next step.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.app.Activity;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.listener.ResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteNavigator;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation.ActivationDispatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.RequestView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.SelectionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

import app.strings.n_2;

public class RegistrationFlowPresenter extends TimeoutPresenter
        implements ActivityResultListener, ResultListener,
        TanInputPresenter.TanResultListener, RequestView {

    private Session session;
    /**
     * Its constructor registers it with the view for activity results, so TAN input results reach
     * it even before updateView adds this presenter.
     */
    private final TanInputPresenter tanInputPresenter;
    private final RegistrationFlowView view;
    /**
     * Built on the same session as the intents, so device change and activation run against the
     * session the screen was opened with.
     */
    private final ActivationDispatcher service;

    interface RegistrationFlowView extends TanInputPresenter.TanInputView, ActivityView {
        Activity getActivity();
        void finish();
        void showDefault();
        void showActive();
        void showWaiting();
        /**
         * The target class travels with the intent, and the request code (150 or 160 here) is what
         * onActivityResult later matches.
         */
        void startActivityForResult(Intent intent, Class<?> view, int result);
    }

    public RegistrationFlowPresenter(RegistrationFlowView view, Session session) {
        super(view);
        this.view = view;
        this.session = session;
        this.tanInputPresenter = new TanInputPresenter(view, this);
        this.service = new ActivationDispatcher(session);
    }

    private void finishRegistration() {
        view.finish();
        GeldboteIntents.openDashboard(view.getActivity());
    }

    /**
     * Each listed state has one route, and any other state ends in the default branch. The intent
     * variable declared in the data-entry case is in scope for the whole switch, which is why the
     * verification-code case assigns it without declaring it again.
     */
    public void routeByStatus() {
        GeldboteStatus status = GeldboteStore.getInstance().getState();
        switch (status) {
            case B21_GBNEU:
                view.finish();
                // The screen is closed before the other registration opens, so back navigation
                // does not return here.
                new GeldboteNavigator(view.getActivity()).openMofRegistration();
                break;
            case APPNEU_GBAKTIV:
            case APPNEU_GBWARTEN:
            case APPNEU_GBNEU:
                // This presenter is the listener, and its onFinished routes again once loading is
                // done.
                GeldboteIntents.startSessionLoading(this, view.getContext());
                break;
            case APPAKTIV_GBNEU:
            case APPREGISTRIERT_GBNEU:
                Intent intent = GBEnterDataActivity.createIntent(session);
                view.startActivityForResult(intent, GBEnterDataActivity.class, 160);
                break;
            case APPREGISTRIERT_GBAKTIV:
            case APPREGISTRIERT_GBWARTEN:
                // Does not open a screen itself: it hands the TanInputPresenter to onDataReceived
                // as the selection that receives the reservation.
                tanInputPresenter.registerTanListener();
                break;
            case APPAKTIV_GBWARTEND:
                intent = GBEnterVericodeActivity.createIntent(session, true);
                view.startActivityForResult(intent, GBEnterVericodeActivity.class, 150);
                break;
            default:
                // The message ends with the state that had no route.
                throw new IllegalStateException(n_2.a(2517) + GeldboteStore.getInstance().getState());
        }
    }

    /**
     * The waiting state wins first. Otherwise, a state whose verification is AKTIV while the app
     * state is not APP_AKTIV shows the active view, and every other state, including AKTIV
     * verification with APP_AKTIV, shows the default view.
     */
    public void updateView() {
        GeldboteStatus status = GeldboteStore.getInstance().getState();
        if (status == GeldboteStatus.APPAKTIV_GBWARTEND) {
            view.showWaiting();
        } else if ((status.getVerificationState() == GeldboteStatus.VerificationState.AKTIV) && (status.getAppState() != GeldboteStatus.AppState.APP_AKTIV)) {
            view.showActive();
        } else {
            view.showDefault();
        }
        // Results from screens started with requestCode 150 or 160 reach onActivityResult only
        // through this registration.
        view.addListener(this);
    }

    public void cancelFlow() {
        finishRegistration();
    }

    public void reroute() {
        routeByStatus();
    }

    /**
     * Request 150 with 111, the code RegistrationPresenter.onDone finishes with, opens the
     * function after registration, and any other result returns to the dashboard. Request 160 with
     * 105 returns to the dashboard. With 106 the state is read again: waiting opens
     * verification-code entry, an active state opens the function, and otherwise nothing happens
     * and this screen stays. Other codes for 160 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 150: verification code entry, 160: data entry
        if (requestCode == 150) {
            if (resultCode == 111) {
                view.finish();
                GeldboteNavigator.openFunctionAfterRegistration();
            } else {
                finishRegistration();
            }
        } else if (requestCode == 160) {
            if (resultCode == 105) {
                finishRegistration();
            } else if (resultCode == 106) {
                GeldboteStatus status = GeldboteStore.getInstance().getState();
                if (status == GeldboteStatus.APPAKTIV_GBWARTEND) {
                    Intent intent = GBEnterVericodeActivity.createIntent(session, true);
                    view.startActivityForResult(intent, GBEnterVericodeActivity.class, 150);
                } else if (GeldboteStore.getInstance().getState().isAktiv()) {
                    view.finish();
                    GeldboteNavigator.openFunctionAfterRegistration();
                }
            }
        }
    }

    /**
     * Activation succeeded: the inherited dialog is hidden before the screen closes.
     */
    @Override
    public void onSuccess() {
        hideDialog();
        view.finish();
        GeldboteNavigator.openFunctionAfterRegistration();
    }

    /**
     * The user only has to confirm the info; its OK ends registration and opens the dashboard.
     */
    @Override
    public void onInfo(String message) {
        Runnable okHandler = new Runnable() {
            @Override
            public void run() {
                finishRegistration();
            }
        };
        view.showDialog(message, okHandler);
    }

    /**
     * The dialog is replaced, not stacked. On OK the screen closes only when the store has no
     * current access, and otherwise the user stays here.
     */
    @Override
    public void notifyResult(String error) {
        Runnable okHandler = new Runnable() {
            @Override
            public void run() {
                if (!GeldboteStore.getInstance().hasCurrentAccess()) {
                    view.finish();
                }
            }
        };
        view.replaceDialog(error, okHandler);
    }

    /**
     * TanInputPresenter shows the message, or its fixed mTAN error text, and on OK reopens TAN
     * input with the same reservation.
     */
    @Override
    public void onFailure(String msg) {
        tanInputPresenter.showErrorAndRetry(msg);
    }

    @Override
    public void onDataReceived(SelectionView selection) {
        // The selection is the TanInputPresenter, so the device change result comes back through
        // its showSelection, which opens TAN input.
        service.startDeviceChange(selection, view.getContext());
    }

    @Override
    public void onRetry() {
        showTitle(R.string.gb_loadmsg_tanentw);
    }

    @Override
    public void onReservationResult(TanSubmission result) {
        // This presenter is the activation callback, so onStarted, onSuccess, onFailure, onInfo
        // and notifyResult follow from here.
        service.startActivation(this, result, view.getContext());
    }

    @Override
    public void onStarted() {
        view.showTitle(R.string.promon_loadmsg_registerapp);
    }

    @Override
    public void onFinished() {
        view.hideAllDialogs();
        // Dialogs are cleared first, because the next route may open a new screen or TAN dialog.
        routeByStatus();
    }

}
