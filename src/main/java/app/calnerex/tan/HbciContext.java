/*
 * Gives a request the Android context, the TanBridge to send it through, and hooks for results,
 * TAN media choice, TAN challenges and TAN method choice. HbciRequest uses getContext for its
 * connection check.
 */
package app.calnerex.tan;

import android.content.Context;

import app.banking.account.TanMethod;
import app.tan.sync.OrderRequest;
import de.belbenia.smartphone.android.banking.model.TanChallenge;

public interface HbciContext<I> extends HbciCallback {
    Context getContext();

    TanBridge getTanBridge(HbciRequest<? extends OrderRequest, ?, ?> hbciRequest);

    void onResult(I result);

    void selectTanMedium(String[] media);

    void requestTan(TanChallenge tanChallenge);

    void continueWithTanMethods(TanMethod[] methods, StatusCallback callback);
}
