/*
 * Error sink that every service callback extends: onError carries no text, while onErrorMessage
 * carries one.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api;

public interface ApiView {
    void onError();
    void onErrorMessage(String message);
}
