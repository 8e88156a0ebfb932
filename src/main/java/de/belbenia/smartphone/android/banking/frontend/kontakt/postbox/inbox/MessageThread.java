/*
 * The constructor builds everything once from the server's message list. Each message becomes a
 * MessageDetail carrying the same replied flag, and the attachments of all messages are gathered
 * into one flat list in message order. The getters return these lists directly.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzDateiAnhang;
import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The full content of one correspondence: its messages, first one first, and the attachments of
 * all of them.
 */
public class MessageThread implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<MessageDetail> messages = new ArrayList<MessageDetail>();
    private final List<Attachment> attachments = new ArrayList<Attachment>();
    private final boolean answerAllowed;

    /**
     * replied marks a thread opened from the customer's outgoing messages.
     */
    public MessageThread(List<PostfachKorrespondenzNachricht> korrespondenz, boolean replied) {
        boolean allowed = false;
        // A null list gives an empty thread in which answering is not allowed.
        if (korrespondenz != null) {
            for (PostfachKorrespondenzNachricht nachricht : korrespondenz) {
                messages.add(new MessageDetail(nachricht, replied));
                if (nachricht.getAnhaenge() != null) {
                    for (PostfachKorrespondenzDateiAnhang anhang : nachricht.getAnhaenge()) {
                        attachments.add(new Attachment(anhang));
                    }
                }
            }
            if (!korrespondenz.isEmpty()) {
                // Only the first message decides. If it forbids answers and a later one allows
                // them, answerAllowed stays false.
                allowed = korrespondenz.get(0).isAntwortErlaubt();
            }
        }
        this.answerAllowed = allowed;
    }

    public List<MessageDetail> getMessages() {
        return messages;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public boolean isAnswerAllowed() {
        return answerAllowed;
    }
}
