/*
 * Sends the user's AgbChoice and loads a document for the AgbEinwilligung onboarding screen. Both
 * are requests to the session's server host, queued through a ScreenDelegate.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.frontend.user.AgbEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.request.ResponseCode;
import app.http.caller.Caller;
import app.session.SessionManager;

public class AgbEinwilligungHelper {

    public enum AgbChoice {

        /**
         * The int value is what submitChoice sends in the ResponseCode.
         */
        ACCEPTED(1), LATER(2);

        private int value;

        AgbChoice(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ScreenDelegate<?, ?> activityHelper;

    public AgbEinwilligungHelper(ScreenDelegate<?, ?> activityHelper) {
        this.activityHelper = activityHelper;
    }

    public void submitChoice(AgbChoice response) {
        final String host = SessionManager.getInstance().getServerHost();
        final ResponseCode request = new ResponseCode(response.getValue());
        final Caller channel = ServiceProvider.getInstance().createResponseCodeRequest(host);
        // Queued with null for both remaining arguments, so no handler in this class sees the
        // outcome.
        activityHelper.enqueueRequest(channel, request, null, null);
    }

    public void fetchDocument(ScreenDelegate<?, ?> activityHelper, AgbEinwilligungOnBoardingActivity.AgbEinwilligungOnBoardingController.DocumentLoadCallback callback, String progressText) {
        final String host = SessionManager.getInstance().getServerHost();
        // Uses the delegate passed in rather than the field, sends no request body, and lets the
        // callback receive the result.
        activityHelper.enqueueRequest(ServiceProvider.getInstance().createReportRequest(host), null, callback, progressText, true, true);
    }
}
