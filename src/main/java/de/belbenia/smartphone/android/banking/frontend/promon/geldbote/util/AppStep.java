/*
 * Steps that serve as the Marker type for ActionRequest and RequestFactory.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.http.caller.Marker;

public enum AppStep implements Marker {

    LADE_ACCOUNTDATEN("Lade Accountdaten"),
    CHECK_APPSTATE("Prüfe Appstatus");

    AppStep(String msg) {

    }
}
