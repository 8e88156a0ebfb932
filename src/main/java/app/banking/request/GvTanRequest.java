/*
 * Pairs gvkennung with a TAN method name; both are set in the constructor and only read
 * afterwards.
 */
package app.banking.request;

public class GvTanRequest {

	private String gvkennung;

	private String tanVerfahren;

	public GvTanRequest(String gvkennung, String tanVerfahren) {
		this.gvkennung = gvkennung;
		this.tanVerfahren = tanVerfahren;
	}

	public String getGvkennung() {
		return gvkennung;
	}

	public String getTanVerfahren() {
		return tanVerfahren;
	}
}
