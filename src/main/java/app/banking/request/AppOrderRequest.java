/*
 * Holds an order and its id. At construction it derives a hash that ties the order to the current
 * user and session, and takes a transaction id from the session's elapsed time.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.CashOrderRequest;
import app.crypto.Signer;
import app.session.SessionManager;
import app.session2.PromonSession;
import app.strings.NativeBridge;

import java.util.Locale;

public class AppOrderRequest {

    private String appauftragsid;
    private String apptxid;
    private CashOrderRequest auftrag;
    private String hash;

    public AppOrderRequest(String appauftragsid, CashOrderRequest request, String token) {
        this.appauftragsid = appauftragsid;
        this.auftrag = request;
        SessionManager manager = SessionManager.getInstance();
        // Uses the IBAN as the charged account when no Belastungskonto is set.
        String kontonummer = request.getBelastungskonto() != null ? request.getBelastungskonto() : request.getIban();

        String p = manager.bankState().getCurrentUser().getBenutzerkennung();
        String tk = PromonSession.getCurrent().getToken();
        // Locale.US fixes number formatting whatever the device locale. The amount is cast to
        // float before formatting.
        String am = String.format(Locale.US, NativeBridge.lang(19642), (float) request.getBetrag());
        // Concatenates token, user id, session token, amount and account in this order before
        // hashing. Changing the order or any piece changes the resulting hash.
        byte[] hashValue = Signer.hash((token + p + tk + am + kontonummer).getBytes());
        this.hash = Signer.toHex(hashValue).toLowerCase(Locale.getDefault());
        this.apptxid = PromonSession.getCurrent().getElapsedTime();
    }

    public String getAppauftragsid() {
        return appauftragsid;
    }

    public String getApptxid() {
        return apptxid;
    }

    public CashOrderRequest getAuftrag() {
        return auftrag;
    }

    public String getHash() {
        return hash;
    }

    public void setAppauftragsid(String appauftragsid) {
        this.appauftragsid = appauftragsid;
    }

}
