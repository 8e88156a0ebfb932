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

/**
 * Registers the contract result's account with the AccountListManager on success and on failure
 * alike; the second registerAccount argument tells the two apart.
 */
public class ContractAccountTask extends ResultHandler<ContractResult> {
    private final AccountListManager callback;
    private final Set<String> seenKeys;
    private final Object token;

    public ContractAccountTask(AccountListManager paramAccountListManager, TanBridge paramTanBridge, boolean paramBoolean, Object paramObject, BankAccess paramBankAccess) {
        super(AccountListManager.getCurrentActivity(), paramTanBridge, true, paramBankAccess);
        this.callback = paramAccountListManager;
        // A true flag turns on de-duplication by user-ID-independent account key. With it off,
        // seenKeys stays null and every result counts as new.
        if (paramBoolean) {
            this.seenKeys = new TreeSet<>();
        } else {
            this.seenKeys = null;
        }
        this.token = paramObject;
    }

    @Override
    public void onFailure(ScreenDelegate<?, ?> paramScreenDelegate, final ContractResult result) {
        super.onFailure(paramScreenDelegate, result);
        if (result == null)
            return;
        BankContract bankAccount3 = result.getVertragsgegenstand();
        // On failure the account is registered only the first time its key appears while
        // de-duplication is on; later failures for the same key are dropped.
        if (this.seenKeys == null || this.seenKeys.add(bankAccount3.createUserIDIndependentAccountKey()))
            this.callback.registerAccount(bankAccount3, false, true, this.token);
    }

    @Override
    public void onSuccess(ScreenDelegate<?, ?> paramScreenDelegate, ContractResult paramContractResult) {
        BankContract bankAccount3 = paramContractResult.getVertragsgegenstand();
        AccountListManager accountListManager = this.callback;
        boolean bool = true;
        // On success the account is always registered; only the last flag drops to false when the
        // key was already seen.
        if (this.seenKeys != null && !this.seenKeys.add(bankAccount3.createUserIDIndependentAccountKey()))
            bool = false;
        accountListManager.registerAccount(bankAccount3, true, bool, this.token);
    }
}
