package app.banking.order;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import app.task.request.BaseResponse;

/**
 * Eine Seite von Umsätzen; hasNext gibt an, ob weitere Seiten folgen.
 */
public final class TransactionPage extends BaseResponse {

    private TransactionPage() {
    }

    private static final long serialVersionUID = 1L;

    /**
     * Signals whether more pages follow. False means this page is the last one.
     */
    private boolean hasNext;

    private AccountTransaction[] umsaetze;

    public boolean getHasNext() {
        return hasNext;
    }

    /**
     * The array is returned without copying.
     */
    public AccountTransaction[] getUmsaetze() {
        return umsaetze;
    }
}
