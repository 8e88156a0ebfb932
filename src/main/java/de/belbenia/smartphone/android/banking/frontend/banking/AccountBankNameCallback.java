/*
 * Background task that looks up a credit institution name from a bank code list and hands it to
 * the transaction view controller. The controller gets null when the result has no first access
 * entry or the request fails.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.banking.order.BankMasterData;
import app.banking.request.BankCodeList;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;

/**
* Hintergrund-Aufruf zum Ermitteln des Kreditinstitutsnamens.
*/
public class AccountBankNameCallback extends BankingTask<BankCodeList, BankMasterData, Void> {
    private final TransactionFragment.TransactionViewController controller;

    public AccountBankNameCallback(TransactionFragment.TransactionViewController controller) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
    }

    @Override
    public void onSuccessHook(Request<BankCodeList, Void> request, BankMasterData result) {
        // A result without a first access entry yields null, so the controller is told the name is
        // unknown rather than left unchanged.
        String bankName = result.getFirstZugang() != null ? result.getFirstZugang().getBankName() : null;

        controller.setCreditInstitutionName(bankName);
    }

    /**
     * Only failure is handled here. On success onSuccessHook has already set the name.
     */
    @Override
    public void onFinished(Request<BankCodeList, Void> request, boolean success) {
        if (!success)
            controller.setCreditInstitutionName(null);
    }
}
