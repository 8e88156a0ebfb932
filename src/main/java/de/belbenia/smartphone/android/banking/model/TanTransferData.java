/*
 * Serializable record of a TAN with its benutzerkennung, package name and creation time. It is
 * converted to and from JSON by a default Gson instance whose keys are the field names. Equality
 * and hashing use only packageName and benutzerkennung, so two records for the same pair but with
 * different TANs or times count as equal.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class TanTransferData implements Serializable {
	private static final long serialVersionUID = 4340644743853572566L;

	private String benutzerkennung;
	private long creationTime;
	private String packageName;
	private String tan;

	public TanTransferData() {
	}

	public TanTransferData(String benert, String pack, String tan_, long timeStamp) {
		benutzerkennung = benert;
		packageName = pack;
		tan = tan_;
		creationTime = timeStamp;
	}

	/**
	 * Fields missing from the JSON keep their defaults: null for strings and 0 for creationTime.
	 */
	public static TanTransferData createDataTransferModel(String json) {
		return new com.google.gson.GsonBuilder().create().fromJson(json, TanTransferData.class);
	}

	public static String generateJson(TanTransferData data) {
		return new com.google.gson.GsonBuilder().create().toJson(data);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class test, so an instance of a subclass never equals a TanTransferData.
		if (TanTransferData.class != obj.getClass()) {
			return false;
		}
		TanTransferData other = (TanTransferData) obj;

		if (packageName == null) {
			if (other.packageName != null) {
				return false;
			}
		} else if (!packageName.equals(other.packageName)) {
			return false;
		}

		if (benutzerkennung == null) {
			return other.benutzerkennung == null;
		} else {
			return benutzerkennung.equals(other.benutzerkennung);
		}
	}

	public String getBenutzerkennung() {
		return benutzerkennung;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTan() {
		return tan;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, so equal records hash alike.
		result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
		result = prime * result + ((benutzerkennung == null) ? 0 : benutzerkennung.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return pssssqh.n_2.a(16359) + benutzerkennung + pssssqh.n_2.a(16360) + packageName + pssssqh.n_2.a(16361) + tan + pssssqh.n_2.a(16362) + creationTime + pssssqh.n_2.a(16363);
	}
}
