/*
 * Wraps one depot contract, together with the depot summary loaded for it, and passes loading
 * start, failure and the loaded value on to that contract.
 */
package app.depot.item;

import app.market.model.DepotSummary;
import de.belbenia.smartphone.android.banking.model.BankContract;

public class DepotItem {

  private BankContract vertragsgegenstand;
  private DepotSummary depotbestand;

  public DepotItem(BankContract depotContract) {
    this.vertragsgegenstand = depotContract;
  }

  public BankContract getData() {
    return vertragsgegenstand;
  }

  /** Returns the number of the depot. */
  public String getDepotNr() {
    return vertragsgegenstand.getNummer();
  }

  public DepotSummary getDepotbestand() {
    return depotbestand;
  }

  /**
   * Compares the wrapped contracts by reference, not by equals; a null item never matches.
   */
  public boolean isEqualTo(DepotItem item) {
    if (item == null) {
      return false;
    }
    return this.vertragsgegenstand == item.vertragsgegenstand;
  }

  public void ladeDepotFehler() {
    vertragsgegenstand.loadingValueFailed();
  }

  /**
   * A null summary is stored, but the contract's depot value is then left unchanged.
   */
  public void setDepotBestand(DepotSummary depotbestand) {
    this.depotbestand = depotbestand;
    if (depotbestand != null) {
      vertragsgegenstand.setDepotwert(depotbestand.getDepotwert());
    }
  }

  public void startLadeDepotWert() {
    vertragsgegenstand.startLoadingValue();
  }
}
