/*
 * Response to a login carrying the bank record, the menu structure, the login time and an
 * online-banking version string. The private constructor blocks direct creation. eBankingVersion
 * has no getter, so only the other three values can be read.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.ItemList;
import app.task.request.BaseResponse;

/**
 * Antwort auf die Anmeldung.
 */
public final class OnlineBankingSession extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /*
     * Allgemeine Infos zum Online-Banking
     */
    private String eBankingVersion;

    private OnlineBankingSession() {
    }


    /**
     * The bank information record.
     */
    private BankInfo bank;

    /**
     * The menu structure.
     */
    private ItemList menu;

    private String anmeldeZeitpunkt;

    public String getAnmeldeZeitpunkt() {
        return anmeldeZeitpunkt;
    }

    public BankInfo getBank() {
        return bank;
    }

    public ItemList getMenu() {
        return menu;
    }

}
