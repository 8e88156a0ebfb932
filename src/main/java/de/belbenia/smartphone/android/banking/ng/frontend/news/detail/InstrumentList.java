/*
 * Holds a NewsSecurity array in a Serializable object, so the array can be passed as fragment
 * arguments and used as NGWertpapierAuswahlFragment's model.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import app.market.model.NewsSecurity;

import java.io.Serializable;

public class InstrumentList implements Serializable {

	private NewsSecurity[] instruments;

	public InstrumentList(NewsSecurity[] instruments) {
		this.instruments = instruments;
	}

	public NewsSecurity[] getInstruments() {
		return instruments;
	}

}
