package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import app.core.mobile.banking.client.market.service.request.FactsheetRequest;
import app.core.mobile.banking.client.market.service.response.FactsheetResponse;

public interface FactsheetCallback {

    public void onOrderStatus(FactsheetRequest request, FactsheetResponse status, boolean processing);

    public void onOrderResult(FactsheetResponse status, boolean successful);
}
