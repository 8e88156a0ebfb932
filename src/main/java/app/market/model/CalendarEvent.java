/*
 * Holds one calendar entry of a security as a serializable value. The JSON constructor fills only
 * typ and the parsed date, while getDatumAsDate lazily parses the datum string on first use and
 * caches the result.
 */
package app.market.model;

import static app.strings.strings.lookup;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class CalendarEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date datumAsDate;
	private String datum;
	private String text;
	private String titel;
	private String typ;
	private String wkn;
	private NewsSecurity wpdetailParams;

	public CalendarEvent() {
	}

	/**
	 * Keys missing from the JSON leave the field null. A date that fails to parse is logged and
	 * datumAsDate stays null, so the constructor does not fail.
	 */
	public CalendarEvent(JsonObject termin) {
		JsonElement subNode = termin.get(lookup(6306));
		if (subNode != null) {
			typ = subNode.getAsString();
		}
		subNode = termin.get(lookup(6307));
		if (subNode != null) {
			try {
				datumAsDate = FormatUtils.parseDateOnly(subNode.getAsString());
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(lookup(6308), lookup(6309), e);
			}
		}
	}

	public Date getDatumAsDate() {
		if (datumAsDate == null && datum != null) {
			try {
				datumAsDate = FormatUtils.parseLocalDate(datum);
			} catch (ParseException e) {
				// Clearing datum stops later calls from retrying the failed parse, so they return
				// null at once.
				datum = null;
				AppLogFacade.logErrorWithCause(lookup(6310), lookup(6311), e);
			}
		}
		return datumAsDate;
	}

	public String getText() {
		return text;
	}

	public String getTitel() {
		return titel;
	}

	public String getTyp() {
		return typ;
	}

	public String getWkn() {
		return wkn;
	}

	public NewsSecurity getWpdetailParams() {
		return wpdetailParams;
	}
}
