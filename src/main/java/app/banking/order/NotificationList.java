/*
 * Response holding the array of open notifications. The getter returns the array itself, so
 * callers share it, and it is null until set.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.Notification;
import app.task.request.BaseResponse;

/**
 * Liste der Benachrichtigungen
 */
public class NotificationList extends BaseResponse {

    private static final long serialVersionUID = 1L;

    //alle offene Benachrichtigungen
    private Notification[] benachrichtigungsliste;

    public Notification[] getBenachrichtigungsliste() {
        return this.benachrichtigungsliste;
    }
}
