/*
 * Holds the result of a bank lookup for the access form: display texts, an error message, a bank
 * code, two flags and the bank that was found. ZugangPresenter reads it to update the screen
 * state. Setting the found bank also overwrites the bank name and both label texts from that bank.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import de.belbenia.smartphone.android.banking.model.BankAccessInfo;

public class ZugangFormModel {
  private String bankName;
  private String kundenIdLabel;
  private String userIdLabel;
  private String errorMessage;
  private String bankCode;
  private boolean belbeniaAccess;
  private boolean infoCleared;

  private BankAccessInfo finBank;

  public ZugangFormModel() {}

  /**
   * Sets only the three display texts; the error message, bank code and bank stay null and both
   * flags false.
   */
  public ZugangFormModel(String bankName, String kundenIdLabel, String userIdLabel) {
    this.bankName = bankName;
    this.kundenIdLabel = kundenIdLabel;
    this.userIdLabel = userIdLabel;
  }

  /**
   * Sets only the error message; every other field keeps its default of null or false.
   */
  public ZugangFormModel(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getBankName() {
    return bankName;
  }

  public String getKundenIdLabel() {
    return kundenIdLabel;
  }

  public String getUserIdLabel() {
    return userIdLabel;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isBelbeniaAccess() {
    return belbeniaAccess;
  }

  public boolean isInfoCleared() {
    return infoCleared;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setInfoCleared(boolean infoCleared) {
    this.infoCleared = infoCleared;
  }

  public void setBelbeniaAccess(boolean belbeniaAccess) {
    this.belbeniaAccess = belbeniaAccess;
  }

  public void setBankCode(String bankCode) {
    this.bankCode = bankCode;
  }

  /**
   * The bank code is stored on its own and is not taken from finBank by setFinBank.
   */
  public String getBankCode() {
    return this.bankCode;
  }

  public void setFinBank(BankAccessInfo finBank) {
    this.finBank = finBank;
    // A null bank sets finBank to null but keeps the earlier name and labels.
    if (finBank != null) {
      this.bankName = finBank.getBankName();
      this.kundenIdLabel = finBank.getLabelKundenID();
      this.userIdLabel = finBank.getLabelBenutzerkennung();
    }
  }

  public BankAccessInfo getFinBank() {
    return this.finBank;
  }
}
