package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.content.Context;

/**
 * Base of the Geldbote presenters. It keeps the screen and hands on the ActionView callbacks of
 * the request layer: the context, errors, and showLoading, which follows a session end.
 */
public class BasePresenter {

    private final BaseView view;

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public void showError(String error) {
        view.showError(error);
    }

    public void showLoading() {
        view.showSessionTimeout();
    }
}
