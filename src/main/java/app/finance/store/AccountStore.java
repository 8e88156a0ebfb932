/*
 * Lookups by account number for members, households and selection state, plus access to the list
 * of alert rules.
 */
package app.finance.store;

import app.billing.model.AlertRule;
import app.billing.model.Household;
import app.billing.model.Member;
import app.billing.model.Transaction;

import java.util.List;

public interface AccountStore {

    Member getSubAccount(long accountNumber);

    Household getInstitution(long accountNumber);

    boolean isSelected(long accountNumber, Transaction.AccountType type);

    List<AlertRule> getAlertRules();
}
