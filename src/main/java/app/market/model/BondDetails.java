/*
 * Holds the descriptive data of a bond behind read-only getters. Two methods change state after
 * the object is filled: mergeDetails copies the two long names from another instance, and
 * resolveEnums turns the numeric notierungsartCode into a QuoteUnit. Until resolveEnums has run,
 * getNotierungsart returns whatever notierungsart already holds, so a caller that needs the
 * resolved value must call it first.
 */
package app.market.model;

import app.market.model.codes.QuoteUnit;
import app.model.catalog.CatalogRegistry;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;
import java.math.BigDecimal;

public class BondDetails implements Serializable {
	
	/**
	 * Fixed serialization version id; changing it makes instances serialized under the old id
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// Bezeichnung
	private String bezeichnung;
	// Faelligkeit
	private String faelligkeit;
	// Gattung
	private String gattung;
	// InstrumentId
	private String instrumentId;
	// ISIN
	private String isin;
	// Langbezeichnung 1
	private String langbezeichnung1;
	// Langbezeichnung 2
	private String langbezeichnung2;
	// Notierungsart
	private QuoteUnit notierungsart;
	// NotierungsartCode
	private Long notierungsartCode;
	// Produktart
	private String produktart;
	// Rating
	private String rating;
	// Sonderheit der Bond
	private String sonderheit;
	// Verzinsung
	private String verzinsung;
	// Weitere Informationen
	private String weitereInformationen;
	// WKN 
	private String wkn;
	// Zinslauf ab
	private String zinslaufAb;
	// Zinssatz
	private BigDecimal zinssatz;
	
	/**
	 * 1° Bezeichnung
	 */
	public String getBezeichnung() {
		return this.bezeichnung;
	}

	/**
	 * 2° Faelligkeit
	 */
	public String getFaelligkeit() {
		return this.faelligkeit;
	}

	/**
	 * 3° Gattung 
	 */
	public String getGattung() {
		return this.gattung;
	}
	
	/**
	 * 4° InstrumentId 
	 */
	public String getInstrumentId() {
		return this.instrumentId;
	}

	/**
	 * 5° ISIN
	 */
	public String getIsin() {
		return this.isin;
	}

	/**
	 * 6° Langbezeichnung 1
	 */
	public String getLangbezeichnung1() {
		return this.langbezeichnung1;
	}

	/**
	 * 7° Langbezeichnung 2
	 */
	public String getLangbezeichnung2() {
		return this.langbezeichnung2;
	}

	/**
	 * 8° Notierungsart
	 */
	public QuoteUnit getNotierungsart() {
		return this.notierungsart;
	}

	

	/**
	 * Produktart
	 */
	public String getProduktart() {
		return this.produktart;
	}

	/**
	 * Rating
	 */
	public String getRating() {
		return this.rating;
	}

	/**
	 * Sonderheit der Bond
	 */
	public String getSonderheit() {
		return this.sonderheit;
	}

	/**
	 * Verzinsung
	 */
	public String getVerzinsung() {
		return this.verzinsung;
	}

	/**
	 * Weitere Informationen
	 */
	public String getWeitereInformationen() {
		return this.weitereInformationen;
	}

	/**
	 * WKN
	 */
	public String getWkn() {
		return this.wkn;
	}

	/**
	 * Zinslauf ab
	 */
	public String getZinslaufAb() {
		return this.zinslaufAb;
	}

	/**
	 * Zinssatz
	 */
	public BigDecimal getZinssatz() {
		return this.zinssatz;
	}

	/**
	 * Übernimmt die Langbezeichnungen aus den Details.
	 */
	public void mergeDetails(BondDetails details) {
		// Only the two long names are taken over, and every other field keeps its own value.
		// details must not be null, or this field access throws NullPointerException.
		this.langbezeichnung1 = details.langbezeichnung1;
		this.langbezeichnung2 = details.langbezeichnung2;
	}

	
	/**
	 * Löst den NotierungsartCode in die Notierungsart auf.
	 */
	public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry registry) {
		// A null code leaves notierungsart as it is, so a value already present is kept rather
		// than cleared.
		if (this.notierungsartCode != null) {
			// Each call overwrites notierungsart with the QuoteUnit lookup for the current code,
			// so calling this more than once gives the same result.
			this.notierungsart = QuoteUnit.getValue(this.notierungsartCode);
		}
	}

}
