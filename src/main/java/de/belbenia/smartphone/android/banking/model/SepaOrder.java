/*
 * Wraps one Transfer as a SEPA order: amount, payer, payee, purpose lines and customer reference
 * are all read from that transfer, while the order adds its own id, execution date, status and
 * permission flags. The execution date is kept as a local-date string and turned into a Date
 * lazily on request. resolveEnum must run before getStatusText returns anything, since it alone
 * sets the status text from a catalog. Details are merged once through handleDetails, which
 * shouldLoadDetails then reports as done.
 */
package de.belbenia.smartphone.android.banking.model;

import app.model.catalog.CatalogItem;
import app.model.catalog.CatalogRegistry;
import app.strings.NativeBridge;
import app.log.AppLogFacade;
import app.log.FormatUtils;

import de.belbenia.smartphone.android.banking.frontend.banking.PaymentType;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Klasse die den Auftrag eines SEPA-Überweisungsauftrages repräsentiert
 * 
 */
public final class SepaOrder implements TransferOrder {

	private static final long serialVersionUID = 1L;

	/** Ausführungsdatum */
	private String ausfuehrungsdatum;

	/** Ausführungsdatum */
	private String sepaAusfuehrungsdatum;

	/** Ausführungsdatum */
	private Date sepaAusfuehrungsDatumDate;

	/** Auftragsstatus */
	private long status;

	/** Auftragsstatus */
	private String statusStr;

	/** Zahlung an den einzelnen Empfänger */
	private Transfer zahlung;

	/** Auftrags-Identifikation. */
	private String sepaAuftragsId;

	private boolean detailsLoaded;

	/** Löschbar durch den Benutzer */
	private boolean isLoeschbar;

	private boolean isSofortAusfuehrbar;

	/**
	 * Schränkt die Löschbarkeit ein
	 * 
	 * @param largeText
	 *            zusätzliche Berechtigung
	 */
	public void adjustPermissionLoeschbar(final boolean largeText) {
		// Can only narrow the flag: true && false gives false, and once false no later call sets
		// it back to true.
		isLoeschbar = isLoeschbar && largeText;
	}

	/**
	 * Schränkt die sofortige Ausführbarkeit ein
	 * 
	 * @param largeText
	 *            zusätzliche Berechtigung
	 */
	public void adjustPermissionSofortAusfuehrbar(final boolean largeText) {
		// Same rule as for deletion: the flag stays true only while every call passes true.
		isSofortAusfuehrbar = isSofortAusfuehrbar && largeText;
	}

	@Override
	public boolean checkNormalType() {
		return true;
	}

	@Override
	public BankAccount getAuftraggeber() {
		return zahlung.getAuftraggeber(false);
	}

	@Override
	public String getAuftragsId() {
		return sepaAuftragsId;
	}

	@Override
	public Date getAusfuehrungsDatumDate() {
		// The cache is filled only while it is empty and a string exists. A failed parse leaves it
		// null, so the next call parses again and logs the error again.
		if (sepaAusfuehrungsDatumDate == null && sepaAusfuehrungsdatum != null) {
			try {
				sepaAusfuehrungsDatumDate = FormatUtils
						.parseLocalDate(sepaAusfuehrungsdatum);
			} catch (final ParseException e) {
				AppLogFacade.logErrorWithCause(SepaOrder.class.getSimpleName(),
						NativeBridge.getString(21004), e);
				sepaAusfuehrungsDatumDate = null;
			}
		}
		return sepaAusfuehrungsDatumDate;
	}

	@Override
	public BigDecimal getBetrag() {
		return zahlung.getBetrag();
	}

	@Override
	public BankAccount getEmpfaenger() {
		return zahlung.getEmpfaenger(false);
	}

	@Override
	public String getFehlerNummer() {
		// SEPA orders carry no error number or error text, so both getters return null.
		return null;
	}

	@Override
	public String getFehlerText() {
		return null;
	}

	@Override
	public String getKundenReferenz() {
		return zahlung.getKundenReferenz();
	}

