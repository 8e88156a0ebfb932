package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import app.log.FormatUtils;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * One message of a correspondence, as the server sent it. Outgoing messages (the customer's own)
 * count as replied.
 */
public class MessageDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PostfachKorrespondenzNachricht nachricht;
    private final boolean replied;

    public MessageDetail(PostfachKorrespondenzNachricht nachricht, boolean replied) {
        this.nachricht = nachricht;
        this.replied = replied;
    }

    public PostfachKorrespondenzNachricht getNachricht() {
        return nachricht;
    }

    public boolean isReplied() {
        return replied;
    }

    public String getSubject() {
        return nachricht.getBetreff();
    }

    public String getSenderName() {
        return nachricht.getErstellerName();
    }

    public String getRecipientName() {
        return nachricht.getEmpfaengerName();
    }

    public String getReceivedDateText() {
        return nachricht.getErhaltenDatum();
    }

    /**
     * The received date parsed as an ISO date; null when the text is missing or cannot be parsed.
     */
    public Date getReceivedDate() {
        try {
            return FormatUtils.parseIsoDate(nachricht.getErhaltenDatum());
        } catch (ParseException e) {
            return null;
        }
    }

    public String getDeletionDate() {
        return nachricht.getLoeschungDatum();
    }

    public String getBody() {
        return nachricht.getNachricht();
    }

    public String getBodyHtml() {
        return nachricht.getMessageHtml();
    }
}
