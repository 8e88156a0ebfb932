/*
 * Wraps one booked transaction whose fields are raw strings and maps them onto BookedTransaction.
 * Booking and value dates are kept as ISO text and parsed on first request, with the parsed Date
 * cached in a companion field. Booking text comes from looking up the gv code in
 * BusinessTransactionCode, and the sequence number is built from the booking date.
 */
package app.banking.account;

import app.banking.store.BusinessTransactionCode;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.BookedTransaction;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Holder for an account booking entry.
 */
public class BookingEntry implements BookedTransaction {
    private BigDecimal amount;

    /**
     * Each date is held twice: the text form as received and a Date filled lazily from it by its
     * getter.
     */
    private String entryDate;
    private Date entryDateAsDate;

    private String entryText;

    private String gvCode;

    private String paymtPurpose;

    private String payeePayerAcctNo;
    private String payeePayerBankCode;
    private String payeePayerName;
    private String valueDate;
    private Date valueDateAsDate;

    @Override
    public BigDecimal getBetrag() {
        return amount;
    }

    @Override
    public Date getBuchungsdatumDate() {
        // Parses only when nothing is cached and text exists, so each string is parsed at most
        // once.
        if (entryDateAsDate == null && entryDate != null) {
            try {
                entryDateAsDate = FormatUtils.parseIsoDate(entryDate);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.lookup(13987),
                        NativeBridge.lookup(13988), e);
                // Clearing the text after a failed parse makes later calls return null at once,
                // without parsing or logging again.
                entryDate = null;
            }
        }
        return entryDateAsDate;
    }

    @Override
    public String getBuchungstext() {
        // A null code, or one BusinessTransactionCode does not resolve, falls through to the fixed
        // fallback text.
        if (gvCode != null) {
            final BusinessTransactionCode businessTransaction = BusinessTransactionCode
                    .findBusinessTransactionForCode(gvCode);
            if (businessTransaction != null) {
                return businessTransaction.getBusinessTransaction();
            }
        }
        return NativeBridge.lookup(13989);
    }

    @Override
    public String getFremderBeteiligterBLZ() {
        return payeePayerBankCode;
    }

    @Override
    public String getFremderBeteiligterKontonummer() {
        return payeePayerAcctNo;
    }

    @Override
    public String getFremderBeteiligterName() {
        return payeePayerName;
    }

    /**
     * A booking at epoch millisecond 1000 yields -1000 and a later one a smaller number, so
     * ascending order puts newest first; undated entries yield -Long.MAX_VALUE, below every
     * positive booking time.
     */
    @Override
    public Long getLaufendeNummer() {
        // negated booking time, entries without a date use Long.MAX_VALUE
        return (getBuchungsdatumDate() != null ? getBuchungsdatumDate().getTime() : Long.MAX_VALUE) * -1L;
    }

    @Override
    public Date getValutaDate() {
        // Same lazy parse and cache as the booking date, applied to the value date.
        if (valueDateAsDate == null && valueDate != null) {
            try {
                valueDateAsDate = FormatUtils.parseIsoDate(valueDate);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.lookup(13990),
                        NativeBridge.lookup(13991), e);
                valueDate = null;
            }
        }
        return valueDateAsDate;
    }

    @Override
    public String[] getVerwendungszwecke() {
        // Always a one-element array: the payment purpose if set, else the entry text, and null if
        // both are null.
        return new String[] { (paymtPurpose != null ? paymtPurpose : entryText) };
    }
}
