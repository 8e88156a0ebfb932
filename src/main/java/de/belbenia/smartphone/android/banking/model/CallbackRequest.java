/*
 * Collects the fields of a callback request, prefilled with the current session user's name and
 * customer number. Times and the desired date are set as Date values; each of those setters also
 * stores a formatted string in the matching field, which the string getters return. The Date
 * copies are marked transient, while the strings are plain fields.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.FormatUtils;
import app.session.SessionManager;
import java.util.Date;

public class CallbackRequest
{
    private String adresse;
    private String bemerkung;
    private String benachrichtigungsArt;
    private String kontaktPerson;
    private String kundenNummer;
    private String state;
    private String uhrzeitBis;
    private String uhrzeitVon;
    private String wunschTermin;
    private transient Date uhrzeitBisAsDate;
    private transient Date uhrzeitVonAsDate;
    private transient Date wunschTerminAsDate;

    /**
     * Requires a session with a current user; name and customer number are copied once here and
     * not refreshed later.
     */
    public CallbackRequest()
    {
        UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();
        kontaktPerson = currentUser.getName();
        kundenNummer = currentUser.getKundennummer();
    }

    public String getAdresse()
    {
        return adresse;
    }

    public String getBemerkung()
    {
        return bemerkung;
    }

    public String getBenachrichtigungsArt()
    {
        return benachrichtigungsArt;
    }

    public String getKontaktPerson()
    {
        return kontaktPerson;
    }

    public String getKundenNummer()
    {
        return kundenNummer;
    }

    public String getState()
    {
        return state;
    }

    public String getUhrzeitBis()
    {
        return uhrzeitBis;
    }

    public Date getUhrzeitBisAsDate()
    {
        return uhrzeitBisAsDate;
    }

    public String getUhrzeitVon()
    {
        return uhrzeitVon;
    }

    public Date getUhrzeitVonAsDate()
    {
        return uhrzeitVonAsDate;
    }

    public String getWunschTermin()
    {
        return wunschTermin;
    }

    public Date getWunschTerminAsDate()
    {
        return wunschTerminAsDate;
    }

    public void setBenachrichtigungsArt(final String pBenachrichtigungsArt)
    {
        benachrichtigungsArt = pBenachrichtigungsArt;
    }

    public void setState(final String pState)
    {
        state = pState;
    }

    /**
     * Sets the Date and its string form together so both stay in step; the string comes from
     * FormatUtils.formatMonthYear.
     */
    public void setUhrzeitBisAsDate(final Date pUhrzeitBisAsDate)
    {
        uhrzeitBisAsDate = pUhrzeitBisAsDate;
        uhrzeitBis = FormatUtils.formatMonthYear(pUhrzeitBisAsDate);
    }

    /**
     * Same pairing as the end time, also formatted with formatMonthYear.
     */
    public void setUhrzeitVonAsDate(final Date pUhrzeitVonAsDate)
    {
        uhrzeitVonAsDate = pUhrzeitVonAsDate;
        uhrzeitVon = FormatUtils.formatMonthYear(pUhrzeitVonAsDate);
    }

    /**
     * The desired date is formatted with FormatUtils.formatLocalDate instead.
     */
    public void setWunschTerminAsDate(final Date pWunschTerminAsDate)
    {
        wunschTerminAsDate = pWunschTerminAsDate;
        wunschTermin = FormatUtils.formatLocalDate(pWunschTerminAsDate);
    }

}
