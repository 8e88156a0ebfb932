/*
 * Wraps one phone number together with three MACs that the constructor computes once from the
 * number and the account holder's hashed phone, read from GeldboteStore. Equality, hashing and
 * ordering use only the number, while hatHash lets contact code find the number that a given hash
 * belongs to.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote;

import androidx.annotation.Keep;

import app.log.MacUtils;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;

import java.io.Serializable;

@Keep
public class GeldboteTelefonnummer implements Serializable, Comparable<GeldboteTelefonnummer> {

	private String phoneNumber;
	private String yoursMyHash;
	private String myYoursHash;
	private String yoursYoursHash;

	public GeldboteTelefonnummer(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		String accountId = GeldboteStore.getInstance().getAccountHolder().getHashedPhone();
		// The hashes differ by argument order: yoursMy puts the number first, myYours puts the
		// account value first, and yoursYours uses the number for both. GeldboteStore must already
		// hold an account holder at this point.
		this.yoursMyHash = MacUtils.computeMac(phoneNumber, accountId);
		this.myYoursHash = MacUtils.computeMac(accountId, phoneNumber);
		this.yoursYoursHash = MacUtils.computeMac(phoneNumber, phoneNumber);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		
		// Exact class comparison, so an instance of a subclass is never equal to this class.
		if ((o == null) || (!(o.getClass() == GeldboteTelefonnummer.class))) {
			return false;
		}
		
		GeldboteTelefonnummer other = (GeldboteTelefonnummer) o;
		if ((this.phoneNumber == null) || !(this.phoneNumber.equals(other.getPhoneNumber()))) {
			return false;
		}
		
		return true;
	}

	public String getMyYoursHash() {
		return this.myYoursHash;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getYoursMyHash() {
		return this.yoursMyHash;
	}

	public String getYoursYoursHash() {
		return this.yoursYoursHash;
	}

	@Override
	public int hashCode() {
		// Throws for a null number, whereas equals treats a null number as unequal.
		return this.phoneNumber.hashCode();
	}

	/**
	 * A null hash gives false, since String.equals(null) is false for all three checks.
	 */
	public boolean hatHash(String hash) {
		if (this.myYoursHash.equals(hash)) {
			return true;
		} else if (this.yoursMyHash.equals(hash)) {
			return true;
		} else if (this.yoursYoursHash.equals(hash)) {
			return true;
		}

		return false;
	}

	@Override
	public int compareTo(GeldboteTelefonnummer other) {
		return this.getPhoneNumber().compareTo(other.getPhoneNumber());
	}

}
