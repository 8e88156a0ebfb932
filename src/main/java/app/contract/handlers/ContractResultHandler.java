/*
 * Turns contract lookup results into account registrations on the account list manager, on the UI
 * thread. An optional sorted set of user-independent account keys is shared by the success and
 * failure paths. A contract whose key was already seen, by either path, is skipped after a failure
 * and is registered with its third flag false after a success.
 */
package app.contract.handlers;

import de.belbenia.smartphone.android.banking.frontend.banking.AccountListManager;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.store.ContractResult;
import app.calnerex.tan.TanBridge;
import app.tan.handlers.ResultHandler;

import java.util.Set;
import java.util.TreeSet;

public class ContractResultHandler extends ResultHandler<ContractResult> {
    private final AccountListManager callback;
    /**
     * Null when deduplication is off; every result is then registered without a key check.
     */
    private final Set<String> seenKeys;
    private final Object token;

    public ContractResultHandler(AccountListManager accountListManager, TanBridge tanBridge, boolean deduplicate, Object token, BankAccess bankAccess) {
        super(AccountListManager.getCurrentActivity(), tanBridge, true, bankAccess);
        this.callback = accountListManager;
        if (deduplicate) {
            this.seenKeys = new TreeSet<>();
        } else {
            this.seenKeys = null;
        }
        this.token = token;
    }

    @Override
    public void onFailure(ScreenDelegate<?, ?> activity, final ContractResult result) {
        super.onFailure(activity, result);
        if (result == null)
            return;
        BankContract contract = result.getVertragsgegenstand();
        // Set.add returns false for a key already present, so a repeated key skips registration; a
        // null result has already returned after the superclass dialog.
        if (this.seenKeys == null || this.seenKeys.add(contract.createUserIDIndependentAccountKey()))
            this.callback.registerAccount(contract, false, true, this.token);
    }

    @Override
    public void onSuccess(ScreenDelegate<?, ?> activity, ContractResult result) {
        BankContract contract = result.getVertragsgegenstand();
        AccountListManager accountListManager = this.callback;
        boolean sanitize = true;
        // No null check is needed here because ResultHandler.isValid only lets non-null results
        // reach onSuccess. Example: two successes with the same key register with (true, true) and
        // then (true, false).
        if (this.seenKeys != null && !this.seenKeys.add(contract.createUserIDIndependentAccountKey()))
            sanitize = false;
        accountListManager.registerAccount(contract, true, sanitize, this.token);
    }
}
