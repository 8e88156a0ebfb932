/*
 * Holds the details of one asset: a flag, product text sections, a closing text, a partner number,
 * an asset ID, a contract account number and a list of extra info entries. Every field has a
 * getter only.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.DetailSection;
import de.belbenia.smartphone.android.banking.model.OfsZusatzInfo;

import app.task.request.BaseResponse;

import java.math.BigInteger;
import java.util.List;

public class AssetOverviewResponse extends BaseResponse {

	private static final long serialVersionUID = -8603880497187921623L;

	/**
	 * A primitive boolean, so it is false until assigned and never null.
	 */
	private boolean isHerkunftSpiegelbestand;
	private List<DetailSection> produktTexte;
	private String schlussText;
	/**
	 * BigInteger, so the partner number has no size limit and may be null.
	 */
	private BigInteger verbundPartnerNummer;
	private String vermoegensWertId;
	private String vertragsKontoNummer;
	private List<OfsZusatzInfo> zusatzInfo;

	/**
	 * The getter is named getIsHerkunftSpiegelbestand, not isHerkunftSpiegelbestand, so code that
	 * reads properties by name must use that name.
	 */
	public boolean getIsHerkunftSpiegelbestand() {
		return isHerkunftSpiegelbestand;
	}

	public List<DetailSection> getProduktTexte() {
		return produktTexte;
	}

	public String getSchlussText() {
		return schlussText;
	}

	public BigInteger getVerbundPartnerNummer() {
		return verbundPartnerNummer;
	}

	public String getVermoegensWertId() {
		return vermoegensWertId;
	}

	public String getVertragsKontoNummer() {
		return vertragsKontoNummer;
	}

	public List<OfsZusatzInfo> getZusatzInfo() {
		return zusatzInfo;
	}

}
