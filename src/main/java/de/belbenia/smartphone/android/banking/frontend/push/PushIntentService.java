/*
 * Receives Firebase Cloud Messaging messages and turns each data message into a system
 * notification that opens the app's start activity. onMessageReceived logs the message, takes the
 * text from its data map and calls showNotification. showNotification builds a PendingIntent
 * through createPendingIntent and posts the notification on the channel that
 * createNotificationChannel registers. From Android 8.0 on, notifications posted to a channel are
 * shown only once that channel exists, so createNotificationChannel has to run before messages
 * arrive.
 */
package de.belbenia.smartphone.android.banking.frontend.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.log.AppLog;
import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.strings.NativeBridge;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyvaren.R;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;

public class PushIntentService extends FirebaseMessagingService
{
	/**
	 * Timing in milliseconds, alternating wait and vibrate: wait 200, vibrate 100, wait 200,
	 * vibrate 200, wait 100.
	 */
	private static final long[] vibratePattern = new long[] { 200, 100, 200, 200, 100 };

	private static final String logTag = PushIntentService.class.getName();

	private NotificationManager notificationManager;

	public static void createNotificationChannel(Context context)
	{
		// Channel can only be created on android >= 8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(NativeBridge.a(14151));
			if (nm != null) {
				String appName = context.getString(R.string.app_name);
				// The channel id comes from a string resource and the app name becomes the channel
				// name the user sees. showNotification builds with the same resource, so both must
				// keep pointing at it.
				String channelName = context.getString(
					de.sparda.banking.privat.R.string.default_notification_channel_id);
				int importance = NotificationManager.IMPORTANCE_HIGH;

				nm.createNotificationChannel(new NotificationChannel(channelName, appName, importance));
			}
		}
	}

	/**
	 * Creates and displays a notification.
	 *
	 * @param message Text of the notification
	 * @param title   Title of the push message
	 */
	private void showNotification(String message, String title)
	{
		notificationManager = (NotificationManager) getSystemService(NativeBridge.a(14152));

		// If the facade yields no start class, no intent is made, nothing is posted and only an
		// error is logged.
		PendingIntent contentIntent = createPendingIntent(BankingFacade.getInstance().getClassForStart(), message);

		if (contentIntent != null) {
			int drawableResource = getNotificationIcon();

			Bitmap bm = BitmapFactory.decodeResource(getResources(),
				de.sparda.banking.privat.R.drawable.ic_launcher_banking);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(
				de.sparda.banking.privat.R.string.default_notification_channel_id));

			notificationBuilder
				.setSmallIcon(drawableResource)
				.setContentTitle(title)
				.setLargeIcon(bm);

			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(message);

			notificationBuilder.setStyle(style);
			notificationBuilder.setContentText(message);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			notificationBuilder.setVibrate(PushIntentService.vibratePattern);
			notificationBuilder.setContentIntent(contentIntent);

			// The fixed id 1 makes each new push replace the previous notification instead of
			// stacking up.
			notificationManager.notify( /* id */1, notificationBuilder.build());

		} else {
			AppLogFacade.logError(logTag, NativeBridge.a(14153));
		}
	}

	/**
	 * On android >= 5.0 the all-white notification icon is used
	 *
	 * @return The resource id of the icon
	 */
	private int getNotificationIcon()
	{
		// Lollipop and later use the white silhouette icon; older versions use the launcher image.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? de.sparda.banking.privat.R.drawable.notification_banking_white
			: de.sparda.banking.privat.R.drawable.ic_launcher_banking;
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		String info = NativeBridge.a(14154) + remoteMessage.getFrom()
			+ NativeBridge.a(14155) + remoteMessage.toString()
			+ NativeBridge.a(14156) + remoteMessage.getMessageType()
			+ NativeBridge.a(14157) + remoteMessage.getData()
			+ NativeBridge.a(14158) + remoteMessage.getMessageId();
		AppLog.logDebug(logTag, info);

		// Check if notification content is set
		if (remoteMessage.getData() != null) {
			// The text is null when the data map lacks the key; createPendingIntent then takes the
			// 5007 branch.
			String message = remoteMessage.getData().get(NativeBridge.a(14159));

			AppLogFacade.logVerbose(logTag, NativeBridge.a(14160) +
					SystemClock.elapsedRealtime());

			String title = getString(R.string.app_name);
			showNotification(message, title);

			CrashReporter.getInstance().logStopped();
		}
	}

	/**
	 * Creates a new PendingIntent for the notification
	 *
	 * @param sourceActivityClass Class of the launcher activity
	 * @param actionMsg           Text of the push message
	 */
	private PendingIntent createPendingIntent(Class sourceActivityClass, String actionMsg)
	{
		PendingIntent contentIntent = null;
		if (sourceActivityClass != null) {
			Intent intent = new Intent(this, sourceActivityClass);
			intent.setAction(NativeBridge.a(14147));
			intent.addCategory(NativeBridge.a(14148));

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			String intentKey = NativeBridge.a(14149);
			// Messages that contain the marker text open the start activity with the extra set to
			// 8002; all others, including a null text, get 5007.
			if (actionMsg != null && (actionMsg.contains(NativeBridge.a(14150)))) {
				intent.putExtra(intentKey, 8002);
			} else {
				intent.putExtra(intentKey, 5007);
			}

			// Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
			// new notification overwrites the extra of the previous one. FLAG_IMMUTABLE is needed
			// when targeting Android 12 or later.
			contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentIntent;
	}

}
