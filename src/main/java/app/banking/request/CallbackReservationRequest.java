/*
 * Request to reserve a callback, bundling the contact data, the notification to show and the TAN
 * method name. The pickup-location details are not a parameter: the constructor sets them from a
 * string looked up through NativeBridge.lang, so callers cannot choose them.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.CallbackRequest;
import de.belbenia.smartphone.android.banking.model.Notification;
import app.strings.NativeBridge;

public class CallbackReservationRequest {

    private CallbackRequest kontaktInfo;
    private Notification benachrichtigungsAnzeige;
    private String tanVerfahren;
    private String abholortDetails;

    public CallbackReservationRequest(CallbackRequest kontaktInfo, Notification benachrichtigungsAnzeige, String tanVerfahren) {
        this.kontaktInfo = kontaktInfo;
        this.benachrichtigungsAnzeige = benachrichtigungsAnzeige;
        this.tanVerfahren = tanVerfahren;
        this.abholortDetails = NativeBridge.lang(6844);
    }

    public String getAbholortDetails() {
        return abholortDetails;
    }

    public Notification getBenachrichtigungsAnzeige() {
        return benachrichtigungsAnzeige;
    }

    public CallbackRequest getKontaktInfo() {
        return kontaktInfo;
    }

    public String getTanVerfahren() {
        return tanVerfahren;
    }
}
