/*
 * Response to a mailbox query that keeps outgoing (Ausgang) and incoming (Eingang) correspondence
 * in two separate lists, each returned as the list itself. It fixes an explicit serialVersionUID,
 * so serialized instances stay compatible only while that number is unchanged.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;
import app.task.request.BaseResponse;

import java.util.List;

/**
 * Ergebnis der Abfrage des Postfachs
 */
public class CorrespondenceMailbox extends BaseResponse {

    private static final long serialVersionUID = -3820390680613534478L;

    private List<PostfachKorrespondenzNachricht> korrespondenzAusgang;
    private List<PostfachKorrespondenzNachricht> korrespondenzEingang;

    public List<PostfachKorrespondenzNachricht> getKorrespondenzAusgang() {
        return korrespondenzAusgang;
    }
    public List<PostfachKorrespondenzNachricht> getKorrespondenzEingang() {
        return korrespondenzEingang;
    }
}
