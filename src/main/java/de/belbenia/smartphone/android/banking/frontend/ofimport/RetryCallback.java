/*
 * Handles the button chosen in the retry dialog after a failed bank lookup. Retry repeats
 * importAccount for the same account; otherwise it either advances or ends the import, depending
 * on hasMore as computed when the dialog opened.
 */
package de.belbenia.smartphone.android.banking.frontend.ofimport;

import android.content.DialogInterface;

import app.dialog.messages.ResultCode;
import app.verify.ValueConsumer;

public class RetryCallback implements ValueConsumer<Integer> {
    @Override
    public void accept(Integer result) {
        if (result.intValue() == DialogInterface.BUTTON_POSITIVE) {
            // retry the lookup for the same account
            ImportPresenter.retryImport(bankDataCallback.presenter, bankDataCallback.account);
        } else if (hasMore) {
            ImportPresenter.advanceAccount(bankDataCallback.presenter);
        } else {
            // With nothing left to import, the import ends with RESULT_OK, just as processNext
            // does at the end of the list.
            ImportPresenter.getView(bankDataCallback.presenter).showLogonResult(ResultCode.RESULT_OK, ImportPresenter.getUserId(bankDataCallback.presenter));
        }
    }

    public final BankDataCallback bankDataCallback;
    public final boolean hasMore;

    public RetryCallback(BankDataCallback bankDataCallback, boolean hasMore) {
        this.bankDataCallback = bankDataCallback;
        this.hasMore = hasMore;
    }
}
