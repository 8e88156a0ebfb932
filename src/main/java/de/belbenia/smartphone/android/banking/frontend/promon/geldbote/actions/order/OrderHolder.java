/*
 * Holds a TanOrder together with two string ids, both copied from its getVorgangsID value when
 * constructed.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.order;

import de.belbenia.smartphone.android.banking.model.TanOrder;

public class OrderHolder {
	
	private String appauftragsid;
	private String vorgangsID;
	private TanOrder auftrag;
	
	/**
	 * The order is dereferenced at once, so a null argument throws NullPointerException.
	 */
	public OrderHolder(TanOrder auftrag) {
		this.appauftragsid = auftrag.getVorgangsID();
		this.vorgangsID = auftrag.getVorgangsID();
		this.auftrag = auftrag;
	}

}
