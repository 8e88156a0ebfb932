package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import app.main.BankingApplication;
import app.banking.request.NotificationRequest;
import app.http.caller.Request;
import app.task.request.BaseResponse;
import app.dialog.task.BankingTask;

/**
 * Callback für die Aktualisierung des Gelesen-Flags von Nachrichten
 */
public class NachrichtenReadCallback extends BankingTask<NotificationRequest, BaseResponse, Void>
{
    /**
     * The delegate is kept so the local read state can be updated once the server call succeeds.
     */
    private NachrichtenDetailActivity.NachrichtenDetailDelegate delegate;

    public NachrichtenReadCallback(NachrichtenDetailActivity.NachrichtenDetailDelegate delegate)
    {
        super(delegate.getHost(), true, true, BankingApplication.getLockRouter());
        this.delegate = delegate;
    }

    /**
     * Wenn ein Ergebnis erzeugt wurde, wird die Nachricht lokal als gelesen markiert
     */
    @Override
    public void onSuccessHook(Request<NotificationRequest, Void> request, BaseResponse result)
    {
        // This is the only caller of checkPendingNavigation, so local flags and the counter change
        // only after a successful read-flag request.
        delegate.checkPendingNavigation();
    }
}
