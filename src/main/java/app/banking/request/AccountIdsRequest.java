/*
 * Wraps a string array; the getter returns the same array reference it was given.
 */
package app.banking.request;

public final class AccountIdsRequest {

	 private final String kontoId[];
	 
	 public AccountIdsRequest(String kontoId[]) {
		this.kontoId = kontoId;
	 }
	 
	 public String[] getKontoId() {
		return kontoId;
	 }
	
}
