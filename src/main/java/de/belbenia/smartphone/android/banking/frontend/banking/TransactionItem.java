/*
 * Read-only row model built from an AccountTransaction. fromTransaction copies the raw fields and
 * derives category, counterparty name and extra info through PurposeTextResolver, so creating the
 * first item may load the mapping resource. The private constructor leaves fromTransaction as the
 * only way to get an instance, and no setters exist.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionItem {
    private BigDecimal amount;
    private boolean pending;
    private boolean unseen;
    private Date valutaDate;
    private Date bookingDate;
    private String ownName;
    private String counterpartyBankCode;
    private String counterpartyAccount;
    private String counterpartyName;
    private String extraInfo;
    private String category;

    private TransactionItem() {

    }



    /**
     * Builds a new item on every call with no caching. TransactionsAdapter calls it on each row
     * bind, so the resolver's string parsing runs again for every bind.
     */
    public static TransactionItem fromTransaction(final AccountTransaction tx) {
        TransactionItem item = new TransactionItem();
        item.ownName = tx.getResolvedEigenerName();
        item.amount = tx.getBetrag();
        item.pending = tx.isPending();
        item.unseen = tx.isUnseen();
        item.valutaDate = tx.getValutaDate();
        item.bookingDate = tx.getBuchungsdatumDate();
        item.counterpartyBankCode = tx.getFremderBeteiligterBLZ();
        item.counterpartyAccount = tx.getFremderBeteiligterKontonummer();
        // The first category lookup may read the mapping resource.
        item.category = PurposeTextResolver.getCategoryForTransaction(tx);
        item.counterpartyName = PurposeTextResolver.extractCounterpartyName(tx);
        item.extraInfo = PurposeTextResolver.extractDescription(tx);
        return item;
    }

    public Date getBookingDate() {
        return bookingDate;
    }

    public String getCategory() {
        return category;
    }



    public String getOwnName() {
        return ownName;
    }

    public String getCounterpartyBankCode() {
        return counterpartyBankCode;
    }

    public String getCounterpartyAccount() {
        return counterpartyAccount;
    }

    public String getCounterpartyName() {
        return counterpartyName;
    }

    public Date getValutaDate() {
        return valutaDate;
    }

    public String getExtraInfo() {
        return extraInfo;
    }



    public boolean isPending() {
        return pending;
    }

    public boolean isUnseen() {
        return unseen;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
