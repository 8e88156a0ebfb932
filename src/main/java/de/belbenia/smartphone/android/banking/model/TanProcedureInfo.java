/*
 * Read-only view of a TAN procedure's name, numeric code and decoupled flag.
 */
package de.belbenia.smartphone.android.banking.model;

public interface TanProcedureInfo {

	public String getTanFunctionName();

	public int getTanFunctionCode();
	
	public boolean isDecoupledProcess();
}
