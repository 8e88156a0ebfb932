package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * The three hashes of one phone number that the Geldbote number match exchanges, and whether the
 * contact is blocked. Two entries with the same values are equal, so sets drop duplicates.
 */
public class KeyExchangeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String myYoursHash;
	private String yoursMyHash;
	private String yoursYoursHash;
	private boolean blockiert;

	public KeyExchangeInfo(String myYoursHash, String yoursMyHash, String yoursYoursHash, boolean blockiert) {
		this.myYoursHash = myYoursHash;
		this.yoursMyHash = yoursMyHash;
		this.yoursYoursHash = yoursYoursHash;
		this.blockiert = blockiert;
	}

	public String getMyYoursHash() {
		return myYoursHash;
	}

	public String getYoursMyHash() {
		return yoursMyHash;
	}

	public String getYoursYoursHash() {
		return yoursYoursHash;
	}

	public boolean isBlockiert() {
		return blockiert;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof KeyExchangeInfo)) {
			return false;
		}
		KeyExchangeInfo that = (KeyExchangeInfo) o;
		return blockiert == that.blockiert
				&& Objects.equals(myYoursHash, that.myYoursHash)
				&& Objects.equals(yoursMyHash, that.yoursMyHash)
				&& Objects.equals(yoursYoursHash, that.yoursYoursHash);
	}

	@Override
	public int hashCode() {
		return Objects.hash(myYoursHash, yoursMyHash, yoursYoursHash, blockiert);
	}
}
