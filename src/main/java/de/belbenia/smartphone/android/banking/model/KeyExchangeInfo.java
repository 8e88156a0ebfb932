package de.belbenia.smartphone.android.banking.model;

/**
 * Equality, ordering and hashing rest on yoursYoursHash alone; it must be non-null for hashCode
 * and compareTo.
 */
public class KeyExchangeInfo implements Comparable<KeyExchangeInfo> {

	private String myYoursHash;
	private String yoursMyHash;
	private String yoursYoursHash;
	private Boolean blockiert;

	public KeyExchangeInfo(String myYoursHash, String yoursMyHash, String yoursYoursHash, Boolean blockiert) {
		super();
		this.myYoursHash = myYoursHash;
		this.yoursMyHash = yoursMyHash;
		this.yoursYoursHash = yoursYoursHash;
		this.blockiert = blockiert;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (KeyExchangeInfo.class != obj.getClass()) {
			return false;
		}
		KeyExchangeInfo other = (KeyExchangeInfo) obj;

		// A pair whose yoursYoursHash is null equals only itself; the other three fields never
		// affect the result.
		return !(yoursYoursHash == null || !yoursYoursHash.equals(other.yoursYoursHash));

	}

	@Override
	public int hashCode() {
		int result = yoursYoursHash.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return pssssqh.n_2.a(15499) + myYoursHash + "'" + pssssqh.n_2.a(15500) + yoursMyHash + "'" + pssssqh.n_2.a(15501) + yoursYoursHash + "'" + pssssqh.n_2.a(15502) + blockiert + "'}";
	}

	@Override
	public int compareTo(KeyExchangeInfo other) {
		String arg0yoursYoursHash = this.yoursYoursHash;
		String arg1yoursYoursHash = other.yoursYoursHash;
		return arg0yoursYoursHash.compareTo(arg1yoursYoursHash);
	}
}
