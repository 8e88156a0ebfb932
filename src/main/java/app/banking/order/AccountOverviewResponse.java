/*
 * Holds one account overview from the server: a list of data elements, a list of notes, an account
 * number, a product name and an int value. Only the account number and the product name can be set
 * from outside.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.DataElement;

import java.util.List;

public class AccountOverviewResponse extends BaseResponse {

	private static final long serialVersionUID = 4447206469031875799L;

	private List<DataElement> elements;
	private List<String> hinweise;
	private String kontoNummer;
	private String produktName;
	/**
	 * Stays 0 unless something assigns it, because an int field starts at 0.
	 */
	private int sparte;

	public List<DataElement> getElements() {
		return elements;
	}

	public List<String> getHinweise() {
		return hinweise;
	}

	public String getKontoNummer() {
		return kontoNummer;
	}

	public String getProduktName() {
		return produktName;
	}

	public int getSparte() {
		return sparte;
	}

	public void setKontoNummer(String kontoNummer) {
		this.kontoNummer = kontoNummer;
	}

	public void setProduktName(String produktName) {
		this.produktName = produktName;
	}

}
