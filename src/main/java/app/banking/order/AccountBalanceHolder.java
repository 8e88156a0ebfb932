/*
 * Carries the balances returned by a balance query and copies them into the matching contracts of
 * a map supplied by the caller, keyed by account number. Because the constructor is private, no
 * other class can create an instance with new.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.AccountBalance;
import de.belbenia.smartphone.android.banking.model.BankContract;
import app.task.request.BaseResponse;

import java.util.Map;

/**
 * Ergebnis der Saldenabfrage (Kontostände).
 */
public final class AccountBalanceHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private AccountBalanceHolder() {
    }

    private AccountBalance[] kontostaende;

    public AccountBalance[] getKontostaende() {
        return this.kontostaende;
    }

    /**
     * Looks up each balance's getNummer() in the map and calls update on the contract it finds.
     * Balances with no matching key are skipped, and a null balance array makes the call do
     * nothing. For example, balances for numbers 1 and 2 against a map that holds only 1 update
     * just that one contract.
     */
    public void updateAccounts(Map<String, BankContract> bankAccounts2) {
        if (kontostaende == null) return;
        for (AccountBalance accountBalance : kontostaende) {
            BankContract bankAccount = bankAccounts2.get(accountBalance.getNummer());
            if (bankAccount != null) bankAccount.update(accountBalance);
        }
    }

}
