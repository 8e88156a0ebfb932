package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import app.strings.NativeBridge;

/**
 * Value with an optional unit suffix; subclasses supply the number text through formatValue.
 */
public abstract class FormattedValue implements Serializable {

	private static final long serialVersionUID = -3358187123167018683L;

	private String typ;

	private String unit;

	private String formattedValue;

	/**
	 * Konstruktor
	 * @param typ
	 * @param node zum Lesen der Einheit
	 */
	public FormattedValue(String typ, JsonObject node) {
		this.typ = typ;
		// Without a node or its unit attribute, unit stays null and no suffix is appended.
		if (node != null) {
			JsonElement unitAtt = node.get(NativeBridge.decode(7341));
			if (unitAtt != null) {
				this.unit = unitAtt.getAsString();
			}
		}
	}

	/**
	 * Die Zahl als String mit Einheit.
	 * Gecached.
	 * @return formatierter Wert und ggf. Einheit als String
	 */
	public String getStringFormattedValue() {
		// Computed once; later changes behind formatValue are not reflected in the cached text.
		if (formattedValue == null) {
			if (unit == null) {
				formattedValue = formatValue();
			} else {
				formattedValue = formatValue() + NativeBridge.decode(7342) + unit;
			}
		}
		return formattedValue;
	}

	/**
	 * Der Typ
	 * @return typ des Wertes
	 */
	public String getTyp() {
		return typ;
	}

	/**
	 * Der Wert abhängig vom Typ als String
	 * @return der String
	 */
	public abstract String formatValue();

}
