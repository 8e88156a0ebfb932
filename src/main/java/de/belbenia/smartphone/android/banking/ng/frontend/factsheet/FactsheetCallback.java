/*
 * Receives the outcome of a factsheet order request: onOrderStatus gets an intermediate status
 * with the request that caused it, and onOrderResult gets the final response.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import app.depot.request.FactsheetRequest;
import app.response.FactsheetResponse;

public interface FactsheetCallback {

    public void onOrderStatus(FactsheetRequest request, FactsheetResponse status, boolean processing);

    public void onOrderResult(FactsheetResponse status, boolean successful);
}
