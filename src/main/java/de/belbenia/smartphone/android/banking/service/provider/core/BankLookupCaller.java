/*
 * Extends the bank-name Caller with a no-argument onDone hook; ProviderSettings.createBankLookup
 * returns this type.
 */
package de.belbenia.smartphone.android.banking.service.provider.core;

import app.banking.order.BankNameHolder;
import app.banking.request.BankIdentifier;
import app.http.caller.Caller;

public interface BankLookupCaller extends Caller<BankIdentifier, BankNameHolder, Void> {
    void onDone();
}
