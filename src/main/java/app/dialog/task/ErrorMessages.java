/*
 * Picks the user-facing text for a failed request and throttles the no-connection message.
 * getErrorMessage prefers the session-timeout text for code 300, then the server messages, then
 * the connection text for any other non-zero code. With code 0 and no messages it returns null.
 */
package app.dialog.task;

import android.content.Context;
import android.os.SystemClock;

import app.log.CategorizedTexts;
import app.net.ConnectionOpener;
import app.res.ResourceIds;
import app.task.request.ResponseMessage;
import app.strings.NativeBridge;

public abstract class ErrorMessages {
   /**
    * The elapsedRealtime of the last online call to getNoConnectionMessage; starts at 0.
    */
   private static volatile long lastNoConnectionTime = 0L;

   public static String getInfoTitle(Context context, int pDlgType) {
      return context.getString(ResourceIds.dialog_title_info);
   }

   public static String getErrorMessage(Context context, int errorCode, ResponseMessage[] messages) {
      String errorMessage = null;
      if (errorCode == 300) {
         errorMessage = context.getString(ResourceIds.err_session_timeout);
      } else if (messages != null && messages.length > 0) {
         if (messages.length == 1) {
            errorMessage = messages[0].getText();
         } else {
            String firstCategory = NativeBridge.getString(7851);
            String secondCategory = NativeBridge.getString(7852);
            String mainCategory = NativeBridge.getString(7853);
            CategorizedTexts texts = new CategorizedTexts(new String[]{mainCategory, secondCategory, firstCategory});
            texts.groupByCategory(messages);
            errorMessage = texts.getCombinedText(mainCategory, new String[]{secondCategory, firstCategory});
         }
      } else if (errorCode != 0) {
         // A gap of 0 turns throttling off, so this path always gets a message, though an online
         // call still updates the shared timestamp.
         errorMessage = getNoConnectionMessage(context, 0L);
      }

      return errorMessage;
   }

   public static String getNoConnectionMessage(Context context, long timeBetweenMessages) {
      if(ConnectionOpener.isOffline(context)) {
         return context.getString(ResourceIds.err_technical_error);
      } else {
         boolean showMessage;
         long elapsed = SystemClock.elapsedRealtime();
         long last = lastNoConnectionTime;
         // Stored even when the message is suppressed, so calls inside the window keep
         // suppressing. With a 5000 ms gap, calls 0, 3000 and 6000 ms apart show only the first.
         lastNoConnectionTime = elapsed;
         // suppress the message if the previous one came less than timeBetweenMessages ms ago
         if(timeBetweenMessages > 0L && elapsed - last < timeBetweenMessages) {
            showMessage = false;
         } else {
            showMessage = true;
         }

         return showMessage?context.getString(ResourceIds.err_no_connection):null;
      }
   }
}
