/*
 * ORMLite entity for table tanverfahren, one row per TAN procedure, referencing its BankAccess as
 * a foreign key. The AuthMode is stored as its method id string and resolved back in getAuthMode.
 * Identity in equals and hashCode rests on tanFunctionCode alone. merge copies name, method id and
 * validity from another instance into this one.
 */
package de.belbenia.smartphone.android.banking.model;

import app.auth.fingerprint.storage.db.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tanverfahren")
public final class TanProcedure extends BaseModel<TanProcedure, BankAccess> implements Serializable {

	/**
	 * Owning access, set by the constructor or by prepareForSave; ORMLite stores it as the foreign
	 * object's id column.
	 */
	@DatabaseField(foreign = true)
	private BankAccess zugang;

	/**
	 * Null until ORMLite inserts the row and fills in the generated key.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String tanFunctionName;

	@DatabaseField
	private int tanFunctionCode;

	@DatabaseField
	private String methodId;

	@DatabaseField
	private boolean valid;

	public TanProcedure() {

	}

	public TanProcedure(BankAccess zugang, String tan, int tanCode, AuthMode method, boolean isValid) {
		this.zugang = zugang;
		this.tanFunctionName = tan;
		this.tanFunctionCode = tanCode;
		this.methodId = method.getMethodId();
		this.valid = isValid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Only tanFunctionCode is compared, so two procedures with code 900 but different names or
		// accesses are equal; hashCode agrees with this.
		TanProcedure other = (TanProcedure) obj;
		if (tanFunctionCode != other.tanFunctionCode) {
			return false;
		}
		return true;
	}

	public AuthMode getAuthMode() {
		return AuthMode.getAuthModeForMethodId(methodId);
	}

	public int getTanFunctionCode() {
		return tanFunctionCode;
	}

	public String getTanFunctionName() {
		return tanFunctionName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + tanFunctionCode;
		return result;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Keeps this object's id, zugang and tanFunctionCode; the method id is taken through the
	 * other's AuthMode rather than from its raw field.
	 */
	public void merge(TanProcedure tanProcedure) {
		this.tanFunctionName = tanProcedure.getTanFunctionName();
		this.methodId = tanProcedure.getAuthMode().getMethodId();
		this.valid = tanProcedure.isValid();
	}

	@Override
	public String toString() {
		if (tanFunctionName != null) {
			return tanFunctionName + pssssqh.n_2.a(10709) + tanFunctionCode + pssssqh.n_2.a(10708);
		} else {
			return pssssqh.n_2.a(10710) + tanFunctionCode + pssssqh.n_2.a(10708);
		}

	}

	@Override
	public void prepareForSave(BankAccess comparable) {
		this.zugang = comparable;
	}

	@Override
	public void prepareAndSaveChildren(DatabaseHelper helper) {
		// has no children
	}

	@Override
	public void postRefresh() {

	}

	@Override
	public void saveChildren(DatabaseHelper helper) {
		// nothing to save
	}

	@Override
	public void deleteChildren(DatabaseHelper helper) {
		// nothing to delete
	}
}
