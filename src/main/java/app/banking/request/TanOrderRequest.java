/*
 * Builds a TAN order from a transfer draft. It copies the draft's SEPA order and scan flag, keeps
 * the TAN method and stores the action as its enum name.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.banking.model.TransferDraft;

import de.belbenia.smartphone.android.banking.model.TransactionAction;

public final class TanOrderRequest {
    private final boolean isScan2Bank;
    private final SepaOrder auftrag;
    private final String modus;
    private final String tanVerfahren;

    /**
     * Reads the draft only here, so a later replacement of the draft's order or a changed scan
     * flag is not seen. A null draft throws, while a null modus stays null.
     */
    public TanOrderRequest(TransferDraft transferDraft, TransactionAction modus, String tanVerfahren) {
        auftrag = transferDraft.getAuftrag();

        this.modus = (modus == null)
                ? null
                : modus.name();

        this.tanVerfahren = tanVerfahren;
        this.isScan2Bank = transferDraft.isScan2Bank();
    }

    public SepaOrder getAuftrag() {
        return auftrag;
    }

    public String getModus() {
        return modus;
    }

    public String getTanVerfahren() {
        return tanVerfahren;
    }

    public boolean isScan2Bank() {
        return isScan2Bank;
    }
}
