/*
 * Extends the message contract with calls that swap a running progress indicator for a message or
 * error, show a titled progress, and expose the hosting Activity.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter;

import android.app.Activity;

public interface ActivityView extends MessageView {
    void replaceDialog(String message, Runnable runAfter);
    void replaceMessage(String message);
    void replaceMessageResource(int message, Runnable runAfter);
    Activity getContext();
    void showTitle(int res);
    void hideAllDialogs();
}
