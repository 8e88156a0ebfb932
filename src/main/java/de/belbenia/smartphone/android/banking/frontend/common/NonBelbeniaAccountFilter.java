/*
 * Filters bank contracts down to non-Belbenia accounts and then applies one of two permission
 * modes. accept combines an account-kind test, chosen by nonBelbeniaOnly, with the delegate mode's
 * own accept.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;

public class NonBelbeniaAccountFilter implements AccountGroup.AccountFilter {

    /**
     * Each mode also works as a filter on its own. NONE accepts every contract and every empty
     * group. SALDEN needs both balance permissions on a contract, and a live HBCI access on an
     * empty group.
     */
    public enum AccountFilterMode implements AccountGroup.AccountFilter {

        NONE {
            @Override
            public boolean accept(BankContract value) {
                return true;
            }

            @Override
            public boolean acceptEmptyGroup(AccountGroup group) {
                return true;
            }
        },
        SALDEN {
            @Override
            public boolean accept(BankContract value) {
                return value.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)
                        && value.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN);
            }

            @Override
            public boolean acceptEmptyGroup(AccountGroup group) {
                BankAccess bankAccess = group.getZugang();
                // A group without an access is rejected instead of failing on null.
                return bankAccess != null && bankAccess.isAliveHBCIAccess();
            }
        };
    }

    private boolean nonBelbeniaOnly;
    /**
     * Must not be null: acceptEmptyGroup always calls it, and accept calls it whenever the account
     * test passes.
     */
    private final AccountFilterMode delegate;

    public NonBelbeniaAccountFilter(AccountFilterMode delegate, boolean nonBelbeniaOnly) {
        this.delegate = delegate;
        this.nonBelbeniaOnly = nonBelbeniaOnly;
    }

    @Override
    public boolean accept(BankContract value) {
        // With nonBelbeniaOnly any non-Belbenia account passes the first check; without it only live
        // non-Belbenia accounts do. The delegate must accept in both cases.
        return ((nonBelbeniaOnly && value.isNonBelbeniaAccount()) || (!nonBelbeniaOnly && value.isAliveNonBelbeniaAccount())) &&
                delegate.accept(value);
    }

    @Override
    public boolean acceptEmptyGroup(AccountGroup group) {
        // Empty groups are judged by the delegate alone, and nonBelbeniaOnly has no effect on them.
        return delegate.acceptEmptyGroup(group);
    }
}
