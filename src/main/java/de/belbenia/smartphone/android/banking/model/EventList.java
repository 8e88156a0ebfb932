/*
 * Serializable list of events, each with text fields plus start and end strings that are parsed
 * into Dates on first request. Parsing picks one of two German-locale patterns by string length
 * and caches the result. On failure it logs the error and drops the raw string. Events are ordered
 * by parsed start date through compareTo, which triggers parsing on both sides.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.AppLogFacade;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Event> event;

	public List<Event> getEvent() {
		return event;
	}

	public static class Event implements Serializable, Comparable<Event> {

		private static final long serialVersionUID = 1L;

		/**
		 * Strings longer than this take the first pattern; for example, a 16-character string
		 * takes the first and a 10-character one the second.
		 */
		private static final int LENGTH_OF_DATE = 10;

		private String ausrichter;

		private String betreff;

		private String from;

		private String kontakt;

		private String ort;

		private String plz;

		private String strasse;

		private String to;

		private String ueberschrift;

		private String zwischenueberschrift;

		/**
		 * Lazily filled caches for from and to; null until the first successful parse.
		 */
		private Date fromAsDate;
		private Date toAsDate;

		public String getAusrichter() {
			return ausrichter;
		}

		public String getBetreff() {
			return betreff;
		}

		public Date getFromAsDate() {
			// Parses only once: after a success the cached Date is returned, and after a failure
			// from is null, so later calls skip parsing and return null.
			if (fromAsDate == null && from != null) {
				SimpleDateFormat dateFormat = null;
				try {
					if (from.length() > LENGTH_OF_DATE) {
						dateFormat = new SimpleDateFormat(pssssqh.n_2.a(15047), Locale.GERMANY);
					} else {
						dateFormat = new SimpleDateFormat(pssssqh.n_2.a(15048), Locale.GERMANY);
					}
					// parse reads from the start of the string and may ignore trailing characters;
					// it throws ParseException only when no date can be read there.
					fromAsDate = dateFormat.parse(from);
				} catch (ParseException px) {
					AppLogFacade.logErrorWithCause(pssssqh.n_2.a(15049), pssssqh.n_2.a(15050), px);
					from = null;
				}
			}
			return fromAsDate;
		}

		public String getKontakt() {
			return kontakt;
		}

		public String getOrt() {
			return ort;
		}

		public String getPlz() {
			return plz;
		}

		public String getStrasse() {
			return strasse;
		}

		public Date getToAsDate() {
			// Same lazy parse-and-cache scheme as getFromAsDate, applied to to.
			if (toAsDate == null && to != null) {
				SimpleDateFormat dateFormat = null;
				try {
					if (to.length() > LENGTH_OF_DATE) {
						dateFormat = new SimpleDateFormat(pssssqh.n_2.a(15051), Locale.GERMANY);
					} else {
						dateFormat = new SimpleDateFormat(pssssqh.n_2.a(15052), Locale.GERMANY);
					}
					toAsDate = dateFormat.parse(to);
				} catch (ParseException px) {
					AppLogFacade.logErrorWithCause(pssssqh.n_2.a(15053), pssssqh.n_2.a(15054), px);
					to = null;
				}
			}
			return toAsDate;
		}

		public String getUeberschrift() {
			return ueberschrift;
		}

		public String getZwischenueberschrift() {
			return zwischenueberschrift;
		}

		@Override
		public int hashCode() {
			// Combines the ten raw string fields in fixed order with factor 31, with null
			// contributing 0; the cached Dates take no part.
			int prime = 31;
			int result = 1;
			result = prime * result + (ausrichter == null ? 0 : ausrichter.hashCode());
			result = prime * result + (betreff == null ? 0 : betreff.hashCode());
			result = prime * result + (from == null ? 0 : from.hashCode());
			result = prime * result + (kontakt == null ? 0 : kontakt.hashCode());
			result = prime * result + (ort == null ? 0 : ort.hashCode());
			result = prime * result + (plz == null ? 0 : plz.hashCode());
			result = prime * result + (strasse == null ? 0 : strasse.hashCode());
			result = prime * result + (to == null ? 0 : to.hashCode());
			result = prime * result + (ueberschrift == null ? 0 : ueberschrift.hashCode());
			result = prime * result + (zwischenueberschrift == null ? 0 : zwischenueberschrift.hashCode());
			return result;
		}

		/**
		 * Orders by start date; an event whose start is missing or unparsable sorts after every
		 * event with a start date and compares equal to other such events.
		 */
		@Override
		public int compareTo(Event another) {
			if (getFromAsDate() == null || another.getFromAsDate() == null) {
				// For example, this start null and the other set gives 1; this start set and the
				// other null gives -1.
				return getFromAsDate() == null ? (another.getFromAsDate() == null ? 0 : 1) : -1;
			} else {
				return getFromAsDate().compareTo(another.getFromAsDate());
			}
		}

	}
}
