package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CardTransaction;

import java.io.Serializable;
import java.util.List;

/**
 * Bean für ein Update einer Kreditkarte.
 */
public class CreditCardUpdate implements Serializable {
  /**
   * Fields that are never set keep Java defaults: null for strings and the list, false, and index
   * 0.
   */
  public static class Builder {

    private String kartenNummer;
    private boolean weitereUmsaetze;
    private int indexNaechsterUmsatz;
    private List<CardTransaction> umsaetze;
    private String vgNummer;

    public Builder withWeitereUmsaetze(final boolean weitereUmsaetze) {
      this.weitereUmsaetze = weitereUmsaetze;
      return this;
    }

    public Builder withKartenNummer(final String kartenNummer) {
      this.kartenNummer = kartenNummer;
      return this;
    }

    public Builder withIndexNaechsterUmsatz(final int indexNaechsterUmsatz) {
      this.indexNaechsterUmsatz = indexNaechsterUmsatz;
      return this;
    }

    public Builder withUmsaetze(final List<CardTransaction> umsaetze) {
      this.umsaetze = umsaetze;
      return this;
    }

    public Builder withVgNummer(final String vgNummer) {
      this.vgNummer = vgNummer;
      return this;
    }

    public CreditCardUpdate build() {
      return new CreditCardUpdate(kartenNummer, weitereUmsaetze, indexNaechsterUmsatz, umsaetze, vgNummer);
    }
  }

  private boolean weitereUmsaetze;
  private String kartenNummer;
  private int indexNaechsterUmsatz;
  private List<CardTransaction> umsaetze;
  private String vgNummer;

  /**
   * The transaction list is stored as given, not copied. The presenter appends its entries to the
   * card's own list. Serialization also needs the list and its entries to be serializable.
   */
  public CreditCardUpdate(final String kartenNummer, boolean weitereUmsaetze, final int indexNaechsterUmsatz, final List<CardTransaction> umsaetze, final String vgNummer) {
    this.kartenNummer = kartenNummer;
    this.weitereUmsaetze = weitereUmsaetze;
    this.indexNaechsterUmsatz = indexNaechsterUmsatz;
    this.umsaetze = umsaetze;
    this.vgNummer = vgNummer;
  }

  /**
   * Liefert die VG-Nummer.
   *
   * @return Die VG-Nummer.
   */
  public String getVgNummer() {
    return vgNummer;
  }

  /**
   * Liefert den Index für den naechsten Umsatz.
   *
   * @return Der Index.
   */
  public int getIndexNaechsterUmsatz() {
    // Start index for the next page request. For example, loadPage passes this value on to the
    // loader.
    return indexNaechsterUmsatz;
  }

  /**
   * Liefert die Kartennumer.
   *
   * @return Die Kartennumer.
   */
  public String getKartenNummer() {
    return kartenNummer;
  }

  /**
   * Liefert die Umsätze im Update.
   *
   * @return Die Umsätze.
   */
  public List<CardTransaction> getUmsaetze() {
    return umsaetze;
  }

  /**
   * Zeigt an ob es weitere Umsätze gibt.
   *
   * @return {@code true} wenn es weitere Umsätze gibt.
   */
  public boolean isWeitereUmsaetze() {
    return weitereUmsaetze;
  }
}
