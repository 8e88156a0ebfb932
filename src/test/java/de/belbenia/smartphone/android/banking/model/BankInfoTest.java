package de.belbenia.smartphone.android.banking.model;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The bank's extended settings, as the settings answer after a logon hands them to the current bank. */
public class BankInfoTest {

	@Test
	public void settingsWithoutMeineBankArrivingBeforeTheFunctionListAreTakenOver() {
		BankInfo bank = new BankInfo("Testbank", "37040044");
		bank.setLogonParams("rzbk");

		bank.handleExtendedSettings(new BankInfo("Testbank", "37040044"), null);

		assertFalse(bank.isLoadingExtendedSettings());
	}
}
