/*
 * Lets code that expects an ActionView drive a ViewContract screen: the wrapper holds one view and
 * answers each ActionView call with a call on it, passing getContext and showError through
 * unchanged.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;

/**
 * Adapts a {@link ViewContract} to an {@link ActionView}.
 */
public class ActionViewWrapper implements ActionView {
    private final ViewContract view;

    public ActionViewWrapper(ViewContract view) {
        this.view = view;
    }

    @Override
    public void showLoading() {
        view.onSessionTimeout();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void showError(String errorText) {
        view.showError(errorText);
    }
}
