/*
 * Background task that asks for the bank name belonging to a bank identifier and passes the
 * returned name to the transaction view controller.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.banking.order.BankNameHolder;
import app.banking.request.BankIdentifier;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;

/**
* Hintergrund-Aufruf zum Ermitteln des Kreditinstitutsnamens.
*/
public class BankNameCallback extends BankingTask<BankIdentifier, BankNameHolder, Void> {
    private final TransactionFragment.TransactionViewController controller;

    public BankNameCallback(TransactionFragment.TransactionViewController controller) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
    }

    @Override
    public void onSuccessHook(Request<BankIdentifier, Void> request, BankNameHolder result) {
        final BankNameHolder holder = result;

        // The holder's name is passed on exactly as returned, null included; this class does not
        // handle failures.
        controller.setCreditInstitutionName(holder.getBankname());
    }
}
