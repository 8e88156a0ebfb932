/*
 * Runs service requests in the background while showing progress, either as a spinner in a menu
 * item's action view or in one shared progress dialog. A TaskRequest holds what is needed to build
 * a Request lazily, plus the callback to report to. startTask shows the progress, then a
 * TaskThread executes the request with a wrapping callback. That callback forwards each outcome to
 * the request's own handler, then decides whether progress should end, using the request's show
 * flags or a ProgressCounter shared by several requests. executeBlocking runs the same path and
 * makes the caller wait for a SyncCallback.
 */
package app.dialog.task;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import app.core.LayoutRes;
import ui.actionbar.ProgressDialogHelper;
import app.http.caller.ServiceCallback;
import app.http.caller.Caller;
import app.http.caller.HttpClient;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.http.caller.SyncCallback;
import app.task.request.StatusResult;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TaskExecutor
{
    /**
     * Counts the outcomes of a batch of requests that share one progress display, so progress ends
     * only after the last of them. For example, with expected 3, the first two recordOutcome calls
     * return false and the third returns true.
     */
    public static class ProgressCounter
    {
        /**
         * Number of outcomes to wait for. With 0 the first recordOutcome already makes completed
         * 1, so it never returns true.
         */
        private int expected;

        private int started;

        private int completed;

        public ProgressCounter(int expected)
        {
            this.expected = expected;
        }

        /**
         * Marks that a task has been started
         */
        public void markStarted()
        {
            started++;
        }

        public boolean isComplete()
        {
            return completed == expected;
        }

        public boolean isFinished()
        {
            return completed == expected;
        }

        /**
         * Records a finished task, use same instance for all tasks
         * 
         * @param success
         *            If the task succeeded
         * @return true once all expected tasks have finished
         */
        public synchronized boolean recordOutcome(boolean success)
        {
            // Synchronized so concurrent outcomes from different request threads each get their
            // own count. Both branches compare completed with expected, so the success flag does
            // not change the answer.
            completed++;

            return success ? isFinished() : isComplete();
        }
    }

    /**
     * TaskRequest variant that builds its Request through a Caller bound to a session handle when
     * one is present. Without a handle it builds exactly as TaskRequest does.
     */
    public static class ServiceRequest<Q, S extends StatusResult, U> extends TaskRequest<Q, S, U>
    {
        private final Caller<Q, S, U> caller;

        private HttpClient sessionHandle;

        public ServiceRequest(Caller<Q, S, U> caller)
        {
            super(caller);

            this.caller = caller;
        }

        public ServiceRequest(Caller<Q, S, U> caller, ServiceCallback<Q, S, U> handler)
        {
            super(caller, handler);

            this.caller = caller;
        }

        public ServiceRequest(Caller<Q, S, U> caller, ServiceCallback<Q, S, U> handler, String tag, boolean showOnSuccess, boolean showOnFailure)
        {
            super(caller, handler, tag, showOnSuccess, showOnFailure);

            this.caller = caller;
        }

        public ServiceRequest(Caller<Q, S, U> caller, ServiceCallback<Q, S, U> handler, String tag, MenuItem menuItem)
        {
            super(caller, handler, tag, menuItem);

            this.caller = caller;
        }

        public ServiceRequest(Caller<Q, S, U> caller, String tag, boolean showOnSuccess, boolean showOnFailure)
        {
            super(caller, tag, showOnSuccess, showOnFailure);

            this.caller = caller;
        }

        @Override
        public final Request<Q, U> buildRequest()
        {

            if (sessionHandle == null)
            {
                return super.buildRequest();
            }

            Q input = getInput();
            U extra = getExtra();

            URI uri = getUri();

            // Same precedence as the superclass: uri first, then url, then the operation with or
            // without a namespace.
            if (uri != null)
            {
                return caller.createRequestForUri(sessionHandle, uri, input, extra);
            }

            String url = getUrl();
            if (url != null)
            {
                return caller.createRequestForPath(sessionHandle, url, input, extra);
            }

            String operation = getOperation();
            String namespace = getNamespace();

            // Without a namespace the operation is passed as a path. With one, both namespace and
            // operation go to createRequestWithPath.
            return namespace == null ? caller.createRequestForPath(sessionHandle, operation, input, extra) : caller.createRequestWithPath(sessionHandle, namespace, operation, input, extra);
        }
    }

    /**
     * Describes one service call: its target, input, extra data, handler and progress options. It
     * builds its Request once, on first execution, so cancel and later calls act on that same
     * Request.
     */
    public static class TaskRequest<Q, S extends StatusResult, U>
    {
        /**
         * Built lazily by ensureRequest unless set beforehand through setRequest. It stays null
         * until then, so calling cancel before execute only sets the flag.
         */
        private Request<Q, U> request;

        /**
         * When set, getHandler returns it instead of handler. executeBlocking uses it to wait for
         * the outcome.
         */
        private SyncCallback<Q, S, U> future;

        private String operation;

        private String namespace;

        private String url;

        private URI uri;

        private Q input;

        private U extra;

        private ServiceClient<Q, S, U> service;

        private ServiceCallback<Q, S, U> handler;

        private String tag;

        private MenuItem menuItem;

        private boolean showOnSuccess;

        private boolean showOnFailure;

        private boolean cancelled;

        /**
         * When true, startTask gives the progress dialog a cancel listener.
         */
        private boolean cancelable = true;

        /**
         * When set, the should-show methods consult this counter instead of showOnSuccess and
         * showOnFailure.
         */
        private ProgressCounter progressCounter;

        public TaskRequest(ServiceClient<Q, S, U> service)
        {
            this(service, null, null, false, false);
        }

        public TaskRequest(ServiceClient<Q, S, U> service, ServiceCallback<Q, S, U> handler)
        {
            this(service, handler, null, false, false);
        }

        public TaskRequest(ServiceClient<Q, S, U> service, String tag, boolean showOnSuccess, boolean showOnFailure)
        {
            this(service, null, tag, showOnSuccess, showOnFailure);
        }

        public TaskRequest(ServiceClient<Q, S, U> service, ServiceCallback<Q, S, U> handler, String tag, boolean showOnSuccess, boolean showOnFailure)
        {
            this.service = service;
            this.handler = handler;
            this.tag = tag;
            this.showOnSuccess = showOnSuccess;
            this.showOnFailure = showOnFailure;
        }

        /**
         * Menu-item form: progress shows in the item, and both flags are true, so the item is
         * restored after its single outcome.
         */
        public TaskRequest(ServiceClient<Q, S, U> service, ServiceCallback<Q, S, U> handler, String tag, MenuItem menuItem)
        {
            this.service = service;
            this.handler = handler;
            this.tag = tag;
            this.menuItem = menuItem;
            this.showOnSuccess = true;
            this.showOnFailure = true;
        }

        /**
         * Leaves both show flags false. With a non-null counter they are never consulted, but with
         * a null counter progress is never marked as ending.
         */
        public TaskRequest(ServiceClient<Q, S, U> service, ServiceCallback<Q, S, U> handler, String tag, MenuItem menuItem,
                            ProgressCounter progressCounter)
        {
            this.service = service;
            this.handler = handler;
            this.tag = tag;
            this.menuItem = menuItem;
            this.progressCounter = progressCounter;
        }

        private void ensureRequest()
        {
            if (request == null)
            {
                request = buildRequest();
            }
        }

        /**
         * Sets the flag first so that a later execute reports onCancelled instead of sending. A
         * Request that was already built is cancelled directly.
         */
        public void cancel()
        {
            cancelled = true;

            if (request != null)
                request.cancel();
        }

        /**
         * Counts the start and uses getHandler() when alternateHandler is null. It then either
         * reports onCancelled synchronously, if cancel came first, or hands the Request to
         * service.executeAsync.
         */
        public void execute(ServiceCallback<Q, S, U> alternateHandler)
        {
            ensureRequest();

            if (progressCounter != null)
            {
                progressCounter.markStarted();
            }
            if (alternateHandler == null)
            {
                alternateHandler = getHandler();
            }

            if (cancelled)
            {
                alternateHandler.onCancelled(request);
            }
            else
            {
                service.executeAsync(request, alternateHandler);
            }
        }

        /**
         * Unlike execute, the given handler is passed on as is, with no fallback to getHandler and
         * no cancelled check.
         */
        public S executeSync(ServiceCallback<Q, S, U> alternateHandler) throws ServiceException
        {
            ensureRequest();

            if (progressCounter != null)
            {
                progressCounter.markStarted();
            }
            return service.execute(request, alternateHandler);
        }

        /**
         * Precedence: uri, then url, then namespace with operation, and last the operation alone
         * as a tagged request.
         */
        public Request<Q, U> buildRequest()
        {
            if (uri != null)
            {
                return service.createUriRequest(uri, input, extra);
            }

            if (url != null)
            {
                return service.createTaggedRequest(url, input, extra);
            }

            if (namespace != null)
            {
                return service.createNamedRequest(namespace, operation, input, extra);
            }

            return service.createTaggedRequest(operation, input, extra);
        }

        public String getNamespace()
        {
            return namespace;
        }

        public ServiceCallback<Q, S, U> getHandler()
        {
            return future == null ? handler : future;
        }

        public String getTag()
        {
            return tag;
        }

        public MenuItem getMenuItem()
        {
            return menuItem;
        }

        public Q getInput()
        {
            return input;
        }

        public ServiceClient<Q, S, U> getService()
        {
            return service;
        }

        public URI getUri()
        {
            return uri;
        }

        public String getUrl()
        {
            return url;
        }

        public String getOperation()
        {
            return operation;
        }

        public U getExtra()
        {
            return extra;
        }

        public boolean isCancelable()
        {
            return cancelable;
        }

        /**
         * Checks if progress display ends after a failed or cancelled task
         */
        public boolean shouldShowOnFailure()
        {
            if (progressCounter == null)
            {
                return showOnFailure;
            }
            else
            {
                // With a counter, this is true only once completed equals expected, for example on
                // the second of two outcomes.
                return progressCounter.isComplete();
            }
        }

        /**
         * Checks if progress display ends after a successful task
         */
        public boolean shouldShowOnSuccess()
        {
            if (progressCounter == null)
            {
                return showOnSuccess;
            }
            else
            {
                return progressCounter.isFinished();
            }
        }

        // --------------------------------------------------------------
        // Fluent API Model setters
        // --------------------------------------------------------------

        public void setFuture(SyncCallback<Q, S, U> future)
        {
            this.future = future;
        }

        public TaskRequest<Q, S, U> setExtra(U extra)
        {
            this.extra = extra;
            return this;
        }

        public TaskRequest<Q, S, U> setInput(Q input)
        {
            this.input = input;
            return this;
        }

        /**
         * A preset Request skips buildRequest, because ensureRequest builds only when no Request
         * is held.
         */
        public TaskRequest<Q, S, U> setRequest(Request<Q, U> request)
        {
            this.request = request;
            return this;
        }

        public TaskRequest<Q, S, U> disableCancelable()
        {
            this.cancelable = false;
            return this;
        }
    }

    /**
     * Menu items currently showing a spinner, keyed by the hashCode of the TaskRequest that
     * started each one. TaskThread callbacks remove their own entry.
     */
    private static volatile Map<Integer, MenuItem> pendingMenuItems = new ConcurrentHashMap<>();

    /**
     * One dialog helper shared by all tasks that have no menu item. startTask creates it on
     * demand, and callbacks clear it after dismissing.
     */
    private static volatile ProgressDialogHelper progressIndicator;

    /**
     * elapsedRealtime of the latest dialog show. Callbacks compare it with an earlier reading to
     * avoid dismissing a newer task's dialog.
     */
    private static volatile long startTime;

    /**
     * Raw Map, so callers cast the values they read.
     */
    public static Map getPendingMenuItems()
    {
        return pendingMenuItems;
    }

    public static ProgressDialogHelper getProgressIndicator()
    {
        return progressIndicator;
    }

    public static long getStartTime()
    {
        return startTime;
    }

    // --------------------------------------------------------------
    // execute service request methods
    // --------------------------------------------------------------

    public static void execute(final Activity activity, final TaskRequest<?, ?, ?> request)
    {
        startTask(activity, request);
    }

    /**
     * With a tag and a live activity, the request goes through execute on the UI thread and gets a
     * progress display. Otherwise it starts right away on the current thread with its own handler
     * and no progress UI.
     */
    public static <Q, S extends StatusResult, U> void  dispatchToUi(final Activity activity, final TaskRequest<Q, S, U> request)
    {
        if (request.getTag() != null && activity != null && !activity.isFinishing())
        {
            activity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    TaskExecutor.execute(activity, request);
                }
            });
        }
        else
        {
            request.execute(null);
        }
    }

    /**
     * Worker thread that starts one request with a callback that wraps the request's handler and
     * ends the progress display afterwards.
     */
    static class TaskThread<Q, S extends StatusResult, U> extends Thread
    {
        private final Activity activity;

        private final TaskRequest<Q, S, U> request;

        public TaskThread(TaskRequest<Q, S, U> request, Activity activity)
        {
            this.request = request;
            this.activity = activity;
        }

        @Override
        public void run()
        {

            ServiceCallback<Q, S, U> callback = new ServiceCallback<Q, S, U>()
            {
                // Set once this callback has recorded an outcome in the counter. onFailure checks
                // it so that a request already counted in onSuccess is not counted again.
                private boolean progressCounted;

                @Override
                public boolean onSuccess(Request<Q, U> request, S status)
                {
                    boolean showOnSuccess;
                    // Read before the handler runs, so a dialog shown by a task that the handler
                    // starts changes startTime and stays up.
                    long startTimeCached = getStartTime();
                    boolean success = getRequest().getHandler().onSuccess(request, status);
                    // With a counter, its answer decides even when success is false. Without one,
                    // the request's flag for the actual outcome decides.
                    if (getRequest().progressCounter != null)
                    {
                        showOnSuccess = getRequest().progressCounter.recordOutcome(success);
                        progressCounted = true;
                    }
                    else
                    {
                        showOnSuccess = success ? getRequest().shouldShowOnSuccess() : getRequest().shouldShowOnFailure();
                    }

                    // The entry is removed on every outcome, whether or not progress ends.
                    MenuItem menuItem = (MenuItem) getPendingMenuItems().remove(getRequest().hashCode());

                    if (showOnSuccess)
                    {
                        if (menuItem != null)
                        {
                            // The item is restored only when no other pending request maps to the
                            // same item and the activity is not finishing.
                            if (!getPendingMenuItems().containsValue(menuItem) && !activity.isFinishing())
                            {
                                executeMenuItem(activity, menuItem);
                            }
                        }
                        else
                        {
                            // extra check in case a new long running task
                            // was initiated and we don't want to cancel it by mistake
                            if (startTimeCached == getStartTime() && getProgressIndicator() != null)
                            {
                                getProgressIndicator().dismiss();
                                setProgressIndicator(null);
                            }
                        }
                    }
                    // Returns the handler's answer to the service unchanged.
                    return success;

                }

                @Override
                public void onFailure(Request<Q, U> request, ServiceException exception)
                {
                    boolean showOnFailure;
                    // Skips counting when onSuccess already recorded this request, so a failure
                    // reported after a success is not counted twice.
                    if (!progressCounted && getRequest().progressCounter != null)
                    {
                        showOnFailure = getRequest().progressCounter.recordOutcome(false);
                        progressCounted = true;
                    }
                    else
                    {
                        showOnFailure = getRequest().shouldShowOnFailure();
                    }
                    // Read after the show decision but before the handler, so a task that the
                    // handler starts shows up as a newer startTime.
                    long startTimeCached = getStartTime();

                    getRequest().getHandler().onFailure(request, exception);

                    MenuItem menuItem = (MenuItem) getPendingMenuItems().remove(getRequest().hashCode());

                    if (showOnFailure)
                    {
                        if (menuItem != null)
                        {
                            if (!getPendingMenuItems().containsValue(menuItem) && !activity.isFinishing())
                            {
                                executeMenuItem(activity, menuItem);
                            }
                        }
                        else
                        {
                            // extra check in case a new long running task
                            // was initiated and we don't want to cancel it by mistake
                            if (startTimeCached == getStartTime() && getProgressIndicator() != null)
                            {
                                getProgressIndicator().dismiss();
                                setProgressIndicator(null);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(Request<Q, U> request)
                {
                    boolean showOnFailure;
                    // For the counter, a cancellation counts as a failed outcome.
                    if (getRequest().progressCounter != null)
                    {
                        showOnFailure = getRequest().progressCounter.recordOutcome(false);
                        progressCounted = true;
                    }
                    else
                    {
                        showOnFailure = getRequest().shouldShowOnFailure();
                    }
                    long startTimeCached = getStartTime();

                    getRequest().getHandler().onCancelled(request);

                    MenuItem menuItem = (MenuItem) getPendingMenuItems().remove(getRequest().hashCode());

                    if (showOnFailure)
                    {
                        if (menuItem != null)
                        {
                            if (!getPendingMenuItems().containsValue(menuItem) && !activity.isFinishing())
                            {
                                executeMenuItem(activity, menuItem);
                            }
                        }
                        else
                        {
                            // extra check in case a new long running task
                            // was initiated and we don't want to cancel it by mistake
                            if (startTimeCached == getStartTime() && getProgressIndicator() != null)
                            {
                                getProgressIndicator().dismiss();
                                setProgressIndicator(null);
                            }
                        }
                    }
                }
            };

            // Runs on this worker thread. execute builds the Request if needed and reports
            // onCancelled at once if the request was cancelled earlier.
            request.execute(callback);
        }

        private TaskRequest<Q, S, U> getRequest()
        {
            return request;
        }
    }

    /**
     * Shows progress for the request, then starts its TaskThread. Callers in this class reach it
     * on the UI thread through runOnUiThread.
     */
    private static <Q, S extends StatusResult, U> void startTask(final Activity activity, final TaskRequest<Q, S, U> request)
    {
        if (request.getMenuItem() != null)
        {
            showMenuProgress(activity, request.getMenuItem());
            // Keyed by request hashCode so that the TaskThread callback can find and remove the
            // item when the outcome arrives.
            pendingMenuItems.put(request.hashCode(), request.getMenuItem());
        }
        else
        {
            boolean cancelable = request.isCancelable();
            View.OnClickListener cancelListener = null;
            // The helper is shared, so an existing one is reused and shown again for this request.
            if (progressIndicator == null)
            {
                progressIndicator = new ProgressDialogHelper();
            }
            
            if (cancelable)
            {
                cancelListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Cancellation runs on a new thread rather than on the thread that
                        // delivers the click.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                request.cancel();
                            }
                        }.start();
                    }
                };
            }
            progressIndicator.show(activity, cancelListener, request.getTag());
            // Taken after showing, so callbacks of older tasks see a changed value and leave this
            // dialog up.
            startTime = SystemClock.elapsedRealtime();
        }
        
        TaskThread<Q, S, U> thread = new TaskThread<>(request, activity);
        thread.start();
    }

    /**
     * Runs the request and returns its status to the calling thread. With a tag it takes the
     * progress path: a SyncCallback wrapping handler becomes the request's future, so the
     * TaskThread callback reports to it while this thread waits on lock. Without a tag it runs
     * through executeSync with handler.
     */
    public static <Q, S extends StatusResult, U> S executeBlocking(final Activity activity, final TaskRequest<Q, S, U> request, ServiceCallback<Q, S, U> handler) throws ServiceException
    {
        S result;
        if (request.getTag() != null)
        {
            final Object lock = new Object();
            final SyncCallback<Q, S, U> future = new SyncCallback<>(handler, lock);
            request.setFuture(future);
            
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    TaskExecutor.execute(activity, request);
                }
            });
            boolean isDone;
            // isDone is read and wait() is called under the same lock. The loop rechecks after
            // every wake-up and ignores interrupts until the future is done.
            do{
                synchronized (lock){
                    isDone = future.isDone();
                    if( !isDone){
                        try
                        {
                            lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                            // keep trying till thread is finished
                        }
                 }
                }
            }while (!isDone);
            
            result = future.getResult();
        }
        else {
            result = request.executeSync(handler);
        }
        return result;
    }

    /**
     * Only ends the menu item's spinner, by clearing its action view.
     */
    public static void executeMenuItem(Activity activity, MenuItem menuItem)
    {
        hideMenuProgress(activity, menuItem);
    }

    private static void showMenuProgress(final Activity activity, final MenuItem menuItem)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                menuItem.setActionView(LayoutRes.actionbar_indeterminate_progress);

            }
        });
    }

    /**
     * Posted through runOnUiThread so that worker-thread callbacks can restore the item.
     */
    private static void hideMenuProgress(final Activity activity, final MenuItem menuItem)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                menuItem.setActionView(null);
            }
        });
    }

    /**
     * Returns the value just assigned. Callbacks pass null after dismissing, so the next startTask
     * creates a new helper.
     */
    public static ProgressDialogHelper setProgressIndicator(ProgressDialogHelper progressIndicator)
    {
        return TaskExecutor.progressIndicator = progressIndicator;
    }

    public static boolean isProgressShowing()
    {
        // False when no helper exists.
        return progressIndicator != null && progressIndicator.isShowing();
    }

    /**
     * Does nothing until startTask has created the helper, or after a callback has cleared it.
     */
    public static void setProgressVisible(Activity activity, boolean visible)
    {
        if (progressIndicator != null)
        {
            progressIndicator.dismissFor(activity, visible);
        }
    }

    public static void hideProgress(Activity activity)
    {
        if (progressIndicator != null)
        {
            progressIndicator.refresh(activity);
        }
    }

}
