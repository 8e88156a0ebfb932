package app.accounts;

import app.billing.model.Transaction;

import java.util.ArrayList;

/**
 * Groups accounts by name.
 */
public class AccountNameGroup implements Comparable<AccountNameGroup> {
    
    /** Account name. */
    private String name;
    
    /** List of accounts in the group. */
    private ArrayList<Transaction> accounts = new ArrayList<Transaction>();
    
    /**
     * Sets the account name.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns the account name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the list of accounts in this group.
     */
    public ArrayList<Transaction> getAccounts() {
        return accounts;
    }
    
    /**
     * Plain case-sensitive String order. If either name is null, the two groups compare as equal,
     * so they keep their relative order in a stable sort.
     */
    @Override
    public int compareTo (AccountNameGroup another) {
        if (name != null && another.getName() != null) {
            return name.compareTo(another.getName());
        }
        return 0;
    }
}
