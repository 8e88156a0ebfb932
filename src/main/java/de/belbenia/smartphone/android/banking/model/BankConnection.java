/*
 * Serializable snapshot of one bank access. It copies the bank code and user ID, and marks the
 * connection as standard when either of the two access flags is set. It flattens the contracts of
 * every account group into one list of Account objects.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Eine Bankverbindung
 */
public class BankConnection implements Serializable {

	private boolean istStandardBank;

	private String identifikation;

	private String bankCode;

	private String userID;

	private List<Account> vertragsgegenstaende;

	public BankConnection(BankAccess bankAccess) {

		this.bankCode = bankAccess.getBankCode();
		this.istStandardBank = bankAccess.isPrimaereB21Verbindung() || bankAccess.isBelbeniaAccess();
		this.userID = bankAccess.getUserID();
		List<BankContract> bankContracts = new ArrayList<BankContract>();
		// Groups are walked in array order and each group's contracts are appended in order, so
		// the accounts keep that order.
		AccountGroup[] accountGroups = bankAccess.getKundenstaemme();
		for (AccountGroup accountGroup : accountGroups) {
			BankContract[] kgs = accountGroup.getVertragsgegenstaende();
			bankContracts.addAll(Arrays.<BankContract> asList(kgs));
		}

		vertragsgegenstaende = Account.map(bankContracts);
	}

}
