package app.banking.order;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import app.task.request.BaseResponse;

/**
 * Antwort mit der Personenliste des Benutzers
 */
public final class PersonListHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private PersonListHolder() {
    }

    /**
     * Liste der Personen des Benutzers
     */
    private AccountGroup[] personenListe;

    /**
     * Returns the array itself. Callers share it and must handle null.
     */
    public AccountGroup[] getPersonenListe() {
        return personenListe;
    }

}
