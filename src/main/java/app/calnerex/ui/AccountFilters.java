package app.calnerex.ui;

import de.belbenia.smartphone.android.banking.model.AccountGroup;

import java.util.ArrayList;

public final class AccountFilters {

    /**
     * Filter the account groups of the supplied characteristics. A filtered
     * array is returned. The original array is untouched.
     *
     * @param filterCharacteristics the characteristics; may be
     *                              {@code null} for no filtering.
     * @param accountGroups         the account groups to filter; may not be
     *                              {@code null}.
     * @return the accountgroup array that matches the filter, or {@code null}
     * if no account group matches.
     */
    public final static AccountGroup[] filterAccounts(AccountGroup.AccountFilter filterCharacteristics,
                                                      AccountGroup[] accountGroups) {

        // Without a filter, a shallow copy of the array is returned, which is empty rather than
        // null for empty input.
        if (filterCharacteristics == null) {
            return accountGroups.clone();
        }

        ArrayList<AccountGroup> tmp = new ArrayList<AccountGroup>();

        for (final AccountGroup accountGroup : accountGroups) {

            // Each group filters itself. A null result means nothing in that group matched, and
            // the group is dropped.
            final AccountGroup filteredAccountGroup = accountGroup.filter(filterCharacteristics);

            if (filteredAccountGroup != null) {
                tmp.add(filteredAccountGroup);
            }
        }

        // An empty result becomes null, unlike the unfiltered branch.
        return (tmp.isEmpty() ? null : tmp.toArray(new AccountGroup[0]));
    }

    private AccountFilters() {
    }
}
