package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Zahlung
 */
@SuppressWarnings("serial")
public class Payment implements Serializable
{

  /**
   * Kinds of process data: plain payment or payment request.
   */
  public static final int VorgangDatenArtZahlung = 1;
  public static final int VorgangDatenArtZahlungsaufforderung = 2;

  /**
   * Values for status. setStatus does not check that a value is one of them.
   */
  public static final int ZAHLUNGDATENSTATUSINITIERT = 1;
  public static final int ZAHLUNGDATENSTATUSERSTELLT = 2;
  public static final int ZAHLUNGDATENSTATUSBEAUFTRAGT = 3;
  public static final int ZAHLUNGDATENSTATUSABGELEHNT = 4;

  /**
   * Expected values of betragFarbe. This class has no setter for it.
   */
  public static final String POSITIVE = "positiv";
  public static final String NEGATIVE = "negativ";

  /**
   * Betrag
   */
  public BigDecimal betrag;

  /**
   * Farbe des Betrags
   * 
   * {@link Payment#POSITIVE} / {@link Payment#NEGATIVE}
   */
  private String betragFarbe;

  /**
   * Status der Zahlung
   */
  private int status;

  /**
   * IBAN des Kontakts
   */
  private String kontaktIban;

  /**
   * Name des Kontakts
   */
  private String kontaktName;

  /**
   * Verwendungszweck
   */
  private String verwendungszweck;

  /**
   * Zeitpunkt der Anlage
   */
  private String anlageZeitpunkt;

  /**
   * Zeitpunkt der Aenderung
   */
  private String aenderungZeitpunkt;

  /**
   * Gibt den Betrag der Zahlung zurueck
   * 
   * @return Betrag der Zahlung
   */
  public BigDecimal getBetrag()
  {
    return betrag;
  }

  /**
   * Gibt die Farbe des Betrags der Zahlung zurueck
   * 
   * @return Farbe des Betrags der Zahlung
   */
  public String getBetragFarbe()
  {
    return betragFarbe;
  }

  /**
   * Gibt die IBAN des Kontakts zurueck
   * 
   * @return IBAN des Kontakts
   */
  public String getKontaktIban()
  {
    return kontaktIban;
  }

  /**
   * Gibt den Namen des Kontakts zurueck
   * 
   * @return Name des Kontakts
   */
  public String getKontaktName()
  {
    return kontaktName;
  }

  /**
   * Gibt den Status der Zahlung zurueck
   * 
   * @return Status der Zahlung
   */
  public int getStatus()
  {
    return status;
  }

  /**
   * Gibt den Zweck der Zahlung zurueck
   * 
   * @return Verwendungszweck
   */
  public String getVerwendungszweck()
  {
    return verwendungszweck;
  }

  /**
   * Zeitpunkt der Aenderung
   * 
   * @return Aenderungszeitpunkt
   */
  public String getZahlungAenderungDateTime()
  {
    // Getter names differ from the fields: this returns aenderungZeitpunkt, and the next getter
    // returns anlageZeitpunkt.
    return aenderungZeitpunkt;
  }

  /**
   * Zeitpunkt der Anlage
   * 
   * @return Anlagezeitpunkt
   */
  public String getZahlungAnlageDateTime()
  {
    return anlageZeitpunkt;
  }
  
  /**
   * Setzt den Betrag der Zahlung
   * 
   * @param betrag
   */
  public void setBetrag(BigDecimal betrag)
  {
    // betrag is also public, so callers can assign it without this setter.
    this.betrag = betrag;
  }
  /**
   * Setzt die IBAN des Kontakts
   * 
   * @param kontaktIban
   */
  public void setIban(String kontaktIban)
  {
    // Stores the contact IBAN; the setter name omits the Kontakt prefix, as setName does.
    this.kontaktIban = kontaktIban;
  }

  /**
   * Setzt den Name des Kontakts
   * 
   * @param kontaktName
   */
  public void setName(String kontaktName)
  {
    this.kontaktName = kontaktName;
  }

  /**
   * Setzt den Status der Zahlung
   * 
   * @param status
   */
  public void setStatus(int status)
  {
    this.status = status;
  }

  /**
   * Setzt den Zweck der Zahlung
   * 
   * @param verwendungszweck
   */
  public void setVerwendungszweck(String verwendungszweck)
  {
    this.verwendungszweck = verwendungszweck;
  }

}
