/*
 * View contract for confirmation: onPrepare before the request, and onDone when the service
 * reports completion.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface ConfirmCallback extends BaseView {
    public void onDone();
    public void onPrepare();
}
