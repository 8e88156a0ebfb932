/*
 * Wraps a notification together with a nurGelesen flag and an abholortDetails string.
 */
package app.banking.request;

import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.Notification;

public class NotificationRequest
{
	private Notification benachrichtigungsAnzeige;
	private boolean nurGelesen;
	/**
	 * Initialized per instance from NativeBridge.decode(9813) and never reassigned here, so every
	 * request carries that same value.
	 */
	private String abholortDetails = NativeBridge.decode(9813);

	public NotificationRequest(Notification notification, boolean nurGelesen)
	{
		benachrichtigungsAnzeige = notification;
		this.nurGelesen = nurGelesen;
	}

	public String getAbholortDetails()
	{
		return abholortDetails;
	}

	public Notification getBenachrichtigungsAnzeige()
	{
		return benachrichtigungsAnzeige;
	}

	public boolean isNurGelesen()
	{
		return nurGelesen;
	}
}
