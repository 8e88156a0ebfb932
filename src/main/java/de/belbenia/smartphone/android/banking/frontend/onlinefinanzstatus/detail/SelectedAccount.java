/*
 * Holds an association-partner account together with its display name; both are set once in the
 * constructor and only read afterwards. Because it is Serializable, serializing it also serializes
 * the account it holds.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;

import java.io.Serializable;

public class SelectedAccount implements Serializable {

	private AssociationPartnerInfo account;
	private String accountName;
	
	public SelectedAccount(AssociationPartnerInfo account,String accountName){
		this.account=account;
		this.accountName=accountName;
	}

	public AssociationPartnerInfo getAccount() {
		return account;
	}

	
	public String getAccountName() {
		return accountName;
	}
}
