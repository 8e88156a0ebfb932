/*
 * Checks that AccountItem.groupByName collects every account without a name into a single group
 * whose name is null, apart from the named ones.
 */
package app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.billing.model.Transaction;

/** The finance library's grouping of accounts by name for its accounts list. */
public class AccountItemTest {

	@Test
	public void groupsAccountsWithoutANameTogether() {
		ArrayList<Transaction> accounts = new ArrayList<>();
		AccountItem named = new AccountItem();
		named.setAccountName("Giro");
		accounts.add(named);
		accounts.add(new AccountItem());
		accounts.add(new AccountItem());

		// One named account and two unnamed ones give two groups.
		List<AccountNameGroup> groups = AccountItem.groupByName(accounts);
		assertEquals(2, groups.size());
		// The order of the groups is not asserted, so the null-named group is taken from either
		// position.
		AccountNameGroup unnamed = groups.get(0).getName() == null ? groups.get(0) : groups.get(1);
		assertNull(unnamed.getName());
		assertEquals(2, unnamed.getAccounts().size());
	}
}
