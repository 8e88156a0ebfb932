package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.TransactionAction;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.request.TanOrderRequest;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.dialog.task.TaskExecutor;
import app.log.FormatUtils;
import app.tan.sync.StandingOrderRequest;
import order.service.OrderServiceFactory;

/**
 * Builds the order task for one checked draft. Accounts of this bank send the order to the bank's
 * service with the handler that the {@link TransactionSource} gives for the order kind; other
 * accounts send an HBCI job with the source's result handler and TAN handler.
 */
public final class OrderTaskFactory {

    private TransferDraft draft;

    private OrderTaskFactory(TransferDraft draft) {
        this.draft = draft;
    }

    public static OrderTaskFactory create(TransferDraft draft) {
        return new OrderTaskFactory(draft);
    }

    /**
     * The action's name is the order mode; a null action (a plain transfer check) gives none.
     */
    private static TransactionAction toTransactionAction(PaymentAction action) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case CREATE:
            case CREATE_STANDING_ORDER:
                return TransactionAction.ANLEGEN;
            case UPDATE:
                return TransactionAction.AENDERN;
            case EXECUTE_INSTANTLY:
                return TransactionAction.SOFORT_AUSFUEHREN;
            case DELETE:
                return TransactionAction.LOESCHEN;
            default:
                return TransactionAction.UNDEFINED;
        }
    }

    public TaskExecutor.TaskRequest createTask(ScreenDelegate<?, ?> host, TransferDraft order, TransactionSource source,
                                               PaymentAction action, String progressText) {
        if (draft == null) {
            throw new IllegalStateException("order task already completed");
        }
        AuthMode authMode = source.getCreditaccount();
        String tanVerfahren = authMode == null ? null : authMode.getName();
        TransactionAction mode = toTransactionAction(action);
        String modeName = mode == null ? null : mode.name();
        BankContract account = order.getAccount();
        if (account.isBelbeniaAccount()) {
            if (order.isStandingOrder()) {
                if (order.getDauerueberweisungOID() != null) {
                    // A change of an existing standing order names the order and the start of
                    // its new validity.
                    SepaStandingOrderTanRequest input = new SepaStandingOrderTanRequest(account.getAccountKey(), modeName,
                            order.getDauerueberweisungOID(), FormatUtils.formatIsoDate(order.getBeginnDerGueltigkeit()),
                            order.getDauerauftrag(), tanVerfahren);
                    TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(
                            ServiceProvider.getInstance().createSepaStandingOrderTanRequest(),
                            source.createOrderLoader(order, action, authMode), progressText, true, true);
                    task.setInput(input);
                    return task;
                }
                app.banking.request.StandingOrderRequest input = new app.banking.request.StandingOrderRequest(
                        account.getAccountKey(), modeName, order.getDauerauftrag(), tanVerfahren);
                TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(
                        ServiceProvider.getInstance().createCardSettingsRequest(),
                        source.createAccountLoader(order, action, authMode), progressText, true, true);
                task.setInput(input);
                return task;
            }
            TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(
                    ServiceProvider.getInstance().createBalanceRequest(),
                    source.createInstrumentLoader(order, action, authMode), progressText, true, true);
            task.setInput(new TanOrderRequest(order, mode, tanVerfahren));
            return task;
        }
        StandingOrderRequest input = order.isStandingOrder()
                ? new StandingOrderRequest(account, order.getAuftrag(), order.getDauerauftrag(), modeName)
                : new StandingOrderRequest(account, order.getAuftrag(), order.getDate(), modeName);
        // SEPA orders go through the SEPA transfer job, domestic ones through the plain one.
        HbciJob job = order.isSepaPayment()
                ? OrderServiceFactory.getInstance().accountOrderRequest()
                : OrderServiceFactory.getInstance().standingOrderRequest();
        TaskExecutor.TaskRequest task = new ActivityHbciTask<>(host, job, source.createTransactionLoader(order, action, authMode),
                source.createTotalLoader(order, action, authMode), progressText, true, true);
        task.setInput(input);
        return task;
    }

    /**
     * Ends this factory: the draft is handed on and no further task is built from it.
     */
    public void complete() {
        draft = null;
    }
}
