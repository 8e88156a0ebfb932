/*
 * Holds a notification ID, a push message ID and a timestamp. All three are kept as plain strings,
 * and the timestamp is not parsed.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class PushNotificationResponse extends BaseResponse {

	private String notificationID;
	private String pushMessageID;
	private String timeStamp;

	public String getNotificationID() {
		return notificationID;
	}

	public String getPushMessageID() {
		return pushMessageID;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

}
