/*
 * Holds an account balance as text, its currency code and two arrays of booking entries, and
 * exposes them through AccountData. The balance becomes a BigDecimal on each call, and the balance
 * date is the moment of the call. The account identity members return null or false.
 */
package app.banking.account;

import de.belbenia.smartphone.android.banking.model.AccountData;
import de.belbenia.smartphone.android.banking.model.Permission;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Final account statement data holder.
 */
public final class AccountStatement extends StatusFactory implements
		AccountData {

	private String balance;

	private String balanceCurrencyCode;

	/**
	 * Both entry arrays are returned as is by their getters, so callers share the same array
	 * instance with this holder.
	 */
	private BookingEntry[] pendingEntries;

	private BookingEntry[] result;

	/**
	 * Private constructor, so other classes cannot create instances with new.
	 */
	private AccountStatement() {
	}

	@Override
	public BigDecimal getKapitalsaldo() {
		if (balance != null) {
			// Commas become dots before parsing, so "1234,56" yields 1234.56; a value holding
			// both, such as "1.234,56", becomes "1.234.56" and BigDecimal throws
			// NumberFormatException.
			return new BigDecimal(balance.replace(',', '.'));
		}
		return null;
	}

	public BookingEntry[] getPendingEntries() {
		return pendingEntries;
	}

	public BookingEntry[] getResult() {
		return result;
	}

	@Override
	public Date getSaldoDatum() {
		// A fresh Date is built on every call, so two calls can return different times.
		return new Date();
	}

	@Override
	public String getSaldoWaehrung() {
		return balanceCurrencyCode;
	}

	/**
	 * This holder carries no account data, so these AccountData members return null or false.
	 */
	@Override
	public String getBezeichnung() {
		return null;
	}

	@Override
	public String getBic() {
		return null;
	}

	@Override
	public String getBlz() {
		return null;
	}

	@Override
	public boolean hasPermission(Permission p) {
		return false;
	}

	@Override
	public Permission[] getErlaubteGeschaeftsvorfaelle() {
		return null;
	}

	@Override
	public String getIban() {
		return null;
	}

	@Override
	public String getInhaber() {
		return null;
	}

	@Override
	public String getNummer() {
		return null;
	}

	@Override
	public String getSubAcctNo() {
		return null;
	}

	@Override
	public String getWaehrung() {
		return null;
	}
}
