/*
 * Keeps the current transactions and two maps, one for members and one for households, and answers
 * AccountStore queries from them. Every method is synchronized on the instance, so a list
 * replacement on one thread cannot interleave with a lookup on another. setTransactions carries
 * each entry's selected flag over from the old list. setInstitutions fills both maps. buildReport
 * groups the transactions by date and flattens them into name-value pairs.
 */
package app.finance.store;

import app.http.param.NameValuePair;
import app.billing.model.Household;
import app.billing.model.Member;
import app.billing.model.Transaction;
import app.billing.model.TransactionGroup;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class AccountStoreBase implements AccountStore {
    /**
     * Filled by setInstitutions with both household keys and member keys; the maps stay null until
     * then, and the lookups return null in that case.
     */
    public HashMap<Long, Member> subAccountsById;
    public HashMap<Long, Household> institutionsById;
    /**
     * The same list object is kept for the life of the store, and setTransactions clears and
     * refills it, so a list reference obtained from getTransactions reflects later updates.
     */
    public ArrayList<Transaction> transactions = new ArrayList<>();

    public AccountStoreBase() {
        new ArrayList<>();
    }

    /**
     * For each old entry, any new entry with the same key and type takes the old selected flag; a
     * new entry with no match keeps its own flag. Passing null empties the list.
     */
    public synchronized void setTransactions(ArrayList<Transaction> updated) {
        if (updated != null) {
            // persist the previous selection values
            for (Transaction previous : transactions) {
                for (Transaction entry : updated) {
                    if (previous.getKey() == entry.getKey() &&
                            previous.getType() == entry.getType()) {
                        entry.setSelected(previous.isSelected());
                    }
                }
            }

            // Clearing must come after the copy loop, because that loop reads the old entries.
            transactions.clear();

            transactions.addAll(updated);
        } else {
            transactions.clear();
        }
    }

    public synchronized ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public synchronized int countSelected() {
        int count = 0;

        for (Transaction entry : transactions) {
            if (entry.isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * The first pair is fixed. After it, each transaction adds three pairs whose names embed its
     * group position and its position within the group; they carry its key, its type code and a
     * selected marker. With two date groups holding two and one transactions, the positions run
     * 0/0, 0/1 and 1/0. Groups arrive ascending by date from groupByDate.
     */
    public synchronized List<NameValuePair> buildReport() {
        List<NameValuePair> data = new LinkedList<>();
        final String SPLIT_PARAM = NativeBridge.a(20814);
        final String SPLIT_VALUE = NativeBridge.a(20815);
        data.add(new NameValuePair(SPLIT_PARAM, SPLIT_VALUE));

        int groupIndex = 0;
        for (TransactionGroup group : TransactionGroup.groupByDate(transactions)) {
            int index = 0;
            for (Transaction entry : group.getTransactions()) {
                String value = entry.isSelected() ? NativeBridge.a(20816) : NativeBridge.a(20817);

                data.add(new NameValuePair(NativeBridge.a(20818) + groupIndex + NativeBridge.a(20819) + index + NativeBridge.a(20820), Long.valueOf(entry.getKey()).toString()));
                data.add(new NameValuePair(NativeBridge.a(20821) + groupIndex + NativeBridge.a(20822) + index + NativeBridge.a(20823), Integer.valueOf(entry.getType().getCode()).toString()));
                data.add(new NameValuePair(NativeBridge.a(20824) + groupIndex + NativeBridge.a(20825) + index + NativeBridge.a(20826), value));
                index++;
            }

            groupIndex++;
        }

        return data;
    }

    public synchronized List<Household> getInstitutions() {
        List<Household> data = new ArrayList<>();
        if (institutionsById != null) {
            // Each household appears once under its own key and once under each member's key, so
            // the map's values repeat. The LinkedHashSet drops repeats by equals and keeps the
            // order in which it first sees them.
            ArrayList<Household> list = new ArrayList<>(institutionsById.values());
            data.addAll(new LinkedHashSet<>(list));

            // Sorts by label with case ignored, so a label starting with a comes before one
            // starting with B.
            Collections.sort(data, new Comparator<Household>() {
                @Override
                public int compare(Household o1, Household o2) {
                    return o1.getLabel().compareToIgnoreCase(o2.getLabel());
                }
            });
        }

        return data;
    }

    /**
     * Returns the first entry with exactly this key and type, or null; unlike isSelected, a
     * SAVINGS lookup here does not match CHECKING entries.
     */
    public synchronized Transaction findTransaction(long accountNumber, Transaction.AccountType type) {
        Transaction transaction = null;
        for (Transaction entry : transactions) {
            if (entry.getKey() == accountNumber && entry.getType() == type) {
                transaction = entry;
                break;
            }
        }

        return transaction;
    }

    @Override
    public synchronized Member getSubAccount(long accountNumber) {
        return subAccountsById != null ? subAccountsById.get(accountNumber) : null;
    }

    @Override
    public synchronized boolean isSelected(long accountNumber, Transaction.AccountType type) {
        boolean selected = false;
        for (Transaction entry : transactions) {
            // checking accounts also match a savings lookup
            Transaction.AccountType checkType = entry.getType();
            if (entry.getType() == Transaction.AccountType.CHECKING) {
                checkType = Transaction.AccountType.SAVINGS;
            }

            // The first entry that matches decides the result, and with no match the result is
            // false; a CHECKING lookup still matches CHECKING entries through getType.
            if (entry.getKey() == accountNumber && (entry.getType() == type || checkType == type)) {
                selected = entry.isSelected();
                break;
            }
        }

        return selected;
    }

    public synchronized void setInstitutions(List<Household> updated) {
        if (updated != null) {
            // Both maps are rebuilt from scratch, so keys from an earlier call are dropped; a null
            // list leaves the old maps in place.
            subAccountsById = new HashMap<Long, Member>();
            institutionsById = new HashMap<Long, Household>();
            for (int i = 0; i < updated.size(); i++) {
                Household inst = updated.get(i);
                institutionsById.put(inst.getKey(), inst);
                // The household also goes into the member map under its own key, so getSubAccount
                // answers for household keys too. A later entry with the same key overwrites an
                // earlier one.
                subAccountsById.put(inst.getKey(), inst);
                ArrayList<Member> accounts = inst.getMembers();
                for (int j = 0; j < accounts.size(); j++) {
                    Member memberAcct = accounts.get(j);
                    subAccountsById.put(memberAcct.getKey(), memberAcct);
                    // Each member key maps to the member itself in one map and to its owning
                    // household in the other.
                    institutionsById.put(memberAcct.getKey(), inst);
                }
            }
        }
    }

    @Override
    public synchronized Household getInstitution(long accountNumber) {
        return institutionsById != null ? institutionsById.get(accountNumber) : null;
    }
}
