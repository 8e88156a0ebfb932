/*
 * Base class for the presenter handlers: it answers the service's failure callbacks by forwarding
 * them to a BaseView, so subclasses only implement their success callbacks.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.ApiView;

/**
 * Reicht Meldungen des Dienstes an die View weiter.
 */
public abstract class DelegatingCallback implements ApiView {
    private final BaseView delegate;

    public DelegatingCallback(final BaseView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onErrorMessage(final String errorText) {
        this.delegate.onError(errorText);
    }

    /**
     * A failure without text is shown to the view as a cancel, not as an error.
     */
    @Override
    public void onError() {
        this.delegate.onCancel();
    }

}
