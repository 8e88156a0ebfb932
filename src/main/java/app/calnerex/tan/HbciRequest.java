/*
 * Carries one job through PIN entry, an optional login and sending, and blocks the calling thread
 * until a reply is accepted or the request fails. createBody checks the connection, asks for a PIN
 * through a dialog when none is stored, and logs in first when needed. It then hands itself to the
 * context's TanBridge and waits on its own monitor. Replies come back through handleResult, which
 * counts them and lets the job decide whether the wait ends. Cancelling and login failures end the
 * wait through setError. serialize builds the JSON for the bank once and caches it.
 */
package app.calnerex.tan;

import app.banking.account.BankParams;
import app.banking.account.ScheduledOrder;
import app.http.caller.ServiceCallback;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.main.BankingApplication;
import app.net.ConnectionOpener;
import app.tan.handlers.TanHandler;
import app.tan.sync.OrderRequest;
import de.belbenia.smartphone.android.banking.frontend.common.PINCheckDialog;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;
import com.google.gson.Gson;
import order.service.OrderServiceFactory;

import java.io.Serializable;
import java.net.ConnectException;

public class HbciRequest<Q extends OrderRequest, I, U> extends Request<Q, U> implements HbciCallback {
    private ScreenDelegate<? extends Serializable, ?> activity;
    private final HbciContext<I> callback;
    /**
     * Set only by handleResult when the job accepts a reply; once it is non-null, the wait in
     * createBody ends.
     */
    private Request.Body body;
    /**
     * Set through setError by cancel and by the login callback; once it is non-null, createBody
     * throws it.
     */
    private ServiceException error;
    /**
     * Number of replies handled so far. Jobs compare it with the payload's contract count to
     * decide whether the request is finished.
     */
    private int functionCount;
    private final HbciJobHandler<Q, I, U> job;
    /**
     * Cached result of serialize; taskId holds the JSON of the payload's order data.
     */
    private String requestJson;
    private String taskId;

    public HbciRequest(ScreenDelegate<? extends Serializable, ?> activity, HbciJobHandler<Q, I, U> job, Q argument, U data, HbciContext<I> callback) {
        super(null, argument, data);
        this.job = job;
        this.callback = callback;
        this.activity = activity;
    }

    public HbciContext<I> getCallback() {
        return this.callback;
    }

