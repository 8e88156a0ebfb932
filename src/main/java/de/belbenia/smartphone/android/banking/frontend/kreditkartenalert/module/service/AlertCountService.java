/*
 * Asks the credit card API how many alerts there are since a stored timestamp for the card, either
 * blocking or through a listener. Both paths build the request the same way: the timestamp saved
 * in TimestampStore under the card's SMS sender is formatted as a date and sent in the request. In
 * both paths, errors resolve to a count of 0.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service;

import android.content.Context;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.TimestampStore;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.CreditCardApiFactory;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.TransactionsSinceRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.CounterResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKANavigator;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import app.strings.NativeBridge;

public class AlertCountService {
    private KKAConfig card;
    private CreditCardApiFactory.CreditCardApi api;

    public AlertCountService(KKAConfig card) {
        this.card = card;
        api = CreditCardApiFactory.createService(card);
    }

    private Call<CounterResponse> buildRequest(Context context) {
        // With no saved timestamp, getTimestamp yields 0, so the request date becomes the epoch
        // start.
        long timestamp = new TimestampStore(context).getTimestamp(card.getSmsSender());
        String date = FormatUtils.formatDateTime(new Date(timestamp));
        TransactionsSinceRequest data = new TransactionsSinceRequest(date);
        return api.getAlertCounter(data);
    }

    /**
     * Blocks on the network, so it must not run on Android's main thread. Returns 0 for an
     * unsuccessful response or a null body. An IOException is logged and also yields 0.
     */
    public int countNewAlerts(Context context) {
        Call<CounterResponse> call = buildRequest(context);
        int count = 0;
        try {
            // synchronous call
            Response<CounterResponse> response = call.execute();
            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    count = response.body().getAnzahlNeuerAlerts();
                }
            }
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(NativeBridge.lookup(11800), NativeBridge.lookup(11801), e);
        }
        return count;
    }

    /**
     * Returns at once. The listener receives the server's count on success, or 0 on any error.
     */
    public void loadNewAlertCount(Context context, final KKANavigator.ResultListener listener) {
        Call<CounterResponse> call = buildRequest(context);
        call.enqueue(new ApiCallback<CounterResponse>(new ResponseHandler<CounterResponse>() {
            @Override
            public void onSuccess(Call<CounterResponse> call, CounterResponse body) {
                listener.onResult(body.getAnzahlNeuerAlerts());
            }

            @Override
            public void onError(Call<CounterResponse> call, ApiError apiError) {
                listener.onResult(0);
            }
        }));
    }

}
