package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import app.log.FormatUtils;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

import java.util.Date;

/**
 * One entry of a customer's correspondence list. The thread is filled in once the message has
 * been loaded (PostboxManager.addCorrespondence).
 */
public class PostboxMessage extends MessageDetail {

    private static final long serialVersionUID = 1L;

    private MessageThread thread;

    public PostboxMessage(PostfachKorrespondenzNachricht nachricht, boolean replied) {
        super(nachricht, replied);
    }

    public String getDocId() {
        return getNachricht().getDocId();
    }

    public boolean isRead() {
        return getNachricht().getGelesenDatum() != null;
    }

    /**
     * Marks the entry read now. Returns false when it was read already.
     */
    public boolean markRead() {
        if (isRead()) {
            return false;
        }
        getNachricht().setGelesenDatum(FormatUtils.formatIsoDate(new Date()));
        return true;
    }

    public MessageThread getThread() {
        return thread;
    }

    public void setThread(MessageThread thread) {
        this.thread = thread;
    }
}
