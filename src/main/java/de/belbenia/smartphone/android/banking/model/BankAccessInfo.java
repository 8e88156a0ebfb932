/*
 * Read-only contract for one bank's access data: strings such as codes, name, BIC, URL and labels,
 * plus a numeric version, an update Date and an HBCI flag.
 */
package de.belbenia.smartphone.android.banking.model;

import java.util.Date;

public interface BankAccessInfo {

	public String getUseBankCode();

	public String getURL();

	public Date getUpdated();

	public String getLabelKundenID();

	public String getLabelBenutzerkennung();

	public String getHbciVersion();

	public String getHinweis();

	public String getCustSysID();

	public String getBIC();

	public String getBankName();

	public String getBankCode();

	public double getVersion();

	public boolean hasHBCI();

}
