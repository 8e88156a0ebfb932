/*
 * Combines an optional AccountFilter with a check on which account identifiers a contract carries,
 * and implements the same AccountGroup.AccountFilter interface so it can stand in for one. accept
 * requires both parts to pass and skips a part that is null.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;

public class AccountFilterWithType implements AccountGroup.AccountFilter {

    /**
     * IZV needs an account number, SEPA needs both BIC and IBAN, and ANY needs either.
     */
    public enum AccountTypeFilter {
        IZV {
            @Override
            public boolean accepts(BankContract account) {
                return account.getNummer() != null;
            }
        },
        SEPA {
            @Override
            public boolean accepts(BankContract account) {
                return account.getBic() != null && account.getIban() != null;
            }
        },
        ANY {
            @Override
            public boolean accepts(BankContract account) {
                return IZV.accepts(account) || SEPA.accepts(account);
            }
        };
        public abstract boolean accepts(BankContract account);
    }

    private final AccountFilter accountFilter;

    private final AccountTypeFilter typeFilter;

    public AccountFilterWithType(AccountFilter accountFilter, AccountTypeFilter typeFilter) {
        this.accountFilter = accountFilter;
        this.typeFilter = typeFilter;
    }

    @Override
    public boolean acceptEmptyGroup(AccountGroup p) {
        // Unlike AccountFilter, no empty group passes here, whatever the wrapped filter would
        // allow.
        return false;
    }

    @Override
    public boolean accept(BankContract l) {
        return (accountFilter == null || accountFilter.accept(l)) && (typeFilter == null || typeFilter.accepts(l));
    }
}
