/*
 * Account list items that extend Transaction with an account name and an account number, plus
 * static helpers that turn them into localized type labels and sorted groups. accountTypeLabel
 * maps an AccountType to a singular or plural string resource through the AppConfig context, and
 * the SAVINGS type switches to a credit-card label when the reference matches a fixed string.
 * groupByTypeAndName and groupByName cast every list entry to AccountItem, so the lists passed in
 * must hold only AccountItem objects. The resulting groups are sorted by the compareTo of
 * AccountTypeGroup, which itself calls accountTypeLabel, or by that of AccountNameGroup.
 */
package app.accounts;

import app.finance.AppConfig;
import app.billing.model.Transaction;
import app.billing.model.Transaction.AccountType;
import app.finance.common.StringResourceIds;
import app.strings.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Basic account list item.
 */
public class AccountItem extends Transaction {
    
    /** Account name, used to group accounts by name. */
    private String accountName;
    
    /** Account number, passed as reference to the account type label. */
    private String accountNumber;
    
    /**
     * Returns a text description of the account type.
     */
    public static String accountTypeLabel(AccountType type, String reference, boolean plural) {
        
        // The reference is compared with this string only in the two SAVINGS branches below, where
        // a match selects the credit-card label instead of the savings label.
        String matchingReference = NativeBridge.getString(13798);
        
        // Plural labels are the ones AccountTypeGroup.compareTo asks for when sorting groups;
        // singular labels are used by displayTitle.
        if (plural) {
            if (type == AccountType.SAVINGS) {
                // A null reference, or one that differs from matchingReference, gives the savings
                // plural label.
                return reference != null && reference.equals(matchingReference) ? AppConfig.getInstance().getContext().getString(StringResourceIds.account_credit_card_plural) : AppConfig.getInstance().getContext().getString(StringResourceIds.account_savings_plural);
                
            } else if (type == AccountType.INVOICE) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_invoice_plural);
                
            } else if (type == AccountType.CHECKING) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_checking_plural);
                
            } else if (type == AccountType.LOAN) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_loan_plural);
                
            } else if (type == AccountType.CASH) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_cash_plural);
            }
        } else {
            if (type == AccountType.SAVINGS) {
                return reference != null && reference.equals(matchingReference) ? AppConfig.getInstance().getContext().getString(StringResourceIds.account_credit_card_singular) : AppConfig.getInstance().getContext().getString(StringResourceIds.account_savings_singular);
                
            } else if (type == AccountType.INVOICE) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_invoice_singular);
                
            } else if (type == AccountType.CHECKING) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_checking_singular);
                
            } else if (type == AccountType.LOAN) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_loan_singular);
                
            } else if (type == AccountType.CASH) {
                return AppConfig.getInstance().getContext().getString(StringResourceIds.account_cash_singular);
            }
        }
        
        // Reached for a null type or any AccountType not tested above, in both the plural and the
        // singular branch.
        return NativeBridge.getString(13799);
    }
    
    /**
     * Groups the accounts by account type and account number.
     */
    public static ArrayList<AccountTypeGroup> groupByTypeAndName(ArrayList<Transaction> list) {
        ArrayList<AccountTypeGroup> groups = new ArrayList<AccountTypeGroup>();
        // A null or empty list skips the loop and returns an empty list.
        if (list != null && list.size() > 0) {
            for (Transaction item : list) {
                // Throws ClassCastException if the list holds a Transaction that is not an
                // AccountItem.
                AccountItem accountItem = (AccountItem) item;
                AccountTypeGroup group = null;
                for (AccountTypeGroup temp : groups) {
                    // A match needs the same type and an equal, non-null account number, so every
                    // item with a null account number starts a new group; two CASH items with null
                    // numbers give two groups.
                    if (item.getType() == temp.getAccountType() && accountItem.getAccountNumber() != null && temp.getName() != null && accountItem.getAccountNumber().equals(temp.getName())) {
                        group = temp;
                        break;
                    }
                }
                if (group != null) {
                    group.getAccounts().add(item);
                } else {
                    // The group is named after the account number, not the account name, and that
                    // name is later passed to accountTypeLabel as its reference.
                    group = new AccountTypeGroup();
                    group.setAccountType(item.getType());
                    group.setName(accountItem.getAccountNumber());
                    group.getAccounts().add(item);
                    groups.add(group);
                }
            }
        }
        Collections.sort(groups);
        return groups;
    }
    
    /**
     * Sets the account name.
     */
    public void setAccountName(String s) {
        this.accountName = s;
    }
    
    /**
     * Sets the account number.
     */
    public void setAccountNumber(String s) {
        this.accountNumber = s;
    }
    
    /**
     * Returns the note followed by the account type label, or only the label when there is no note.
     */
    public String displayTitle() {
        if (getNote() != null && getNote().length() > 0) {
            // The note comes first, then a fixed string, the singular type label and another fixed
            // string.
            return getNote() + NativeBridge.getString(13800) + accountTypeLabel(getType(), accountNumber, false) + NativeBridge.getString(13801);
        }
        return accountTypeLabel(getType(), accountNumber, false);
    }
    
    /**
     * Returns the account name.
     */
    public String getAccountName() {
        return accountName;
    }
    
    /**
     * Returns the account number.
     */
    public String getAccountNumber() {
        return accountNumber;
    }
    
    /**
     * Returns the formatted date, or a default text when there is none.
     */
    public String formattedDate() {
        // getAccount() must not return null here; a new formatter is built on each call, with a
        // pattern read from NativeBridge and the default locale.
        if (getAccount().getDate() != null) {
            return new SimpleDateFormat(NativeBridge.getString(13802), Locale.getDefault()).format(getAccount().getDate());
        }
        return NativeBridge.getString(13803);
    }
    
    /**
     * Groups the accounts by account name.
     */
    public static ArrayList<AccountNameGroup> groupByName(ArrayList<Transaction> list) {
        ArrayList<AccountNameGroup> groups = new ArrayList<AccountNameGroup>();
        if (list != null && list.size() > 0) {
            for (Transaction item : list) {
                AccountItem accountItem = (AccountItem) item;
                AccountNameGroup group = null;
                for (AccountNameGroup temp : groups) {
                    // Items with a null account name are grouped together.
                    if (accountItem.getAccountName() == null ? temp.getName() == null : accountItem.getAccountName().equals(temp.getName())) {
                        group = temp;
                        break;
                    }
                }
                if (group != null) {
                    group.getAccounts().add(item);
                } else {
                    group = new AccountNameGroup();
                    // Unlike groupByTypeAndName, the group is keyed on the account name, and a
                    // null name is stored as the group name as well.
                    group.setName(accountItem.getAccountName());
                    group.getAccounts().add(item);
                    groups.add(group);
                }
            }
        }
        // A comparison returns 0 when either group name is null, so a null-named group has no
        // defined place among the named groups.
        Collections.sort(groups);
        return groups;
    }
}
