/*
 * View contract for the TAN transfer: onStart before sending, and onSuccess after the store is
 * updated.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface TanCallback extends BaseView {
    public void onStart();
    public void onSuccess();
}