    public int getFunctionCount() {
        return this.functionCount;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getName() {
        return this.job.getJobCode();
    }

    @Override
    public void onRequest(ActivityHbciTask<?, ?, ?, ?> task) {
        this.callback.onRequest(task);
    }

    public boolean handleResult(String resultText) {
        // Counted before the job sees the reply, so the job sees 1 for the first reply.
        this.functionCount++;
        if (this.job.runRequest(this, resultText)) {
            // Only an accepted reply sets body; a rejected reply returns false and createBody
            // keeps waiting.
            this.body = new Request.Body(resultText);
            synchronized (this) {
                notifyAll();
            }
            return true;
        }
        return false;
    }

    @Override
    public Request.Body createBody() throws ServiceException {
        // Fails at once with code -3000, wrapping a ConnectException, when the context reports no
        // connection. No PIN dialog is shown in that case.
        if (!ConnectionOpener.isConnected(this.callback.getContext())) {
            throw new ServiceException(-3000, new ConnectException());
        }
        final BankAccess zugang = getPayload().getZugang();
        if (zugang.getUsedPIN() == null) {
            // Ask for the PIN on the UI thread; the waiting loop below blocks until a result or an error arrives
            this.activity.getHostActivity().runOnUiThread(() -> new PINCheckDialog(this.activity.getHostActivity(), zugang.getBankName(), zugang.getUserID(), (pin, save) -> {
                // A missing or empty PIN cancels the request, which sets error -2000 and ends the
                // wait below.
                if (pin == null || pin.isEmpty()) {
                    cancel();
                    return;
                }
                // The host activity is passed only when the user chose to save the PIN; otherwise
                // null is passed.
                zugang.setTransientPIN(pin, save ? this.activity.getHostActivity() : null);
                prepareAccess(zugang);
            }).show());
        } else {
            prepareAccess(zugang);
        }
        // Loops because wait can return before body or error is set. The check holds the lock, so
        // a result that arrives before wait is seen and its notifyAll is not missed.
        synchronized (this) {
            while (this.body == null && this.error == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // When both an error and a body are set, the error is thrown.
        ServiceException failure = this.error;
        if (failure != null) {
            throw failure;
        }
        return this.body;
    }

    @Override
    public void cancel() {
        // Besides cancelling the base request, this wakes the waiting thread with error -2000.
        super.cancel();
        setError(new ServiceException(-2000));
    }

    private void setError(ServiceException error) {
        this.error = error;
        synchronized (this) {
            notifyAll();
        }
    }

    public String serialize(Gson parser) {
        // Built only once; later calls return the cached JSON even if the payload changes.
        if (this.requestJson == null) {
            Q payload = getPayload();
            ScheduledOrder data = payload.getSingleOrderData();
            // A single order takes precedence over the order array; either one is stored as JSON
            // in taskId.
            if (data != null) {
                this.taskId = parser.toJson(data);
            } else {
                ScheduledOrder[] data2 = payload.getOrderData();
                if (data2 != null) {
                    if (data2.length == 0) {
                        // An empty order array returns null without caching anything, so every
                        // later call checks the payload again.
                        return null;
                    }
                    this.taskId = parser.toJson(data2);
                }
            }
            BankAccess zugang = payload.getZugang();
            BankParams params = new BankParams(zugang);
            // Only jobs that need a synced account send the mTAN fallback's function code, and
            // only when no TAN method is selected and a fallback exists.
            if (this.job.requiresSyncedAccount() && zugang.getSelectedTANVerfahren() == null && zugang.getmTANFallback() != null) {
                params.setTanFunctionCode(zugang.getmTANFallback().getTanFunctionCode());
            }
            this.requestJson = parser.toJson(params);
        }
        return this.requestJson;
    }

    private void prepareAccess(BankAccess zugang) {
        // Logs in first only when the access is not synced and the job needs a PIN; otherwise the
        // request is sent right away.
        if (!zugang.isHbciSynced() && this.job.requiresPin()) {
            // The access is not synchronized yet: log in first and send this request afterwards
            HbciJob<OrderRequest, ResponseStatusHolder, Void, Void> job = OrderServiceFactory.getInstance().loginRequest(this.activity);
            HbciContext<Void> ctx = new TanHandler<>(this.activity.getHostActivity().getPresenter(), BankingApplication.getNavigator(), false, zugang);
            HbciRequest<OrderRequest, Void, Void> request = job.createRequest(this.activity, new OrderRequest(zugang), null, ctx);
            ScreenDelegate<? extends Serializable, ?> screenDelegate = this.activity;
            // The login task shows messages on success and on failure, and uses the add-access
            // string as its text.
            ActivityHbciTask<OrderRequest, ResponseStatusHolder, Void, Void> task = new ActivityHbciTask<>(screenDelegate, job, null, ctx, screenDelegate.getString(R.string.import_add_zugang), true, true);
            task.setInput(new OrderRequest(zugang));
            request.onRequest(task);
            // The login runs asynchronously. Callback then sends this request, or ends the waiting
            // createBody with an error.
            job.executeAsync(request, new Callback());
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        // The context supplies the bridge. createBody keeps waiting until handleResult accepts a
        // reply or an error is set.
        this.callback.getTanBridge(this).callHBCIService(this);
    }

    private class Callback implements ServiceCallback<OrderRequest, ResponseStatusHolder, Void> {
        private Callback() {
        }

        @Override
        public boolean onSuccess(Request<OrderRequest, Void> request, ResponseStatusHolder body) {
            // A login reply that is not successful ends this request with a
            // ResponseStatusException that carries the reply.
            if (body.isSuccessful()) {
                HbciRequest.this.sendRequest();
                return true;
            }
            HbciRequest.this.setError(new ResponseStatusException(body));
            return false;
        }

        @Override
        public void onFailure(Request<OrderRequest, Void> request, ServiceException e) {
            HbciRequest.this.setError(e);
        }

        @Override
        public void onCancelled(Request<OrderRequest, Void> request) {
            // A cancelled login cancels this request too, which ends its wait with error -2000.
            HbciRequest.this.cancel();
        }
    }
}
