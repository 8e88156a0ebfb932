package de.belbenia.smartphone.android.banking.frontend.banking;

import de.sparda.banking.privat.R;

/**
 * What an order check in the transfer form does with the draft. Each action names the progress
 * text that is shown while a dated transaction is sent.
 */
public enum PaymentAction {
    CREATE(R.string.progress_check_transaction),
    UPDATE(R.string.progress_check_transaction),
    CREATE_STANDING_ORDER(R.string.progress_check_transaction),
    EXECUTE_INSTANTLY(R.string.progress_execute_transaction),
    DELETE(R.string.progress_execute_transaction);

    private final int progressTextRes;

    PaymentAction(int progressTextRes) {
        this.progressTextRes = progressTextRes;
    }

    public int getProgressTextRes() {
        return progressTextRes;
    }
}
