/*
 * Describes an investment fund: its name, identifiers and type, a free info text, the kag address
 * fields and four documents held as PdfFileInfo. resolveDetails merges data from the first entry
 * of the prospectus list into those fields, and it runs only inside the first isComplete call. The
 * fund name, identifier and PDF getters therefore show merged values only after isComplete has
 * been called. isComplete and hasAnyAddressData each compute their answer once and keep it in a
 * Boolean field.
 */
package app.market.model;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfFileInfo;
import java.io.Serializable;

public class FundDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fondsName;

	private String fondsWKN;

	private String fondsISIN;

	private String fondsArt;

	private String infoText;

	private String kagName;

	private String kagStrasse;

	private String kagPLZ;

	private String kagStadt;

	private String kagLand;

	private String kagEmail;

	private String kagUrl;

	private PdfFileInfo rechenschaftPDF;

	private PdfFileInfo halbjahrPDF;

	private PdfFileInfo prospektPDF;

	private PdfFileInfo vereinfachtPDF;

	/**
	 * Cached results of isComplete and hasAnyAddressData. Null means not yet computed; once set,
	 * the value is returned even if fields change later.
	 */
	private Boolean complete;
	private Boolean anyAddressData;

	/**
	 * Prospectus entries; only index 0 is read, by resolveDetails.
	 */
	private ProspectusInfo[] prospektInfoList;

	/**
	 * Raw prospectus record whose document links arrive as pairs of URL and size text.
	 */
	static class ProspectusInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String wkn;
		private String isin;
		private String art;
		private String rechenschaftsBerUrl;
		private String rechenschaftsBerGroesse;
		private String halbJahresBerUrl;
		private String halbJahresBerGroesse;
		private String verkaufsProspUrl;
		private String verkaufsProspGroesse;
		private String vereinfachterVPUrl;
		private String vereinfachterVPGroesse;

		public ProspectusInfo() {
		}
	}

	/**
	 * Takes over the non-empty details of the first prospectus entry.
	 */
	private void resolveDetails() {
		// A null or empty list leaves all fields untouched. Each non-empty entry value replaces
		// its field, while null or empty values keep the existing one; an entry with name "" and
		// wkn "X1" changes only fondsWKN. A PDF is created only for a non-empty URL, and its size
		// text is passed along even when null.
		if (this.prospektInfoList != null && prospektInfoList.length > 0) {
			ProspectusInfo pspi = prospektInfoList[0];
			if (pspi.name != null && pspi.name.length() > 0) {
				this.fondsName = pspi.name;
			}
			if (pspi.wkn != null && pspi.wkn.length() > 0) {
				this.fondsWKN = pspi.wkn;
			}
			if (pspi.isin != null && pspi.isin.length() > 0) {
				this.fondsISIN = pspi.isin;
			}
			if (pspi.art != null && pspi.art.length() > 0) {
				this.fondsArt = pspi.art;
			}
			if (pspi.rechenschaftsBerUrl != null && pspi.rechenschaftsBerUrl.length() > 0) {
				this.rechenschaftPDF = new PdfFileInfo(pspi.rechenschaftsBerUrl, pspi.rechenschaftsBerGroesse);
			}
			if (pspi.halbJahresBerUrl != null && pspi.halbJahresBerUrl.length() > 0) {
				this.halbjahrPDF = new PdfFileInfo(pspi.halbJahresBerUrl, pspi.halbJahresBerGroesse);
			}
			if (pspi.verkaufsProspUrl != null && pspi.verkaufsProspUrl.length() > 0) {
				this.prospektPDF = new PdfFileInfo(pspi.verkaufsProspUrl, pspi.verkaufsProspGroesse);
			}
			if (pspi.vereinfachterVPUrl != null && pspi.vereinfachterVPUrl.length() > 0) {
				this.vereinfachtPDF = new PdfFileInfo(pspi.vereinfachterVPUrl, pspi.vereinfachterVPGroesse);
			}
		}
	}

	public String getFondsArt() {
		return fondsArt;
	}

	public String getFondsISIN() {
		return fondsISIN;
	}

	public String getFondsName() {
		return fondsName;
	}

	public String getFondsWKN() {
		return fondsWKN;
	}

	public PdfFileInfo getHalbjahrPDF() {
		return halbjahrPDF;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getKagEmail() {
		return kagEmail;
	}

	public String getKagLand() {
		return kagLand;
	}

	public String getKagName() {
		return kagName;
	}

	public String getKagPLZ() {
		return kagPLZ;
	}

	public String getKagStadt() {
		return kagStadt;
	}

	public String getKagStrasse() {
		return kagStrasse;
	}

	public String getKagUrl() {
		return kagUrl;
	}

	public PdfFileInfo getProspektPDF() {
		return prospektPDF;
	}

	public PdfFileInfo getRechenschaftPDF() {
		return rechenschaftPDF;
	}

	public PdfFileInfo getVereinfachtPDF() {
		return vereinfachtPDF;
	}

	/**
	 * @return {@code true} when at least one of the {@code kag*} address fields
	 *         is not empty.
	 */
	public boolean hasAnyAddressData() {
		// Computed once: only kagEmail set gives true, while all seven fields null or empty gives
		// false.
		if (anyAddressData == null) {
			anyAddressData = (kagName != null && kagName.length() > 0
					|| kagStrasse != null && kagStrasse.length() > 0
					|| kagPLZ != null && kagPLZ.length() > 0
					|| kagStadt != null && kagStadt.length() > 0
					|| kagLand != null && kagLand.length() > 0
					|| kagEmail != null && kagEmail.length() > 0
					|| kagUrl != null && kagUrl.length() > 0);
		}
		return anyAddressData;
	}

	public boolean isComplete() {
		if (complete == null) {
			// Merges the prospectus entry first so that its PDFs count toward completeness.
			resolveDetails();
			// True only when all seven kag fields are non-empty and all four PDFs exist; a single
			// empty kagPLZ makes it false.
			complete = (kagName != null && kagName.length() > 0
					&& kagStrasse != null && kagStrasse.length() > 0
					&& kagPLZ != null && kagPLZ.length() > 0
					&& kagStadt != null && kagStadt.length() > 0
					&& kagLand != null && kagLand.length() > 0
					&& kagEmail != null && kagEmail.length() > 0
					&& kagUrl != null && kagUrl.length() > 0
					&& rechenschaftPDF != null
					&& halbjahrPDF != null && prospektPDF != null
					&& vereinfachtPDF != null);
		}
		return complete;
	}

}
