/*
 * Built from a SepaOrder: copies its order id and the payer IBAN, and reads rzbk from the
 * session's current user.
 */
package app.banking.request;

import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.model.SepaOrder;

public class OrderDetailsRequest {

    private String sepaAuftragsId;
    private String kontoId;
    private String rzbk;
    /**
     * Marked transient, so field-based serialization such as Java serialization leaves out the
     * whole order object.
     */
    private transient SepaOrder auftrag;

    public OrderDetailsRequest(SepaOrder auftrag) {
        this.auftrag = auftrag;
        // Requires a current user with a bank and identification; if any link in this chain is
        // null, a NullPointerException is thrown.
        this.rzbk = SessionManager.getInstance().bankState().getCurrentUser().getBank().getIdentifikation().getRzbk();
        this.sepaAuftragsId = auftrag.getAuftragsId();
        this.kontoId = auftrag.getAuftraggeber().getIban();
    }

    /**
     * Merges detail into the stored order and returns that stored order, not detail.
     */
    public SepaOrder handleDetails(SepaOrder detail) {
        this.auftrag.handleDetails(detail);
        return this.auftrag;
    }

}
