/*
 * Read-only view of a booked transaction: booking and value dates, amount, running number, purpose
 * lines, booking text, and the other party's bank code, account number and name.
 */
package de.belbenia.smartphone.android.banking.model;

import java.math.BigDecimal;
import java.util.Date;

public interface BookedTransaction {

    Date getBuchungsdatumDate();

    Date getValutaDate();

    BigDecimal getBetrag();

    Long getLaufendeNummer();

    String[] getVerwendungszwecke();

    String getBuchungstext();

    String getFremderBeteiligterBLZ();

    String getFremderBeteiligterKontonummer();

    String getFremderBeteiligterName();
}
