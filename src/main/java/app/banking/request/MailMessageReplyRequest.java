/*
 * Adds no fields or behaviour to MailMessageRequest; it only passes both constructor arguments to
 * the parent.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

public class MailMessageReplyRequest extends MailMessageRequest {

    public MailMessageReplyRequest(PostfachKorrespondenzNachricht nachricht, String tanVerfahren) {
        super(nachricht, tanVerfahren);
    }

}
