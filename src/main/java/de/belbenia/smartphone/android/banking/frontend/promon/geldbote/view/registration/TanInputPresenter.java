/*
 * tanData stays null until showSelection stores a reservation, so sendTan, showErrorAndRetry and a
 * TAN input result all depend on a selection having arrived first. Input takes one of two routes:
 * mTAN opens GBMobileCodeInputActivity and answers with 115, and other procedures use an intent
 * from GeldboteIntents and answer with RESULT_OK. Both routes start with request TAN_INPUT_VALUE,
 * so onActivityResult can tell them from other results. Errors and a cancelled request are shown
 * as messages on the shared view, and the session-timeout message leads to the dashboard.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import android.app.Activity;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.SelectionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.TanInputConstants;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.sparda.banking.privat.R;

/**
 * Handles TAN selection and input for a TanResultListener. The listener starts a request with this
 * as selection, showSelection stores the reservation and opens the input screen, and the entered
 * TAN goes back to the listener as a TanSubmission.
 */
public class TanInputPresenter implements ActivityResultListener, SelectionView {

    interface TanInputView extends ActivityView {
        void addListener(ActivityResultListener listener);
        void startActivityForResult(Intent intent, int result);
    }

    /**
     * Implemented in the shown code by RegistrationFlowPresenter and TermsPresenter, each passing
     * its own dispatcher call behind these two steps.
     */
    interface TanResultListener {
        void onDataReceived(SelectionView selection);
        void onReservationResult(TanSubmission result);
    }

    private final TanInputView view;
    /**
     * Replaced by each showSelection. A retry reuses the latest value.
     */
    private TanRequest tanData;
    private final TanResultListener listener;

    public TanInputPresenter(TanInputView view, TanResultListener listener) {
        this.view = view;
        this.listener = listener;
        // Registering here means each owner gets TAN input results routed through this presenter
        // without adding it itself.
        view.addListener(this);
    }

    public void registerTanListener() {
        listener.onDataReceived(this);
    }

    public void sendTan() {
        Intent intent;
        // The mTAN intent is built from the TAN parameters and then given an explicit target class
        // with the view's context.
        if (tanData.isMTAN()) {
            intent = GBMobileCodeInputActivity.createIntent(tanData.getTanPars());
            intent.setClass(view.getContext(), GBMobileCodeInputActivity.class);
        } else {
            intent = GeldboteIntents.createTanInputIntent(view.getContext(), tanData);
        }
        view.startActivityForResult(intent, TanInputConstants.TAN_INPUT_VALUE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TanInputConstants.TAN_INPUT_VALUE) {
            // mTAN input answers with 115, other TAN procedures with RESULT_OK
            if (tanData.isMTAN() && resultCode == 115) {
                String value = GBMobileCodeInputActivity.getResultText(data);
                TanSubmission result = new TanSubmission(value, tanData.getReservierungsid(), GeldboteIntents.getMtanType());
                listener.onReservationResult(result);
            } else if (resultCode == Activity.RESULT_OK) {
                TanSubmission result = GeldboteIntents.buildTanResult(data, tanData.getReservierungsid());
                listener.onReservationResult(result);
            }
        }
    }

    public void showErrorAndRetry(String msg) {
        String text = msg;
        // For mTAN the given message is replaced by a fixed resource text.
        if (tanData.isMTAN()) {
            text = view.getContext().getString(R.string.gb_error_mtaninput);
        }
        Runnable okAction = new Runnable() {
            @Override
            public void run() {
                // OK reopens TAN input with the same stored reservation instead of asking for a
                // new selection.
                sendTan();
            }
        };
        view.showMessage(text, okAction);
    }

    @Override
    public void onRequestStarted() {
        view.showTitle(R.string.gb_loadmsg_tanres);
    }

    @Override
    public void onError(String msg) {
        view.replaceMessage(msg);
    }

    @Override
    public void onCancel() {
        Runnable okHandler = new Runnable() {
            @Override
            public void run() {
                // OK leaves for the dashboard, because the request was ended with the
                // session-timeout message.
                GeldboteIntents.openDashboard(view.getContext());
            }
        };
        view.replaceMessageResource(R.string.err_session_timeout, okHandler);
    }

    @Override
    public void showSelection(TanRequest newTanData) {
        // Open dialogs are cleared before the new reservation replaces the old one and input
        // opens.
        view.hideAllDialogs();
        tanData = newTanData;
        sendTan();
    }
}
