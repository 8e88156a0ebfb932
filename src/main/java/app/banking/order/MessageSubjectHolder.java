/*
 * Response holding the list of mailbox subject rules. It has a setter, so the list can be replaced
 * after it is received, and both accessors pass the list itself.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzAusloeserRegel;
import app.task.request.BaseResponse;

import java.util.List;

/**
 * Ergebnis der Abfrage des Postfachs
 */
public class MessageSubjectHolder extends BaseResponse {

    private static final long serialVersionUID = 2180853349137246782L;

    private List<PostfachKorrespondenzAusloeserRegel> betreffs;

    public List<PostfachKorrespondenzAusloeserRegel> getBetreffs() {
        return betreffs;
    }

    public void setBetreffs(List<PostfachKorrespondenzAusloeserRegel> betreffs) {
        this.betreffs = betreffs;
    }
}
