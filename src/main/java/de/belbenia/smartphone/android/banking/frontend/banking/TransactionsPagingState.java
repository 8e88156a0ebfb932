/*
 * Serializable paging state for one account's transaction list, keyed by account key. The account
 * object is transient and is looked up again from the session bank state when it is missing.
 * applyPage adds a fetched page to a SpecialRowAdapter and advances the account's paging offset;
 * applyRange shows a slice of the account's stored transactions. Both methods set or remove the
 * "next transactions" special row from hasNext. When a database exists, applyPage shows the
 * account's stored list instead of the page's rows.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.sparda.banking.privat.R;

import app.banking.order.TransactionPage;
import app.session.SessionManager;
import app.ui.adapter2.SpecialRowAdapter;

import java.io.Serializable;

public class TransactionsPagingState implements Serializable {

    private final String accountKey;
    /**
     * Transient, so it is null after deserialization and looked up again by accountKey; reset also
     * clears it.
     */
    private transient BankContract account;
    private boolean hasNext;
    private boolean loaded;

    /**
     * With no first page, only loaded is taken from fromStrings and the account stays unresolved.
     * With a page, the account is resolved, hasNext is copied, and the state counts as loaded.
     */
    public TransactionsPagingState(TransactionPage firstPage, String key, boolean fromStrings) {
        if (firstPage == null) {
            loaded = fromStrings;
        } else {
            this.account = SessionManager.getInstance().bankState().findAccount(key);
            this.hasNext = firstPage.getHasNext();
            loaded = true;
        }
        this.accountKey = key;
        log(app.strings.NativeBridge.a(20930));
    }

    public void log(String action) {
    }

    /**
     * A null page leaves hasNext unchanged and adds no rows, but the special row is still updated
     * and the adapter may still be cleared and notified.
     */
    public void applyPage(SpecialRowAdapter<AccountTransaction> targetAdapter,
                                TransactionPage page, boolean clearAdapter, boolean notify) {
        AccountTransaction[] transactions = null;

        if (page != null) {
            if (account == null) {
                account = SessionManager.getInstance().bankState().findAccount(accountKey);
            }
            hasNext = page.getHasNext();
            // In database mode the page's own rows are not shown; the account's stored list
            // replaces the adapter content, whatever clearAdapter says.
            if (SessionManager.getInstance().isDatabaseExists()) {
                transactions = account.getUmsaetze();
                // The offset then counts the refilled list from its start.
                account.setPagingOffset(0);
                clearAdapter = true;
            } else {
                transactions = page.getUmsaetze();
            }
        }

        if (hasNext) {
            targetAdapter.setSpecialRow(
                    R.layout.extended_array_adapter_special_cell,
                    R.string.transactions_next_transactions);
        } else {
            targetAdapter.setSpecialRow(null, null);
        }

        if (clearAdapter) {
            targetAdapter.clear();
        }

        if (transactions != null) {
            for (AccountTransaction transaction : transactions) {
                targetAdapter.add(transaction);
            }
            // Example: offset 20 and a 25-row page give 45; in database mode with 60 stored rows
            // the offset goes from 0 to 60.
            account.setPagingOffset(account.getPagingOffset() + transactions.length);
        }

        if (notify) {
            targetAdapter.notifyDataSetChanged();
        }
    }

    public String getAccountKey() {
        return accountKey;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void reset() {
        loaded = false;
        account = null;
    }

    /**
     * Adds stored rows from index limit up to offset, with the end capped at the array length; a
     * limit of 0 clears the adapter first. Example: 50 stored, limit 20, offset 80 gives to = 50,
     * so rows 20 to 49 are added.
     */
    public void applyRange(SpecialRowAdapter<AccountTransaction> targetAdapter,
                                 int limit, int offset) {
        BankContract account = this.account;
        if (account == null) {
            account = SessionManager.getInstance().bankState().findAccount(accountKey);
        }
        AccountTransaction[] transactions = account.getUmsaetze();
        if (limit == 0) {
            targetAdapter.clear();
        }
        int to = offset < transactions.length ? offset : transactions.length;

        boolean submitVisible = false;

        // With a database, or once everything was fetched, only stored rows beyond to keep the
        // special row; otherwise account.hasNext() can keep it as well.
        if (SessionManager.getInstance().isDatabaseExists() || account.hasFetchedAllTransactions()) {
            submitVisible = to < transactions.length ? true : false;
        } else {
            submitVisible = (to < transactions.length) || (account.hasNext()) ? true : false;
        }
        hasNext = submitVisible;
        if (hasNext) {
            targetAdapter.setSpecialRow(
                    R.layout.extended_array_adapter_special_cell,
                    R.string.transactions_next_transactions);
        } else {
            targetAdapter.setSpecialRow(null, null);
        }
        for (int i = limit; i < to; i++) {
            targetAdapter.add(transactions[i]);
        }
        // The offset becomes the slice end, so passing it as the next limit continues after the
        // rows just added.
        account.setPagingOffset(to);
        targetAdapter.notifyDataSetChanged();
    }
}
