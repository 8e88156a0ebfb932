/*
 * Carries one notification with its texts, link, product and display data, plus a numeric status.
 * Only the status changes after creation: isUnread compares it with STATE_READ and setReadFlag
 * sets it to that value.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigInteger;

public class Notification implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Status codes below this value count as unread; this value marks a read notification.
     */
    private static final Integer STATE_READ = 3;

    private String bezeichnung;

    private String anzeigeEnde;

    private String anlassId;

    private String timeStamp;

    private String benachrichtigungVorlagenId;

    private String schlagZeile;

    private String text;

    private String linkText;

    private String linkUrl;

    private String produktNummer;

    private String produktText;

    private String benachrichtigungsId;

    /**
     * Boxed, so it is null until filled; isUnread calls intValue on it and needs it set.
     */
    private Integer benachrichtigungsStatus;

    private BigInteger maxTextLaenge;

    private Integer anzeigeDauer;

    private boolean rueckAntwort;

    private boolean webCenterRelevant;

    public Notification()
    {

    }

    public String getAnlassId()
    {
        return anlassId;
    }

    public Integer getAnzeigeDauer()
    {
        return anzeigeDauer;
    }

    public String getAnzeigeEnde()
    {
        return anzeigeEnde;
    }

    public String getBenachrichtigungVorlagenId()
    {
        return benachrichtigungVorlagenId;
    }

    public String getBenachrichtigungsId()
    {
        return benachrichtigungsId;
    }

    public Integer getBenachrichtigungsStatus()
    {
        return benachrichtigungsStatus;
    }

    public String getBezeichnung()
    {
        return bezeichnung;
    }

    public String getLinkText()
    {
        return linkText;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public BigInteger getMaxTextLaenge()
    {
        return maxTextLaenge;
    }

    public String getProduktNummer()
    {
        return produktNummer;
    }

    public String getProduktText()
    {
        return produktText;
    }

    public String getSchlagZeile()
    {
        return schlagZeile;
    }

    public String getText()
    {
        return text;
    }

    public String getTimeStamp()
    {
        return timeStamp;
    }

    public boolean isRueckAntwort()
    {
        return rueckAntwort;
    }

    public boolean isWebCenterRelevant()
    {
        return webCenterRelevant;
    }

    public boolean isUnread()
    {
        // Example: status 1 or 2 gives true; 3 or higher gives false.
        return benachrichtigungsStatus.intValue() < STATE_READ.intValue();
    }

    public void setReadFlag()
    {
        // Changes only this object; nothing here reports the change elsewhere.
        benachrichtigungsStatus = STATE_READ;
    }
}
