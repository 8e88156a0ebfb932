/*
 * Drives the account-and-number step of registration for one Session. The presenter passes itself
 * as the ResultView to an ActivationDispatcher built from that Session, and showResult or onError
 * handle the reply. showResult stores the KostenInfo and fills the view with the accounts and the
 * mTAN number. submitAccount validates the entered number and the chosen account, then opens
 * GBTermsActivity with request code 160. onActivityResult passes results 105 and 106 from that
 * screen upward and finishes; 105 matches finishWithSuccess and 106 the error path.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation.ActivationDispatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.ResultView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.KostenInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RegistrationTermsPresenter extends TimeoutPresenter
        implements ActivityResultListener,
        ResultView {

    private final RegistrationView registrationView;
    private final Session customer;
    /**
     * Null until showResult runs; submitAccount reads it, so showResult must come first.
     */
    private KostenInfo registrationInfo;
    private final ActivationDispatcher interactor;

    public RegistrationTermsPresenter(RegistrationView view, Session customer) {
        super(view);
        this.registrationView = view;
        this.customer = customer;
        // The dispatcher works on the same Session this presenter was given.
        this.interactor = new ActivationDispatcher(customer);
    }

    public static RegistrationView getRegistrationView(RegistrationTermsPresenter presenter) {
        return presenter.registrationView;
    }

    @Override
    public void refresh() {
        registrationView.showTitle(R.string.gb_loadmsg_registerdata);
    }

    public void cancelRegistration() {
        // Registers this presenter so that onActivityResult receives results, then starts the
        // dispatcher with this as its result target.
        registrationView.addListener(this);
        interactor.startRawMessage(this);
    }

    public void onAbortConfirmed() {
        this.registrationView.showAbortDialog();
    }

    public void finishWithSuccess() {
        this.registrationView.setResult(105);
        this.registrationView.finish();
    }

    public void submitAccount(CharSequence mobnr, Account konto) {
        // StringUtils.isEmpty is true only for null or length 0, so a number of spaces passes here
        // and is left to the format check.
        if (StringUtils.isEmpty(mobnr)) {
            registrationView.showToast(R.string.gbadmin_mobnr_empty);
            return;
        }


        String mobnrTemp;
        // Input equal to the stored mTAN number is used unchanged. Any other input is run through
        // formatE164 and refused if that returns null or hasPhonePrefix fails. The number is
        // checked before the account, so when both are missing only the number toast appears.
        if (mobnr.equals(registrationInfo.getmTANNr())) {
            mobnrTemp = mobnr.toString();
        } else {
            // validate mobnr format
            mobnrTemp =AvatarUtils.formatE164(mobnr.toString());
            if (mobnrTemp == null || !AvatarUtils.hasPhonePrefix(mobnrTemp)) {
                registrationView.showToast(R.string.gbadmin_mobnr_invalid);
                return;
            }
        }

        if (null == konto) {
            registrationView.showToast(R.string.gbadmin_no_kto_selected);
            return;
        }

        // The chosen account supplies the IBAN; request code 160 is the one onActivityResult
        // handles.
        Intent terms = GBTermsActivity.createIntent(customer, registrationInfo, mobnrTemp, konto.getIban());
        this.registrationView.navigateTo(terms, GBTermsActivity.class, 160);
    }

    @Override
    public void showResult(KostenInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
        // The view is filled first, then every open dialog is hidden.
        this.registrationView.showAccounts(registrationInfo.getKontenListe());
        this.registrationView.showTanNumber(registrationInfo.getmTANNr());
        this.registrationView.hideAllDialogs();
    }

    @Override
    public void onError(String message) {
        // The runnable passed with the error message sets result 106 and finishes, which the
        // caller sees as the error outcome.
        this.registrationView.showDialog(message, new Runnable(){
            @Override
            public void run() {
                getRegistrationView(RegistrationTermsPresenter.this).setResult(106);
                getRegistrationView(RegistrationTermsPresenter.this).finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: the terms screen returns 105, so this screen sets 105 and finishes, passing
        // success up the chain. Other result codes or request codes are ignored and the screen
        // stays open.
        switch (requestCode) {
            case 160:
                switch (resultCode) {
                    case 105:
                    case 106:
                        registrationView.setResult(resultCode);
                        registrationView.finish();
                        break;
                }
                break;
        }
    }


    /**
     * The contract the hosting activity implements: it supplies navigation, result and finish
     * calls along with the account and number display.
     */
    interface RegistrationView extends ActivityView {
        void navigateTo(Intent intent, Class<?> target, int requestCode);

        void addListener(ActivityResultListener listener);

        void showAccounts(List<Account> accounts);

        void finish();

        void showTanNumber(String nr);

        void setResult(int resultCode);

        void showAbortDialog();
    }
}
