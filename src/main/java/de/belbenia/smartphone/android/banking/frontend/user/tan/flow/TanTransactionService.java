/*
 * Builds and queues the server request that runs a banking order with a chosen TAN procedure, and
 * prepares what the user sees afterwards. startTransaction gets a task from createTransactionTask
 * and enqueues it on the given screen delegate, and nextStep then receives the OrderResponse. The
 * request carries session id, PIN, order type and the procedure code, and is sent to the session
 * manager's base URL. formatSuccessMessage turns a response into display text, and createRedirect
 * picks the follow-up screen action depending on whether the database exists. The session manager
 * and hint formatter are shared by every call on one instance.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan.flow;

import android.app.Activity;
import android.content.Context;

import app.banking.order.OrderResponse;
import app.banking.request.ReservationTanRequest;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.HttpClient;
import app.http.caller.HttpRequest;
import app.log.AppLogFacade;
import app.log.CategorizedTexts;
import app.main.BankingApplication;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanProcedure;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

public class TanTransactionService {

    /**
     * Tag passed to AppLogFacade.logVerbose.
     */
    private static final String TAG = "b";
    /**
     * Supplies the base URL for the order request and the database check in createRedirect.
     */
    private final SessionManager bankConfig;
    /**
     * Holds state between groupByCategory and joinedDefaultText, so those two calls in
     * formatSuccessMessage must stay in that order.
     */
    private final CategorizedTexts hintFormatter;

    /**
     * Uses the SessionManager singleton and a fresh CategorizedTexts. The second constructor takes
     * both from the caller.
     */
    public TanTransactionService() {
        this(SessionManager.getInstance(), new CategorizedTexts());
    }

    public TanTransactionService(SessionManager bankConfig, CategorizedTexts hintFormatter) {
        this.bankConfig = bankConfig;
        this.hintFormatter = hintFormatter;
    }

    /**
     * The delegate's context supplies the progress text. The task is logged with the procedure and
     * the delegate's class name before enqueueRequest hands it to the delegate.
     */
    public void startTransaction(String orderType, TanProcedure procedure, String sessionId, String sessionPin, ScreenDelegate activity, BankingTask<ReservationTanRequest, OrderResponse, Void> nextStep) {
        TaskExecutor.TaskRequest<ReservationTanRequest, OrderResponse, Void> taskRequest = createTransactionTask(orderType, procedure, sessionId, sessionPin, nextStep, activity.getContext());
        AppLogFacade.logVerbose(TAG, app.strings.NativeBridge.a(8826) + procedure + app.strings.NativeBridge.a(8829) + activity.getClass().getName());
        activity.enqueueRequest(taskRequest);
    }

    public void startNoTanTransaction(String sessionId, String sessionPin, ScreenDelegate activity, BankingTask<ReservationTanRequest, OrderResponse, Void> nextStep) {
        // Passes a null order type together with the NOTAN procedure.
        startTransaction(null, TanProcedure.NOTAN, sessionId, sessionPin, activity, nextStep);
    }

    public TaskExecutor.TaskRequest<ReservationTanRequest, OrderResponse, Void> createTransactionTask(String orderType, TanProcedure procedure, String sessionId, String sessionPin, BankingTask<ReservationTanRequest, OrderResponse, Void> nextStep, Context context) {
        // This static HttpClient from ProviderSettings goes to caller.createRequest along with the
        // request body, and the third argument there is null.
        HttpClient service = ProviderSettings.retryPolicy;
        ReservationTanRequest request = buildTransactionRequest(orderType, procedure, sessionId, sessionPin);
        Caller caller = ServiceProvider.getInstance().createOrderQueryRequest(this.bankConfig.getBaseUrl());
        HttpRequest httpRequest = caller.createRequest(service, request, null);
        // The task pairs the caller with nextStep and carries the progress_execute_transaction
        // text. The prepared HTTP request is attached on the next line.
        TaskExecutor.TaskRequest<ReservationTanRequest, OrderResponse, Void> taskRequest = new TaskExecutor.TaskRequest<ReservationTanRequest, OrderResponse, Void>(caller, nextStep, context.getString(R.string.progress_execute_transaction), true, true);
        taskRequest.setRequest(httpRequest);
        // Marks the task as not cancelable before it is returned.
        taskRequest.disableCancelable();
        return taskRequest;
    }

    private ReservationTanRequest buildTransactionRequest(String orderType, TanProcedure procedure, String sessionId, String sessionPin) {
        // The procedure contributes only its code. orderType may be null, as in
        // startNoTanTransaction.
        return new ReservationTanRequest(sessionId, sessionPin, orderType, procedure.getCode());
    }

    /**
     * Example: with no order number and no hints, text comes back unchanged. With both present,
     * the placeholder is swapped first and the result is then wrapped together with the hints. A
     * non-null order number requires a non-null text.
     */
    public String formatSuccessMessage(OrderResponse response, String text, Context context) {
        this.hintFormatter.groupByCategory(response.getMessages());
        String formattedHints = this.hintFormatter.joinedDefaultText();
        // Despite the variable name, this is the order number from the response.
        String accountNumber = response.getOrdernummer();
        if(accountNumber != null) {
            // String.replace swaps every occurrence of the placeholder, not only the first.
            text = text.replace(app.strings.NativeBridge.a(8825), accountNumber);
        }
        if(formattedHints != null) {
            // The resource string receives the already substituted text and the joined hints as
            // its two format arguments.
            text = context.getString(R.string.success_message_with_hints_and_info, new Object[]{text, formattedHints});
        }

        return text;
    }

    /**
     * Returns an ActivityRedirect to activityClass when the session manager reports an existing
     * database, otherwise the application's lock router.
     */
    public ScreenActions createRedirect(Class<? extends Activity> activityClass) {
        if (bankConfig.isDatabaseExists()) {
            return new ActivityRedirect(activityClass);
        }

        return BankingApplication.getLockRouter();
    }
}
