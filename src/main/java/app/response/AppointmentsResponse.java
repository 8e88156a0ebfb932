/*
 * Response whose calendar events sit in a nested body object; getTermine unwraps that body and
 * returns its array.
 */
package app.response;

import app.market.model.CalendarEvent;

import java.io.Serializable;

/**
 * Termine
 */
public class AppointmentsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private AppointmentsBody responseObject;

	/**
	 *
	 * @return Termine
	 */
	public CalendarEvent[] getTermine() {
		// Throws NullPointerException when no body is set; a null or empty array is passed through
		// unchanged.
		return responseObject.termine;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	private static class AppointmentsBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Termine
		 */
		private CalendarEvent[] termine;
	}
}
