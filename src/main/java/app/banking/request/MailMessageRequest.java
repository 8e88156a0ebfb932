/*
 * Pairs a PostfachKorrespondenzNachricht with a tanVerfahren string. Unlike most request holders
 * here, both values can be replaced after construction through setters.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

public class MailMessageRequest {
    
    private PostfachKorrespondenzNachricht nachricht;
    private String tanVerfahren;

    public MailMessageRequest(PostfachKorrespondenzNachricht nachricht, String tanVerfahren) {
        this.nachricht = nachricht;
        this.tanVerfahren = tanVerfahren;
    }

    public PostfachKorrespondenzNachricht getNachricht() {
        return nachricht;
    }

    public String getTanVerfahren() {
        return tanVerfahren;
    }

    /**
     * MailMessageReplyRequest inherits these setters, so a reply's message can also be swapped
     * after it is created.
     */
    public void setNachricht(PostfachKorrespondenzNachricht nachricht) {
        this.nachricht = nachricht;
    }

    public void setTanVerfahren(String tanVerfahren) {
        this.tanVerfahren = tanVerfahren;
    }

}
