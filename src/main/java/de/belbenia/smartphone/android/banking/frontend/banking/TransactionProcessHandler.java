/*
 * Runs a template request as a banking task and, on success, copies the version of the returned
 * template id into the template held in the controller's parameters. After every finish,
 * successful or not, it either applies the template given to the constructor or opens the
 * transaction process. A handler built from a presenter has neither controller nor template, so
 * its hooks add nothing to the base task.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.main.BankingApplication;
import app.banking.request.TemplateRequest;
import app.banking.order.TemplateItem;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import de.belbenia.smartphone.android.banking.model.TransferTemplate;

public class TransactionProcessHandler extends BankingTask<TemplateRequest, TemplateItem, Void> {

    private final TransactionFragment.TransactionViewController controller;
    private TransferTemplate template;

    public TransactionProcessHandler(TransactionFragment.TransactionViewController controller, TransferTemplate template) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
        this.template = template;
    }

    public TransactionProcessHandler(TransactionProcessFragment.TransactionProcessPresenter presenter) {
        // This constructor routes through the router for the presenter's context instead of the
        // lock router.
        super(presenter, true, true, BankingApplication.getRouter(presenter.getContext()));
        this.controller = null;
    }

    @Override
    public void onSuccessHook(Request<TemplateRequest, Void> request, TemplateItem item) {
        if (this.controller != null) {
            TransferTemplate template = this.controller.getParams().getTemplate();
            if (template != null) {
                // Only the version of the id changes; the rest of the parameter template stays as
                // it was, and the constructor's template is not touched.
                template.getId().setVersion(item.getVorlage().getId().getVersion());
            }
        }
    }

    @Override
    public void onFinished(Request<TemplateRequest, Void> request, boolean success) {
        super.onFinished(request, success);
        if (this.template != null) {
            this.controller.applyTemplate(this.template);
        } else if (this.controller != null) {
            this.controller.openTransactionProcess();
        }
    }
}
