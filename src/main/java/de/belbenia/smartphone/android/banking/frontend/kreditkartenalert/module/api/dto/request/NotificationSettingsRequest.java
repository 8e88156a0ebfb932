/*
 * Request body for getNotificationForm that wraps one NotificationSettings object in the field
 * benachrichtigungsEinstellung.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;

public class NotificationSettingsRequest {

	private NotificationSettings benachrichtigungsEinstellung;

	/**
	 * Stores the reference as passed, with no copy or null check, so edits made to that settings
	 * object before the call is sent go out with the body.
	 */
	public NotificationSettingsRequest(
			NotificationSettings benachrichtigungsEinstellung) {
		super();
		this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
	}

	public NotificationSettings getBenachrichtigungsEinstellung() {
		return benachrichtigungsEinstellung;
	}

	public void setBenachrichtigungsEinstellung(
			NotificationSettings benachrichtigungsEinstellung) {
		this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
	}

}
