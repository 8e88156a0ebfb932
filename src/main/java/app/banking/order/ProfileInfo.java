/*
 * Response to a profile login: the bank and user data stored in the profile, the TAN method names
 * and extra TAN method names, the menu, a login ticket, and two capability flags. Every field is
 * read-only except migrationUser, which has a setter so it can be attached after the response is
 * received.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import app.task.request.BaseResponse;

/**
 * Antwort auf die Profilanmeldungsorder.
 */
public final class ProfileInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private ProfileInfo() {
	}

    /**
	 * Bankendaten, die im Profil hinterlegt sind.
	 */
	private BankInfo bank;

	/**
	 * Benutzerdaten, die im Profil hinterlegt sind.
	 */
	private UserAccount person;

	/**
	 * Tan Verfahrungsdaten
	 */
	private String[] tanVerfahren;

    /**
     * Zusätzliche Tan Verfahrungsdaten
     */
    private String[] extraTanVerfahren;

	/**
	 * Menüstruktur.
	 */
	private ItemList menu;

	/**
	 * Ticket der Anmeldung.
	 */
	private String ticket;
	
    public BankInfo getBank() {
    	return bank;
	}
    
    public UserAccount getPerson() {
    	return person;
    }
    
    public String[] getTanVerfahren() {
    	return tanVerfahren;
    }

    public String[] getExtraTanVerfahren() {
        return extraTanVerfahren;
    }
    
    public ItemList getMenu() {
    	return menu;
    }
    
    public String getTicket() {
    	return ticket;
    }
    
    /**
     * This is the only field with a setter; nothing else in the class assigns it.
     */
    private String migrationUser;

    public void setMigrationUser(String migrationUser) {
        this.migrationUser = migrationUser;
    }

    public String getMigrationUser() {
        return migrationUser;
    }

    /**
     * Read through isMobileCodeVerfuegbar, and false unless set from outside, like the other
     * boolean flag.
     */
    private boolean mobileCodeVerfuegbar;
    
    /**
     * Gibt an, ob die Teilnahme an bidirektionaler Kommunikation angeboten wird.
     */
    private boolean bietetAnTeilnahmeAnBidirektionalerKommunikation;

    /**
     * Uses a get prefix rather than is for a boolean, unlike isMobileCodeVerfuegbar.
     */
    public boolean getBietetAnTeilnahmeAnBidirektionalerKommunikation() {
    	return bietetAnTeilnahmeAnBidirektionalerKommunikation;
    }

    public boolean isMobileCodeVerfuegbar() {
        return mobileCodeVerfuegbar;
    }
}
