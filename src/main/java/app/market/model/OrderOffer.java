/*
 * Holds one order offer as read-only values: offer, traded and minimum quantities, Stueckelung,
 * Rendite, type code, Auftragsschluessel, id, whether the offer is bankeigen, the
 * BoersenplatzAngebot exchange info, and the allowed limit add-on codes.
 */
package app.market.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderOffer implements Serializable {

	private static final long serialVersionUID = 1L;

	// AngebotsMenge
	private BigDecimal angebotsMenge;
	// AngebotstypCode
	private BigDecimal angebotsTypCode;
	// Auftragsschluessel
	private BigDecimal auftragsschluessel;
	// bankEigenesAngebot
	private boolean bankeigenesAngebot;
	// BoersenplatzAngebot
	private ExchangeInfo boersenplatzAngebot;
	// erlaubteLimitzusatzcodes
	private String[] erlaubteLimitzusatzCodes;
	// GehandelteMenge
	private BigDecimal gehandelteMenge;
	// Geschaeftsbeziehung Bank Kunde
	private Integer geschaeftsbeziehungBankKunde;
	// Id
	private BigDecimal id;
	// MindestMenge
	private BigDecimal mindestMenge;
	// Rendite
	private BigDecimal rendite;
	// Stueckelung
	private BigDecimal stueckelung;
	
	
	/**
	 * AngebotsMenge
	 */
	public BigDecimal getAngebotsMenge() {
		return this.angebotsMenge;
	}

	/**
	 * AngebotstypCode
	 */
	public BigDecimal getAngebotsTypCode() {
		return this.angebotsTypCode;
	}

	/**
	 * Auftragsschluessel
	 */
	public BigDecimal getAuftragsschluessel() {
		return this.auftragsschluessel;
	}

	
	/**
	 * bankEigenesAngebot
	 */
	public boolean isBankeigenesAngebot() {
		// This is a primitive boolean, so it reads false when never set, unlike the nullable
		// BigDecimal and Integer fields.
		return this.bankeigenesAngebot;
	}

	/**
	 * BoersenplatzAngebot
	 */
	public ExchangeInfo getBoersenplatzAngebot() {
		return this.boersenplatzAngebot;
	}

	/**
	 * erlaubteLimitzusatzcodes
	 */
	public String[] getErlaubteLimitzusatzCodes() {
		// Returns the held array itself, not a copy, and null when no codes were ever assigned.
		return this.erlaubteLimitzusatzCodes;
	}

	/**
	 * GehandelteMenge
	 */
	public BigDecimal getGehandelteMenge() {
		return this.gehandelteMenge;
	}

	/**
	 * Geschaeftsbeziehung Bank Kunde
	 */
	public Integer getGeschaeftsbeziehungBankKunde() {
		// This is an Integer rather than an int, so a missing value stays null and callers must
		// check it before unboxing.
		return this.geschaeftsbeziehungBankKunde;
	}

	/**
	 * Id
	 */
	public BigDecimal getId() {
		return this.id;
	}

	/**
	 * MindestMenge
	 */
	public BigDecimal getMindestMenge() {
		return this.mindestMenge;
	}

	/**
	 * Rendite
	 */
	public BigDecimal getRendite() {
		return this.rendite;
	}

	/**
	 * Stueckelung
	 */
	public BigDecimal getStueckelung() {
		return this.stueckelung;
	}

}
