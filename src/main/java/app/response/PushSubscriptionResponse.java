package app.response;

import java.io.Serializable;

public final class PushSubscriptionResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private PushBody responseObject;

	private PushSubscriptionResponse() {}

	/**
	 * Felder auf die das Objekt registriert ist
	 * @return Felder auf die das Objekt registriert ist
	 */

	public String getPushFields() {
		// Call only after isSuccessful() returned true; both getters dereference responseObject
		// and resultlist unchecked.
		return responseObject.resultlist.pushFields;
	}

	/**
	 * Der URI des Objektes
	 * @return der URI
	 */
	public String getUri() {
		return responseObject.resultlist.uri;
	}

	@Override
	public boolean isSuccessful() {
		final PushResultBody result = (this.responseObject == null) ? null : this.responseObject.resultlist;

		// Needs a non-empty uri and non-empty pushFields before super is asked; an empty string
		// counts as failure.
		return (result != null) && (result.uri != null) && (result.uri.length() > 0) && (result.pushFields != null)
				&& (result.pushFields.length() > 0) && super.isSuccessful();
	}

	/**
	 * Übergeordnetes Element
	 */
	static class PushBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Ergebnis der Objektregistrierung (z.B. uri)
		 */
		private PushResultBody resultlist;

		public PushBody() {}
	}
	/**
	 * Inhalt der Antwort der Objektregistrierung
	 *
	 */
	static class PushResultBody implements Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Uri des Objektes (dient als "Adresse")
		 */
		private String uri;

		/**
		 * Felder auf die das Objekt registriert ist
		 */
		private String pushFields;

		public PushResultBody() {}
	}
}
