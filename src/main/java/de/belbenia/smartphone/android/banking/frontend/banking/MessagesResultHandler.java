/*
 * Sends a template request as a banking task routed through the lock router and, on success, hands
 * the response's messages to the view controller for display.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.main.BankingApplication;
import app.banking.request.TemplateRequest;
import app.http.caller.Request;
import app.task.request.BaseResponse;
import app.dialog.task.BankingTask;

public class MessagesResultHandler extends BankingTask<TemplateRequest, BaseResponse, Void> {

    private final TransactionFragment.TransactionViewController controller;

    public MessagesResultHandler(TransactionFragment.TransactionViewController controller) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
    }

    @Override
    public void onSuccessHook(Request<TemplateRequest, Void> request, BaseResponse response) {
        // The messages go to the controller as the response returns them, with no filtering or
        // grouping by category.
        this.controller.showBankResults(response.getMessages());
    }
}
