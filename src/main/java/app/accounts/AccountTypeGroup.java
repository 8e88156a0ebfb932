package app.accounts;

import app.billing.model.Transaction;
import app.billing.model.Transaction.AccountType;
import app.strings.NativeBridge;

import java.util.ArrayList;

/**
 * Groups accounts by account type.
 */
public class AccountTypeGroup implements Comparable<AccountTypeGroup> {
    
    /** Account type of the group. */
    private AccountType accountType;
    
    /** Name of the account group. */
    private String name;
    
    /** List of accounts in the group. */
    private ArrayList<Transaction> accounts = new ArrayList<Transaction>();
    
    /**
     * Sets the account type.
     */
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
    
    /**
     * Returns the name of the account group.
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
     * Returns the account type.
     */
    public AccountType getAccountType() {
        return accountType;
    }
    
    /**
     * Sets the name of the account group.
     */
    public void setName(String name) {
        
        this.name = name;
    }
    
    /**
     * Compares the groups by their plural account type labels.
     */
    @Override
    public int compareTo(AccountTypeGroup another) {
        
        // A group with a null name sorts under this fixed label instead of its type label.
        String defaultLabel = NativeBridge.getString(13847);
        String thisLabel = defaultLabel;
        if (name != null) {
            // The name acts as the reference, so a SAVINGS group with the credit-card reference
            // sorts under the credit-card label. The label comes from the app's string resources,
            // so the order can change with the locale.
            thisLabel = AccountItem.accountTypeLabel(accountType, name, true);
        }
        
        String otherLabel = defaultLabel;
        if (another.getName() != null) {
            otherLabel = AccountItem.accountTypeLabel(another.getAccountType(), another.getName(), true);
        }
        
        // If either label is null, the groups compare as equal.
        if (thisLabel != null && otherLabel != null) {
            return thisLabel.compareTo(otherLabel);
        }
        
        return 0;
    }
}
