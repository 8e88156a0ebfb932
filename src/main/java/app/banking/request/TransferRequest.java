/*
 * Builds a transfer request from a BankContract, an int betrag, an mTIN, a DenominationCount array
 * and a reference, and fills in bank and user data from the session's current user. The debit side
 * is identified either by account number plus BLZ or, when the number is null, by IBAN plus BIC.
 */
package app.banking.request;

import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.DenominationCount;

public class TransferRequest {

    private int betrag;
    private String belastungskonto, bankleitzahl, iban, bic, referenznummer;

    private String vrnetkey;
    private String mTIN;

    private DenominationCount stueckelung[];

    /**
     * @param debitor Das Konto, von dem abgebucht werden sollte.
     * @param betrag Der Zahlungsbetrag.
     * @param mTIN Die mTIN.
     * @param stueckelung Die anzufordernden Mengen von Scheinen.
     * @param ref Die Referenznummer.
     */
    public TransferRequest(BankContract debitor, int betrag, String mTIN, DenominationCount[] stueckelung, String ref) {
        // Fetches the singleton once and reuses it for every bank and user lookup below. Each of
        // those chains throws a NullPointerException if the current user, its bank or the
        // identification is null.
        final SessionManager sessionManager = SessionManager.getInstance();
        this.belastungskonto = debitor.getNummer();
        // Example: a contract with a number set gets bankleitzahl and leaves iban and bic null; a
        // contract with a null number gets iban and bic, while belastungskonto and bankleitzahl
        // stay null.
        if (this.belastungskonto != null) {
            this.bankleitzahl = sessionManager.bankState().getCurrentUser().getBank().getIdentifikation().getBlz();
        } else {
            this.iban = debitor.getIban();
            this.bic = sessionManager.bankState().getCurrentUser().getBank().getIdentifikation().getBic();
        }
        this.referenznummer = ref;
        // Taken from the session's current user, not from the debitor contract.
        this.vrnetkey = sessionManager.bankState().getCurrentUser().getBenutzerkennung();
        this.betrag = betrag;
        this.mTIN = mTIN;
        this.stueckelung = stueckelung;
    }

    public String getBankleitzahl() {
        return bankleitzahl;
    }

    public String getBelastungskonto() {
        return belastungskonto;
    }

    public int getBetrag() {
        return betrag;
    }

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }

    public String getReferenznummer() {
        return referenznummer;
    }

    public DenominationCount[] getStueckelung() {
        return stueckelung;
    }

    public String getVrnetkey() {
        return vrnetkey;
    }

    public String getmTIN() {
        return mTIN;
    }

}