	@Override
	public PaymentType getPaymentType() {
		return PaymentType.SEPA;
	}

	@Override
	public String getSepaAusfuehrungsdatum() {
		return sepaAusfuehrungsdatum;
	}

	@Override
	public int getStatus() {
		// Narrows the stored long to int for the interface.
		return (int) status;
	}

	@Override
	public String getStatusText() {
		return statusStr;
	}

	@Override
	public String[] getVerwendungszwecke() {
		return zahlung.getVerwendungszwecke();
	}

	@Override
	public Transfer getZahlung() {
		return zahlung;
	}

	/**
	 * Sets the flag before merging, so shouldLoadDetails returns false even if updateWithDetails
	 * throws.
	 */
	public void handleDetails(final SepaOrder newOrder) {
		detailsLoaded = true;
		zahlung.updateWithDetails(newOrder.zahlung);
	}

	@Override
	public boolean isAenderbar() {
		return false;
	}

	@Override
	public boolean isLoeschbar() {
		return isLoeschbar;
	}

	@Override
	public boolean isSofortAusfuehrbar() {
		return isSofortAusfuehrbar;
	}

	@Override
	public void resolveEnum(final ScreenDelegate<?, ?> activity,
			final CatalogRegistry catalogRegistry) {

		// Looks up the numeric status in the SEPA order status catalog. If no entry matches,
		// statusText keeps its previous value, which is null on a new order.
		final CatalogItem catalogItem = catalogRegistry
				.getCatalog(BankingUtils.ConfigKey.SEPA_AUFTRAGSTATUS.getId()).getItem(status);
		if (catalogItem != null) {
			statusStr = catalogItem.getDescription();
		}

		// Replaces the payee's numeric country code with the matching catalog entry, looked up by
		// the code's long value.
		if (getEmpfaenger().getEmpfaengerLaendercode() != null) {
			final CatalogItem cataItem = catalogRegistry.getCatalog(
					BankingUtils.ConfigKey.SEPA_LAENDERCODES.getId()).getItem(
					getEmpfaenger().getEmpfaengerLaendercode().longValue());
			getEmpfaenger().setEmpfaengerLaendercode(cataItem);
		}
	}

	public void setSepaAusfuehrungsdatum(final String sepaAusfuehrungsdatum) {
		this.sepaAusfuehrungsdatum = sepaAusfuehrungsdatum;
	}

	/**
	 * Has no effect; a SEPA order keeps no TAN method.
	 */
	@Override
	public void setTanVerfahren(final String tanVerfahren) {

	}

	public boolean shouldLoadDetails() {
		return !detailsLoaded;
	}

	private SepaOrder() {
	}

	/**
	 * Konstruktor
	 * 
	 * @param zahlung
	 *            Transfer
	 */
	public SepaOrder(final Transfer zahlung) {
		// This constructor does not set sepaAusfuehrungsdatum, so getAusfuehrungsDatumDate returns null
		// until setSepaAusfuehrungsdatum is called.
		this.zahlung = zahlung;
		ausfuehrungsdatum = null;
		sepaAusfuehrungsdatum = null;
		sepaAuftragsId = null;
	}

	/**
	 * Konstruktor
	 * 
	 * @param zahlung
	 *            Transfer
	 * @param ausfuehrungsDatum
	 *            Ausf+hrungsdatum
	 * @param sepaAuftragsId
	 *            SepaAuftragsId als String
	 */
	public SepaOrder(final Transfer zahlung, final Date ausfuehrungsDatum,
			final String sepaAuftragsId) {
		// Stores the date in both string fields in the same local format that
		// getAusfuehrungsDatumDate parses back. A null date leaves both strings null, so no Date
		// is derived.
		this.zahlung = zahlung;
		if (ausfuehrungsDatum != null) {
			this.ausfuehrungsdatum = FormatUtils
					.formatLocalDate(ausfuehrungsDatum);
			sepaAusfuehrungsdatum = this.ausfuehrungsdatum;
		} else {
			ausfuehrungsdatum = null;
		}
		this.sepaAuftragsId = sepaAuftragsId;
	}
}
