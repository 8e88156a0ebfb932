/*
 * Refreshes the session's bank data with a blocking issuer request, and looks up depot stock
 * detail for one id with an enqueued Retrofit call. refresh stores a successful PersonListHolder
 * in SessionManager before reporting success, so callers can read the new data from there inside
 * onSuccess. The two paths use different transports. refresh uses a Caller from ServiceProvider
 * run through TaskExecutor, and fetchDetail uses a DepotService built once in the constructor from
 * the session.
 */
package app.galdalio;

import app.banking.order.PersonListHolder;
import app.brokerage.session.BrokerageSession;
import app.depot.service.ServiceFactory;
import app.depot.service.depot.DepotRequest;
import app.depot.service.response.DepotStockResponse;
import app.dialog.task.TaskExecutor;
import app.http.caller.ServiceCallback;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;

import retrofit2.Call;

/**
 * Combines a TaskExecutor-based refresh with an asynchronous detail lookup through
 * ServiceFactory.DepotService.
 */
public class ProductEnumClient {

    /**
     * Read by refresh to get the base URL for each new issuer Caller.
     */
    private final BrokerageSession session;
    private final ServiceFactory.DepotService api;

    private ProductEnumClient(BrokerageSession session) {
        this.session = session;
        this.api = ServiceFactory.create(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    public static ProductEnumClient create(BrokerageSession session) {
        return new ProductEnumClient(session);
    }

    public void refresh(final RefreshCallback callback) {
        // A new Caller is created on every refresh rather than kept in a field.
        Caller caller = ServiceProvider.getInstance().createIssuerRequest(this.session.getBaseUrl());

        TaskExecutor.TaskRequest<Void, PersonListHolder, Void> request = new TaskExecutor.TaskRequest<Void, PersonListHolder, Void>(caller, null, true, true);

        try {
            // Uses executeBlocking rather than an enqueued call, so this path runs synchronously
            // through TaskExecutor.
            TaskExecutor.executeBlocking(null, request, new ServiceCallback<Void, PersonListHolder, Void>() {

                @Override
                public boolean onSuccess(Request<Void, Void> request, PersonListHolder t) {
                    if (t.isSuccessful()) {
                        // Bank data is replaced before onSuccess so the callback sees the new
                        // state; an unsuccessful holder leaves the old data in place.
                        SessionManager.getInstance().setBankData(t);
                        callback.onSuccess();
                    } else {
                        // An unsuccessful response gives the same onFailure as a transport error,
                        // with no message attached.
                        callback.onFailure();
                    }
                    return true;
                }

                @Override
                public void onFailure(Request<Void, Void> request, ServiceException ex) {
                    // A transport failure gives the same bare onFailure as an unsuccessful holder,
                    // so callers cannot tell the two apart.
                    callback.onFailure();
                }

                @Override
                public void onCancelled(Request<Void, Void> request) {
                }
            });
        } catch (ServiceException e) {
        }
    }

    /**
     * The id is sent wrapped in a DepotRequest. The result arrives later through the callback.
     */
    public void fetchDetail(String auftragsrechnerId, final DetailCallback callback) {
        DepotRequest request = new DepotRequest(auftragsrechnerId);
        Call<DepotStockResponse> call = this.api.getDepotStock(request);
        call.enqueue(new ApiCallback<>(new ResponseHandler<DepotStockResponse>() {
            @Override
            public void onSuccess(Call<DepotStockResponse> call, DepotStockResponse detail) {
                callback.onSuccess(detail);
            }

            @Override
            public void onError(Call<DepotStockResponse> call, ApiError error) {
                // As in the other clients, only the first raw message text of the error data
                // reaches the caller.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public interface DetailCallback {
        void onSuccess(DepotStockResponse response);
        void onError(String message);
    }

    public interface RefreshCallback {
        void onSuccess();
        void onFailure();
    }
}
