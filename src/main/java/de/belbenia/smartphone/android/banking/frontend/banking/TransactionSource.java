package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TransferDraft;

import core.banking.mobile.app.domain.banking.service.request.AccountOrderRequest;
import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.request.TanOrderRequest;
import app.banking.order.OrderReservation;
import app.calnerex.tan.HbciContext;
import app.calnerex.tan.ResponseStatusHolder;
import core.banking.mobile.app.domain.hbci.tan.order.StandingOrderRequest;
import app.dialog.task.AbstractTaskHandler;

/**
 * Factories for the order loaders. Each receives the same draft, credential cache and auth mode.
 * The total loader returns an HbciContext rather than a task handler.
 */
public interface TransactionSource {
    AuthMode getCreditaccount();

    AbstractTaskHandler<StandingOrderRequest, ResponseStatusHolder, Void> createTransactionLoader(TransferDraft order, CredentialCache credentialCache, AuthMode authMode);

    AbstractTaskHandler<AccountOrderRequest, OrderReservation, Void> createAccountLoader(TransferDraft order, CredentialCache credentialCache, AuthMode authMode);

    HbciContext<Void> createTotalLoader(TransferDraft order, CredentialCache credentialCache, AuthMode authMode);

    AbstractTaskHandler<TanOrderRequest, OrderReservation, Void> createInstrumentLoader(TransferDraft order, CredentialCache credentialCache, AuthMode authMode);

    AbstractTaskHandler<SepaStandingOrderTanRequest, OrderReservation, Void> createOrderLoader(TransferDraft order, CredentialCache credentialCache, AuthMode authMode);
}
