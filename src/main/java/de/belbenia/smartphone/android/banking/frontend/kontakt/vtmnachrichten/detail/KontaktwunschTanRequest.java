/*
 * Sets up the shared TAN dialog handling for sending a contact request, typed for a callback
 * reservation request that yields an order reservation.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import app.main.BankingApplication;
import app.banking.order.OrderReservation;
import app.banking.request.CallbackReservationRequest;
import app.dialog.messages.RequestCode;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.sparda.banking.privat.R;

/**
 * Delegat der TAN-Abfrage für anstehende Kontaktwünsche
 */
public class KontaktwunschTanRequest extends TanDialogHandler<CallbackReservationRequest, OrderReservation, Void>
{
    /**
     * Passes the contact form as host, the TAN input request code, the send label read from the
     * form's activity and the application lock router; the form must already be attached to an
     * activity, since getActivity() is dereferenced here.
     */
    public KontaktwunschTanRequest(KontaktwunschActivity.ContactForm fragmentDelegate, AuthMode authMode)
    {
        super(fragmentDelegate, true, authMode, RequestCode.TAN_INPUT,
                fragmentDelegate.getActivity().getString(R.string.bankmessage_news_send),
                BankingApplication.getLockRouter(), null);
    }
}
