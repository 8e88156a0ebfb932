/*
 * Serializable holder for a bank's identifiers (BLZ, BIC, rzbk, rzid) and up to three name fields,
 * set and read through plain accessors. getResolvedBankName derives a single display name from the
 * name fields.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class BankIdentification implements Serializable {
  private String bankname;
  private String bankname1;
  private String bankname2;
  private String bic;
  private String blz;
  private String rzbk;
  private String rzid;

  public String getBankname() {
    return bankname;
  }

  public String getBankname1() {
    return bankname1;
  }

  public String getBankname2() {
    return bankname2;
  }

  public String getBic() {
    return bic;
  }

  public String getBlz() {
    return blz;
  }

  /**
   * Precedence: if bankname1 and bankname2 are both non-empty, they are joined with a separator
   * string; otherwise a non-empty bankname1 is used alone; otherwise bankname, even if it is
   * empty; otherwise null. Example: bankname1 "A" with bankname2 "" returns "A".
   */
  public String getResolvedBankName() {
    String result;
    if (bankname1 != null && bankname1.length() > 0 && bankname2 != null && bankname2.length() > 0) {
      result = bankname1 + pssssqh.n_2.a(11202) + bankname2;
    } else if (bankname1 != null && bankname1.length() > 0) {
      result = bankname1;
    } else if (bankname != null) {
      result = bankname;
    } else {
      result = null;
    }
    return result;
  }

  public String getRzbk() {
    return rzbk;
  }

  public String getRzid() {
    return rzid;
  }

  public void setBankname(String bankname) {
    this.bankname = bankname;
  }

  public void setBankname1(String bankname1) {
    this.bankname1 = bankname1;
  }

  public void setBankname2(String bankname2) {
    this.bankname2 = bankname2;
  }

  public void setBic(String bic) {
    this.bic = bic;
  }

  public void setBlz(String blz) {
    this.blz = blz;
  }

  public void setRzbk(String rzbk) {
    this.rzbk = rzbk;
  }

  public void setRzid(String rzid) {
    this.rzid = rzid;
  }
}
