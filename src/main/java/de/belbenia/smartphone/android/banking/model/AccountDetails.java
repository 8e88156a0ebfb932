package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

import app.session.SessionManager;

/**
 * Account details; the depositor and the account are looked up by IBAN, or by
 * account number if no IBAN is set.
 */
public final class AccountDetails implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String bankleitzahl;

	private String bezeichnung;

	private String bic;

	private String iban;

	private int index;

	private String inhabername;

	private String kontonummer;

	private boolean terminFuerBeteiligtenkontoZulaessig;

	/**
	 * Private, so no other class can create instances with new.
	 */
	private AccountDetails()
	{
	}

	/**
	 * @return the bankleitzahl
	 */
	public String getBankleitzahl()
	{
		return bankleitzahl;
	}

	/**
	 * @return the name of the found account if it has one, else the own bezeichnung
	 */
	public String getBezeichnung()
	{
		// The matching session account's name takes precedence. The own bezeichnung is used only
		// when no account is found or that account has no name. Each call repeats the lookup.
		if (getVertragsgegenstand() != null && getVertragsgegenstand().getBezeichnung() != null)
			return getVertragsgegenstand().getBezeichnung();
		return bezeichnung;
	}

	/**
	 * @return the bic
	 */
	public String getBic()
	{
		return bic;
	}

	public String getIban()
	{
		return iban;
	}

	/**
	 * @return the index
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * @return the inhabername
	 */
	public String getInhabername()
	{
		return inhabername;
	}

	/**
	 * @return the kontonummer
	 */
	public String getKontonummer()
	{
		return kontonummer;
	}

	/**
	 * @return the depositor of this account
	 */
	public AccountGroup getKundenstamm()
	{
		// The IBAN is the key whenever it is non-null, even if empty. The account number is used
		// only when iban is null.
		return SessionManager.getInstance().bankState().getDepositor(
				iban != null ? iban : kontonummer);
	}

	/**
	 * @return the matching account
	 */
	public BankContract getVertragsgegenstand()
	{
		// Same key rule as getKundenstamm.
		return SessionManager.getInstance().bankState().findAccount(iban != null ? iban : kontonummer);
	}

	/**
	 * @return if termine fuer beteiligtenkonto (zahlung) erlaubt sind
	 */
	public boolean isTerminFuerBeteiligtenkontoZulaessig()
	{
		return terminFuerBeteiligtenkontoZulaessig;
	}

}
