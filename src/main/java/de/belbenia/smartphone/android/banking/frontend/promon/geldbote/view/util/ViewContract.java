/*
 * The screen calls that GeldboteBaseView implements and ActionViewWrapper forwards to: errors,
 * progress, context and session timeout.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.content.Context;

/**
 * A common contract that views implement
 */
public interface ViewContract {
    void showError(String message);

    Context getContext();

    void showProgress(int style);

    void hideProgress();

    void onSessionTimeout();
}
