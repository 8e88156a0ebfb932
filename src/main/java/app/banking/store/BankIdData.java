/*
 * Serializable holder of a single banking id string, read through getBankid.
 */
package app.banking.store;

import java.io.Serializable;

/**
 * Attribute für Bankingid.
 */
public class BankIdData implements Serializable {
  private static final long serialVersionUID = 1L;

  private String ams_bankingid;

  public String getBankid() {
    return ams_bankingid;
  }
}
