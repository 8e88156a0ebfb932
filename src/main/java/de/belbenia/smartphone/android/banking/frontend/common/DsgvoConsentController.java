/*
 * Sends a user's answer to a consent form and requests the consent or notice PDF, both through
 * ScreenDelegate.enqueueRequest. Each method reads the server host from the SessionManager
 * singleton. It then asks the ServiceProvider singleton for a request Caller for that host.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.frontend.user.DsgvoEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.model.ConsentType;
import de.belbenia.smartphone.android.banking.model.MessageStatus;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;
import app.banking.request.ConsentHintRequest;
import app.banking.request.FormResponse;
import app.http.caller.Caller;
import app.session.SessionManager;

public class DsgvoConsentController {

    private ScreenDelegate<?, ?> view;

    public DsgvoConsentController(ScreenDelegate<?, ?> view) {
        this.view = view;
    }

    /**
     * The body is the form message id plus the agreed flag. No callback or progress text is
     * passed, so the response is not handled here.
     */
    public void sendConsent(MessageStatus consentFormMessage, boolean agreed) {
        SessionManager sessionManager = SessionManager.getInstance();
        String serverHost = sessionManager.getServerHost();
        FormResponse formResponse = new FormResponse(consentFormMessage.getId(), agreed);
        Caller consentRequest = ServiceProvider.getInstance().createMessageDataRequest(serverHost);
        view.enqueueRequest(consentRequest, formResponse, null, null);
    }

    /**
     * Enqueues on the activity argument, not on the stored view. consent true picks the
     * EINWILLIGUNG method id, and false picks the HINWEIS one.
     */
    public void loadConsentPdf(final ScreenDelegate<?, ?> activity, boolean consent, DsgvoEinwilligungOnBoardingActivity.DsgvoEinwilligungOnBoardingController.PdfLoadCallback callback) {
        final int methodId = consent ? ConsentType.EINWILLIGUNG.getMethodId() : ConsentType.HINWEIS.getMethodId();
        SessionManager sessionManager = SessionManager.getInstance();
        String serverHost = sessionManager.getServerHost();
        Caller pdfRequest = ServiceProvider.getInstance().createLinkRequest(serverHost, "");
        // Shows the pdf-loading text while the request runs and hands the response to the given
        // callback.
        activity.enqueueRequest(pdfRequest, new ConsentHintRequest(methodId), callback, activity.getContext().getString(R.string.pdf_is_loading), true, true);
    }
}
