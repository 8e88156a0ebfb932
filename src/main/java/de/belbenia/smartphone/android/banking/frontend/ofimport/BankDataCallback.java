/*
 * Receives the result of the asynchronous bank lookup started for one imported account. It either
 * opens a retry prompt or builds a new BankAccess on the presenter and attaches the account's user
 * id to it.
 */
package de.belbenia.smartphone.android.banking.frontend.ofimport;

import app.verify.ValueConsumer;

import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangFormModel;
import de.belbenia.smartphone.android.banking.model.BankAccess;

public class BankDataCallback implements ValueConsumer<ZugangFormModel> {
    public final ImportPresenter presenter;
    public final OFImportActivity.ImportData.AccountCredentials account;

    public BankDataCallback(ImportPresenter presenter, OFImportActivity.ImportData.AccountCredentials account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public void accept(ZugangFormModel zugangFormModel) {
        ImportPresenter.getView(presenter).hideProgress();

        // The lookup counts as failed when no model came back, or when it has neither a FinBank
        // nor the info-cleared flag. The skip-or-cancel choice passed to the retry dialog is the
        // same savePin-or-more-accounts test that importAccount uses.
        if (zugangFormModel == null || (zugangFormModel.getFinBank() == null && !zugangFormModel.isInfoCleared())) {
            ImportPresenter.getView(presenter).showRetryDialog(ImportPresenter.isSavePin(presenter) || ImportPresenter.getAccountIterator(presenter).hasNext(), new RetryCallback(this, ImportPresenter.isSavePin(presenter) || ImportPresenter.getAccountIterator(presenter).hasNext()));
        } else {
            ImportPresenter.getView(presenter).setBankName(zugangFormModel.getBankName());

            // An info-cleared model builds the access from bank code and name alone; otherwise the
            // access is built from the FinBank object. Either way it replaces the previous
            // account's session.
            if (zugangFormModel.isInfoCleared()) {
                ImportPresenter.setSession(presenter, new BankAccess(zugangFormModel.getBankCode(), zugangFormModel.getBankName()));
            } else {
                ImportPresenter.setSession(presenter, new BankAccess(zugangFormModel.getFinBank()));
            }
            ImportPresenter.getSession(presenter).setUserID(account.userId);
        }
    }
}
