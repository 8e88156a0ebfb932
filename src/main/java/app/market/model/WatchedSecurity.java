/*
 * Mutable, serializable holder for one watched security: identifier strings, a free-text note and
 * a list of price alarms. The two checks over the alarms scan the list and return true at the
 * first alarm that has a limit set or a break date recorded, so an empty list gives false.
 */
package app.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class WatchedSecurity implements Serializable {

	private final static long serialVersionUID = 1L;
	
	private String wkn, arbitrageId, defaultInstrumentId, name, notiz;
	/**
	 * The getter hands out this list itself, so changes made through it change this object. For
	 * serialization to succeed, every element must itself be serializable.
	 */
	private ArrayList<PriceAlarm> kursalarme = new ArrayList<>();

	public void addKursalarm(PriceAlarm price) {
		kursalarme.add(price);
	}

	public String getArbitrageId() {
		return arbitrageId;
	}

	public String getDefaultInstrumentId() {
		return defaultInstrumentId;
	}

	public ArrayList<PriceAlarm> getKursalarme() {
		return kursalarme;
	}

	public String getName() {
		return name;
	}

	public String getNotiz() {
		return notiz;
	}

	public String getWkn() {
		return wkn;
	}

	public boolean hasLimitGebrochen() {
		if (kursalarme != null) {
			for (PriceAlarm alarm : kursalarme) {
				if ((alarm.getUnteresLimitGebrochenAsDate() != null) || (alarm.getOberesLimitGebrochenAsDate() != null)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean hasLimite() {
		if (kursalarme != null) {
			for (PriceAlarm alarm : kursalarme) {
				if ((alarm.getUnteresLimit() != null) || (alarm.getOberesLimit() != null)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean hasNotiz() {
		// A note of length zero counts as absent, just like null.
		return (notiz != null) && (notiz.length() > 0);
	}

	public void setArbitrageId(String arbitrageId) {
		this.arbitrageId = arbitrageId;
	}

	public void setDefaultInstrumentId(String defaultInstrumentId) {
		this.defaultInstrumentId = defaultInstrumentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotiz(String notiz) {
		this.notiz = notiz;
	}

	public void setWkn(String wkn) {
		this.wkn = wkn;
	}
}
