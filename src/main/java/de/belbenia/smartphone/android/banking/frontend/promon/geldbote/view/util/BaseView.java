package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.content.Context;

/**
 * What every Geldbote presenter needs from its screen: a context, a loading indicator, errors and
 * the session timeout.
 */
public interface BaseView {
    Context getContext();

    void showLoading(int loadResId);

    void hideLoading();

    void showError(String error);

    void showSessionTimeout();
}
