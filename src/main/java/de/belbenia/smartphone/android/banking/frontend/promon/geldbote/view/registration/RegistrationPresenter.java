/*
 * Runs the verification-code screen. continueRegistration shows the account holder's telephone
 * number, shows the intro unless in change mode, registers for activity results and calls the
 * dispatcher's startCancel with this as callback. submitCode checks the code length and sends it
 * with startReceipt. onLoading and onReset set progress titles, and onDone finishes with 111.
 * changeMode decides whether back and close end the screen with 110 or only hide progress, and
 * whether the mobile number can be changed through a sub-screen opened with request 151.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation.ActivationDispatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.NavigationView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.StatusView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.TanLauncher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings.GBChangeMobNrActivity;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

public class RegistrationPresenter extends TimeoutPresenter
        implements ActivityResultListener, NavigationView, StatusView {

    private final Session session;
    private final RegistrationView view;
    private final ActivationDispatcher service;
    private final TanLauncher repository;
    /**
     * Set once by the constructor, so the false initializer never takes effect.
     */
    private boolean changeMode = false;

    interface RegistrationView extends ActivityView {
        void finishWithResult(int result);
        void showMobileNumber(String number);
        void hideProgress();
        void showIntro();
        void addListener(ActivityResultListener listener);
        void startActivityForResult(Intent intent, Class<?> view, int result);
        void showInvalidInput();
    }

    public RegistrationPresenter(RegistrationView view, Session session, boolean changeMode) {
        super(view);
        this.view = view;
        this.changeMode = changeMode;
        this.session = session;
        this.service = new ActivationDispatcher(session);
        this.repository = new TanLauncher(session);
    }

    public void continueRegistration() {
        // The number comes from the TanLauncher's account holder, which is built on the same
        // session as the dispatcher.
        view.showMobileNumber(repository.getAccountHolder().getTelephone());
        if (!changeMode) {
            view.showIntro();
        }
        view.addListener(this);
        // The same dispatcher call that startRegistration and a successful number change make.
        service.startCancel(this);
    }

    /**
     * Only request 151 with result 113 acts: the new number is shown again and startCancel runs
     * once more. All other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 151: mobile number was changed, show it and request a new code
        if (requestCode == 151 &&
                resultCode == 113) {
            view.showMobileNumber(repository.getAccountHolder().getTelephone());
            service.startCancel(this);
        }
    }

    @Override
    public void onBack() {
        view.hideAllDialogs();
    }

    public void startRegistration() {
        service.startCancel(this);
    }

    /**
     * Same rule as onClose: outside change mode the screen ends with 110, in change mode it stays
     * and only progress is hidden.
     */
    public void onBackPressed() {
        if (!changeMode)
            view.finishWithResult(110);
        else
            view.hideProgress();
    }

    public void onClose() {
        if (!changeMode)
            view.finishWithResult(110);
        else
            view.hideProgress();
    }

    /**
     * Ends with 110 whatever the mode.
     */
    public void cancelRegistration() {
        view.finishWithResult(110);
    }

    /**
     * Only length is checked: null, "" or "12345" show the invalid-input message, while "123456"
     * or anything longer goes to startReceipt unchanged.
     */
    public void submitCode(String code) {
        if (StringUtils.isEmpty(code) || (code.length() < 6)) {
            view.showInvalidInput();
            return;
        }
        service.startReceipt(this, code);
    }

    @Override
    public void onLoading() {
        showTitle(R.string.gb_loadmsg_pruefevericode);
    }

    @Override
    public void onReset() {
        showTitle(R.string.gb_loadmsg_erstvericode);
    }

    @Override
    public void onDone() {
        view.hideAllDialogs();
        // Dialogs are cleared before finishing. 111 is the code RegistrationFlowPresenter treats
        // as success for request 150.
        view.finishWithResult(111);
    }

    /**
     * Does nothing outside change mode. In change mode the result returns as request 151.
     */
    public void openChangeMobileNumber() {
        if (changeMode) {
            Intent intent = GBChangeMobNrActivity.createIntent(session, true);
            view.startActivityForResult(intent, GBChangeMobNrActivity.class, 151);
        }
    }

}
