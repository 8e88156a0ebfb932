/*
 * Serializable holder for the data of one TAN order: account, order and counterparty IBANs,
 * message, process id, action code, amount, TAN method and TAN. An image is also stored. It is set
 * as a Bitmap but kept as a Base64 JPEG string, so serialization carries only text, and getBild
 * returns that string rather than a Bitmap. accountID has two getter/setter pairs with different
 * casing, and both pairs share the one field.
 */
package de.belbenia.smartphone.android.banking.model;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class TanOrder implements Serializable {

  private String accountID;
  private String auftragsIBAN;
  private String beteiligtenIBAN;
  private String nachricht;
  private String vorgangsID;
  private String actionCode;
  private String bild;
  private BigDecimal betrag;
  /**
   * Stays 0 until setTanverfahren is called.
   */
  private int tanverfahren;
  private String tan;

  /**
   * Compresses at JPEG quality 100, which drops any alpha channel. Base64.DEFAULT then breaks the
   * output into lines and ends it with a newline.
   */
  private String encodeBitmapToString(final Bitmap image) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    return Base64.encodeToString(byteArray, Base64.DEFAULT);
  }

  /**
   * Both getAccountID and getAccountId return the same field, so either name reads the same value;
   * the two setters likewise write the same field.
   */
  public String getAccountID() {
    return this.accountID;
  }

  public String getAccountId() {
    return this.accountID;
  }

  public String getActionCode() {
    return this.actionCode;
  }

  public String getAuftragsiban() {
    return this.auftragsIBAN;
  }

  public String getBeteiligteniban() {
    return this.beteiligtenIBAN;
  }

  public BigDecimal getBetrag() {
    return this.betrag;
  }

  public String getBild() {
    return this.bild;
  }

  public String getNachricht() {
    return this.nachricht;
  }

  public String getTan() {
    return this.tan;
  }

  public int getTanverfahren() {
    return this.tanverfahren;
  }

  public String getVorgangsID() {
    return this.vorgangsID;
  }

  public void setAccountID(String accountID) {
    this.accountID = accountID;
  }

  public void setAccountId(String accountID) {
    this.accountID = accountID;
  }

  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  public void setAuftragsiban(String auftragsIBAN) {
    this.auftragsIBAN = auftragsIBAN;
  }

  public void setBeteiligteniban(String beteiligtenIBAN) {
    this.beteiligtenIBAN = beteiligtenIBAN;
  }

  public void setBetrag(BigDecimal betrag) {
    this.betrag = betrag;
  }

  public void setBild(Bitmap bitmap) {
    // Passing null clears any previously stored image instead of keeping it.
    if (bitmap != null) {
      this.bild = encodeBitmapToString(bitmap);
    } else {
      this.bild = null;
    }
  }

  public void setNachricht(String nachricht) {
    this.nachricht = nachricht;
  }

  public void setTan(String tan) {
    this.tan = tan;
  }

  public void setTanverfahren(int tanverfahren) {
    this.tanverfahren = tanverfahren;
  }

  public void setVorgangsID(String vorgangsID) {
    this.vorgangsID = vorgangsID;
  }

}
