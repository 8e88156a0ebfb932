/*
 * Response to a mailbox query holding one list of correspondence messages. getKorrespondenz hands
 * out that list itself, so changes callers make show up here, and the list may be null.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;
import app.task.request.BaseResponse;

import java.util.List;

/**
 * Ergebnis der Abfrage des Postfachs
 */
public class CorrespondenceHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<PostfachKorrespondenzNachricht> korrespondenz;

    public List<PostfachKorrespondenzNachricht> getKorrespondenz() {
        return korrespondenz;
    }
}
