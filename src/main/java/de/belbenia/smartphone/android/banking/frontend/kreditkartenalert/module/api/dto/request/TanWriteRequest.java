/*
 * Request body for writeTanSettings pairing the NotificationSettings to store with the
 * tanVerfahren string; both can still be replaced through setters after construction.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;

public class TanWriteRequest {

	private NotificationSettings benachrichtigungsEinstellung;
	private String tanVerfahren;

	/**
	 * Neither argument is checked, so a null is kept as it is, and the settings object is shared
	 * with the caller rather than copied.
	 */
	public TanWriteRequest(
			NotificationSettings benachrichtigungsEinstellung,
			String tanVerfahren) {
		super();
		this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
		this.tanVerfahren = tanVerfahren;
	}

	public NotificationSettings getBenachrichtigungsEinstellung() {
		return benachrichtigungsEinstellung;
	}

	public String getTanVerfahren() {
		return tanVerfahren;
	}

	public void setBenachrichtigungsEinstellung(
			NotificationSettings benachrichtigungsEinstellung) {
		this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
	}

	public void setTanVerfahren(String tanVerfahren) {
		this.tanVerfahren = tanVerfahren;
	}

}
