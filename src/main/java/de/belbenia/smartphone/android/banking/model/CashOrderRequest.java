/*
 * Builds a cash order request from a contract, an amount, a denomination breakdown and a reference
 * number. At construction it pulls the current user from SessionManager and a token from
 * PromonSession, so both must have an active session then. After that, the object is read-only.
 */
package de.belbenia.smartphone.android.banking.model;

import app.session.SessionManager;
import app.session2.PromonSession;

public class CashOrderRequest {
  private String vrnetkey;
  private int betrag;
  private String referenznummer;
  private DenominationCount[] stueckelung;
  private String bankleitzahl;
  private String belastungskonto;
  private String iban;
  private String bic;
  private String regappid;

  public CashOrderRequest(BankContract contract, int betrag, DenominationCount[] stueckelung, String referenznummer) {
    // user is dereferenced without a check below, so a current user must exist at this point.
    UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();
    belastungskonto = contract.getNummer();
    // Contracts with an account number send it together with the BLZ; contracts without one send
    // IBAN and BIC instead, so only one of the two pairs is filled.
    if (belastungskonto != null) {
      bankleitzahl = user.getBank().getIdentifikation().getBlz();
    } else {
      iban = contract.getIban();
      bic = user.getBank().getIdentifikation().getBic();
    }
    this.referenznummer = referenznummer;
    vrnetkey = user.getVRNetKey();
    this.betrag = betrag;
    this.stueckelung = stueckelung;
    // The token is captured once here; a later change of session does not update the request.
    regappid = PromonSession.getCurrent().getToken();
  }

  public String getRegappid() {
    return regappid;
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

  public String getVrnetkey() {
    return vrnetkey;
  }

  public String getReferenznummer() {
    return referenznummer;
  }

  public DenominationCount[] getStueckelung() {
    return stueckelung;
  }

  public String getIban() {
    return iban;
  }

  public String getBic() {
    return bic;
  }
}
