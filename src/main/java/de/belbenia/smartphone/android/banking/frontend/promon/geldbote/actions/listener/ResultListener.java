/*
 * Callback interface with start, string-result and finish notifications.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.listener;

public interface ResultListener {

    void onStarted();

    void notifyResult(String result);

    void onFinished();
}
