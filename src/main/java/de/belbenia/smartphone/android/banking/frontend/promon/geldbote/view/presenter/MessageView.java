/*
 * Declares the basic feedback calls: notices and error dialogs with follow-up callbacks, resource
 * toasts, and hiding the progress indicator.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter;

public interface MessageView {
    void showMessage(String message, Runnable runAfter);
    void showMessageResource(int message, Runnable runAfter);
    void showDialog(String message, Runnable runAfter);
    void showToast(int message);
    void hideDialog();
}
