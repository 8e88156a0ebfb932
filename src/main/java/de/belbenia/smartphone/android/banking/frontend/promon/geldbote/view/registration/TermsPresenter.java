/*
 * Shows the terms screen and, when ordering is needed, a TAN-confirmed order. showTerms shows the
 * documents and picks the free or priced layout. onAccept ends the screen with 105. onOrder starts
 * a TAN through the TanInputPresenter: onDataReceived confirms with the mobile number and PIN, and
 * the entered TAN goes to startSubmission with this presenter as callback. The dispatcher's
 * callbacks then end the screen with 105 or 106, the two codes RegistrationFlowPresenter handles
 * for request 160, or offer a retry through the TanInputPresenter.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import java.util.List;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation.ActivationDispatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.DialogView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.SelectionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.DocumentInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.KostenInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

public class TermsPresenter extends TimeoutPresenter
        implements DialogView, TanInputPresenter.TanResultListener {

    private final ActivationDispatcher service;
    private TanInputPresenter tanInputPresenter;
    private final TermsView view;
    /**
     * Passed unchanged to startTanConfirm together with the PIN.
     */
    private final String mobileNumber;
    private final String pin;

    interface TermsView extends TanInputPresenter.TanInputView, ActivityView {
        void showDocuments(List<DocumentInfo> docList);
        void showPrices(String orderText, String priceText);
        void hideProgress();
        void setResult(int action);
        void finish();
        void setButtonText(int resource);
    }

    public TermsPresenter(TermsView view, Session session, String mobileNumber, String pin) {
        super(view);
        this.view = view;
        this.mobileNumber = mobileNumber;
        this.pin = pin;
        this.service = new ActivationDispatcher(session);
        this.tanInputPresenter = new TanInputPresenter(view, this);
    }

    /**
     * Free use shows no prices and the accept button. Otherwise the base price and the vericode
     * price are shown with the order button.
     */
    public void showTerms(KostenInfo kostenInfo) {
        view.showDocuments(kostenInfo.getDokumentenListe());
        if (kostenInfo.isNutzungKostenlos()) {
            view.showPrices(null, null);
            view.setButtonText(R.string.gb_terms_accept_btn);
        } else {
            view.showPrices(kostenInfo.getGrundpreis(), kostenInfo.getVericodepreis());
            view.setButtonText(R.string.gb_terms_order_btn);
        }
    }

    @Override
    public void showWarning(String msg) {
        Runnable okAction = new Runnable() {
            @Override
            public void run() {
                // OK on a warning ends the screen with 105.
                view.setResult(105);
                view.finish();
            }
        };
        view.showDialog(msg, okAction);
    }

    @Override
    public void showInfo(String msg) {
        Runnable okAction = new Runnable() {
            @Override
            public void run() {
                // OK on an info ends the screen with 106, which makes RegistrationFlowPresenter
                // read the state again.
                view.setResult(106);
                view.finish();
            }
        };
        view.showMessage(msg, okAction);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // After the inherited handling, the screen ends with 105 only when the store has no
        // current access, and otherwise the user stays on the terms.
        if (!GeldboteStore.getInstance().hasCurrentAccess()) {
            view.setResult(105);
            view.finish();
        }
    }

    @Override
    public void hideProgress() {
        // Closes the dialog and ends the screen with 106, unlike dismissProgress, which only hides
        // the view's progress.
        hideDialog();
        view.setResult(106);
        view.finish();
    }

    public void dismissProgress() {
        view.hideProgress();
    }

    @Override
    public void showProgress() {
        // Uses the inherited title display with the TAN loading text.
        showTitle(R.string.gb_loadmsg_tanentw);
    }

    public void onAccept() {
        // Accepting needs no TAN: the screen ends at once with 105.
        view.setResult(105);
        view.finish();
    }

    public void onOrder() {
        // Only starts the chain: onDataReceived and later onReservationResult carry the order
        // forward.
        tanInputPresenter.registerTanListener();
    }

    /**
     * The warning appears only after the first message is confirmed, through showWarning, so that
     * second dialog ends the screen with 105.
     */
    @Override
    public void showDialog(String msg, final String warning) {
        Runnable okAction = new Runnable() {
            @Override
            public void run() {
                showWarning(warning);
            }
        };
        view.showMessage(msg, okAction);
    }

    @Override
    public void showMessage(String msg) {
        // The TanInputPresenter may swap the text for its mTAN error and, on OK, reopens TAN input
        // with the same reservation.
        tanInputPresenter.showErrorAndRetry(msg);
    }

    @Override
    public void onReservationResult(TanSubmission result) {
        // This presenter is the DialogView for the submission, so its dialog and progress methods
        // receive the outcome.
        service.startSubmission(this, result, view.getContext());
    }

    @Override
    public void onDataReceived(SelectionView selection) {
        // The TanInputPresenter is the selection, so the reservation returns through its
        // showSelection.
        service.startTanConfirm(selection, mobileNumber, pin, view.getContext());
    }
}
