package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Summary:
 * Dummy Activity, die sich sofort wieder beendet.
 */
public class NotificationDummyActivty extends Activity {
    /**
     * Beendet die Activity direkt nach dem Erzeugen.
     *
     * @param savedInstanceState gespeicherter Instancestatus
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes right after super.onCreate, so this activity never shows content of its own.
        finish();
    }
}
