/*
 * Sends a template-account request as a banking task routed through the application's lock router,
 * and on success only asks the view controller to return an OK result.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.main.BankingApplication;
import app.banking.request.TemplateAccountRequest;
import app.http.caller.Request;
import app.task.request.BaseResponse;
import app.dialog.task.BankingTask;

public class ActionResultHandler extends BankingTask<TemplateAccountRequest, BaseResponse, Void> {

    private final TransactionFragment.TransactionViewController controller;

    public ActionResultHandler(TransactionFragment.TransactionViewController controller) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
    }

    @Override
    public void onSuccessHook(Request<TemplateAccountRequest, Void> request, BaseResponse response) {
        // Runs only from the success hook; failure and other outcomes are left to the base task.
        this.controller.returnOkResult();
    }
}
