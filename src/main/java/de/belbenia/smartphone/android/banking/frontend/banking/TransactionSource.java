/*
 * Implementations choose the concrete request each loader sends, and callers see only the request
 * and result types. Three handlers yield an OrderReservation and createTransactionLoader yields a
 * ResponseStatusHolder. The HbciContext from createTotalLoader is also typed on
 * ResponseStatusHolder.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TransferDraft;

import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.request.TanOrderRequest;
import app.banking.order.OrderReservation;
import app.calnerex.tan.HbciContext;
import app.calnerex.tan.ResponseStatusHolder;
import app.tan.sync.StandingOrderRequest;
import app.dialog.task.AbstractTaskHandler;

/**
 * Factories for the order loaders. Each receives the same draft, payment action and auth mode.
 * The total loader returns an HbciContext rather than a task handler.
 */
public interface TransactionSource {
    /**
     * Returns an AuthMode, the same type the factories take as their last argument.
     */
    AuthMode getCreditaccount();

    AbstractTaskHandler<StandingOrderRequest, ResponseStatusHolder, Void> createTransactionLoader(TransferDraft order, PaymentAction action, AuthMode authMode);

    /**
     * Takes the StandingOrderRequest from app.banking.request, not the app.tan.sync type used by
     * createTransactionLoader, so implementers must keep the two apart.
     */
    AbstractTaskHandler<app.banking.request.StandingOrderRequest, OrderReservation, Void> createAccountLoader(TransferDraft order, PaymentAction action, AuthMode authMode);

    HbciContext<ResponseStatusHolder> createTotalLoader(TransferDraft order, PaymentAction action, AuthMode authMode);

    AbstractTaskHandler<TanOrderRequest, OrderReservation, Void> createInstrumentLoader(TransferDraft order, PaymentAction action, AuthMode authMode);

    AbstractTaskHandler<SepaStandingOrderTanRequest, OrderReservation, Void> createOrderLoader(TransferDraft order, PaymentAction action, AuthMode authMode);
}
