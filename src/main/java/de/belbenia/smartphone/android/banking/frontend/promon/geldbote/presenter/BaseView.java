/*
 * Two outcomes each presenter view handles: cancellation and an error with text.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter;

public interface BaseView {
    public void onCancel();
    public void onError(final String errorText);
}
