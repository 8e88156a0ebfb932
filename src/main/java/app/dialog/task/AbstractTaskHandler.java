/*
 * Turns each outcome of a service request (a good status, a failed status, an error, or a
 * cancellation) into one handling path, which can run on the UI thread. The final ServiceCallback
 * methods call the process methods directly. When uiThread is set, they instead post those methods
 * to the activity's UI thread through a BlockingTask and block the calling thread until they end.
 * Each process method asks a create*Completion factory for a Completion: with none it calls the
 * matching hook and then onFinished, and with one it calls the matching finish method, which by
 * default runs complete(). The activity comes from the ScreenDelegate when one was given,
 * otherwise from the fallback host.
 */
package app.dialog.task;

import android.app.Activity;

import app.http.caller.ServiceCallback;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.task.request.StatusResult;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.strings.NativeBridge;

import java.util.concurrent.Callable;

public abstract class AbstractTaskHandler<Q, S extends StatusResult, U> implements ServiceCallback<Q, S, U>
{
    /**
     * Bundles the steps that close one outcome: complete() runs beforeComplete, then the enclosing
     * handler's onFinished when notify is set, then afterComplete, so subclasses can act around
     * the finished callback.
     */
    public class Completion
    {
        /**
         * Request handed to onFinished by complete(). The process methods fill it in only when
         * notify is true, before calling the finish method, so otherwise it stays null.
         */
        private Request<Q, U> result;

        /**
         * Flag handed to onFinished by complete(). Only processSuccess sets it to true.
         */
        private boolean notified;

        /**
         * When false, complete() skips onFinished, and the process method calls onFinished itself
         * after the finish method returns.
         */
        private boolean notify;

        public Completion(boolean notify)
        {
            this.notify = notify;
        }

        public void afterComplete()
        {
            // not meant to be called without an override
            throw null;
        }

        public void beforeComplete()
        {
        }

        /**
         * Final, so the order beforeComplete, onFinished, afterComplete cannot change. With notify
         * true this is where onFinished runs for the outcome, so a finish method override that
         * delays complete() also delays onFinished.
         */
        public final void complete()
        {
            beforeComplete();

            if (notify)
            {
                onFinished(result, notified);
            }

            afterComplete();
        }
    }

    /**
     * Runs either a Runnable or a Callable, normally on another thread, and lets the submitting
     * thread wait for it, carrying the result or the thrown exception back. run() uses task when
     * it is non-null and otherwise calls callable.
     */
    class BlockingTask<T> implements Runnable
    {
        private Callable<T> callable;

        private T result;

        private Runnable task;

        private Error error;

        private RuntimeException runtimeError;

        /**
         * Volatile so awaitResult can skip the lock once it sees the run is done.
         */
        private volatile boolean finished;

        public BlockingTask(Runnable task)
        {
            this.task = task;
        }

        public BlockingTask(Callable<T> callable)
        {
            this.callable = callable;
        }

        /**
         * Blocks until run() has ended, then rethrows what run() caught: a RuntimeException as is,
         * a checked exception wrapped in a RuntimeException, or an Error as is. Otherwise it
         * returns the Callable's result, or null for a Runnable.
         */
        public T awaitResult()
        {
            if (!finished)
            {
                // Checking finished and waiting under the same monitor that run() notifies on
                // means a completion that lands between the check and wait() is not missed.
                synchronized (this)
                {
                    while (!finished)
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                            // keep trying till thread is finished
                        }
                    }
                }
            }

            if (runtimeError != null)
                throw runtimeError;

            if (error != null)
                throw error;

            return result;
        }

        @Override
        public void run()
        {
            try
            {
                if (task == null)
                    result = callable.call();
                else
                    task.run();
            }
            catch (RuntimeException e)
            {
                runtimeError = e;
            }
            catch (Exception e)
            {
                // Checked exceptions from call() are wrapped so awaitResult can rethrow them
                // without declaring them.
                runtimeError = new RuntimeException(e);
            }
            catch (Error e)
            {
                error = e;
            }

            // Set after the work and its catch blocks, and before notifying, so a waiter that
            // wakes up sees the outcome fields already filled.
            finished = true;

            synchronized (this)
            {
                notifyAll();
            }
        }
    }

    /**
     * Set only by the second constructor. While it is null, getActivity, getActivityWrapper and
     * getHostActivity all fall back to fallbackActivity.
     */
    private ScreenDelegate<?, ?> activityWrapper;

    private ActivityHost<?, ?> fallbackActivity;

    /**
     * When true, the three ServiceCallback methods run their handling on the UI thread of
     * getActivity() and block the calling thread until it finishes.
     */
    private boolean uiThread;

    public AbstractTaskHandler(ActivityHost<?, ?> fallbackActivity, boolean uiThread)
    {
        this.fallbackActivity = fallbackActivity;
        this.uiThread = uiThread;
    }

    public AbstractTaskHandler(ScreenDelegate<?, ?> activityWrapper, boolean uiThread)
    {
        this.activityWrapper = activityWrapper;
        this.uiThread = uiThread;
    }

    /**
     * Routes one status to processSuccess or processFailure according to isSuccessful and reports
     * which branch was taken.
     */
    private boolean handleResult(final Request<Q, U> request, final S status)
    {
        if (isSuccessful(status))
        {
            processSuccess(request, status);

            return true;
        }
        else
        {
            processFailure(request, status);

            return false;
        }
    }

    /**
     * Raw-typed entry used by the Callable in onSuccess. It routes through handleResult exactly
     * like the direct path.
     */
    public static boolean processResult(AbstractTaskHandler handler, Request request, StatusResult status)
    {
        return handler.handleResult(request, status);
    }

    /**
     * The default returns null, so without an override every outcome takes the
     * hook-then-onFinished path. The four outcome-specific factories below all defer to this one.
     */
    public Completion createCompletion(Request<Q, U> request)
    {
        return null;
    }

    public Completion createErrorCompletion(final Request<Q, U> request, ServiceException error)
    {
        return createCompletion(request);
    }

    public Completion createFailureCompletion(final Request<Q, U> request, S status)
    {
        return createCompletion(request);
    }

    public Completion createNoResultCompletion(final Request<Q, U> request)
    {
        return createCompletion(request);
    }

    public Completion createSuccessCompletion(final Request<Q, U> request, S status)
    {
        return createCompletion(request);
    }

    /**
     * The default completes at once. An override may do other work first and call complete()
     * later; complete() then runs onFinished only when notify is set.
     */
    public void finishError(final Request<Q, U> request, ServiceException error, Completion completion)
    {
        completion.complete();
    }

    public void finishFailure(final Request<Q, U> request, S status, Completion completion)
    {
        completion.complete();
    }

    public void finishNoResult(final Request<Q, U> request, Completion completion)
    {
        completion.complete();
    }

    public void finishSuccess(final Request<Q, U> request, S status, Completion completion)
    {
        completion.complete();
    }

    /**
     * Returns the activity used to run work on the UI thread
     */
    public Activity getActivity()
    {
        // With no wrapper the host is cast to Activity, so in that case the fallback host must be
        // an Activity instance.
        if (activityWrapper == null)
        {
            return (Activity) fallbackActivity;
        }

        return activityWrapper.getActivity();
    }

    public ScreenDelegate<?, ?> getActivityWrapper()
    {
        if (activityWrapper == null)
        {
            return fallbackActivity.getPresenter();
        }

        return activityWrapper;
    }

    public ActivityHost<?, ?> getHostActivity()
    {
        if (activityWrapper == null)
        {
            return fallbackActivity;
        }

        Activity activity = activityWrapper.getActivity();

        // Returns null when the wrapper's activity does not implement ActivityHost.
        if (activity instanceof ActivityHost)
        {
            return ((ActivityHost<?, ?>) activity);
        }

        return null;
    }

    /**
     * A null status counts as unsuccessful, so onSuccess with a null status ends in
     * processFailure.
     */
    public boolean isSuccessful(S status)
    {
        return status != null && status.isSuccessful();
    }

    @Override
    public final void onCancelled(final Request<Q, U> request)
    {
        // Activity.runOnUiThread runs the task immediately when the caller is already on the UI
        // thread, so awaitResult then returns at once. From a worker thread, the caller waits
        // until processNoResult has ended.
        if (uiThread)
        {
            Runnable task = new Runnable()
            {
                @Override
                public void run()
                {
                    processNoResult(request);
                }
            };

            BlockingTask<?> blocking = new BlockingTask<>(task);

            getActivity().runOnUiThread(blocking);

            // Rethrows here anything that processNoResult threw on the UI thread.
            blocking.awaitResult();
        }
        else
        {
            processNoResult(request);
        }
    }

    public void onErrorHook(final Request<Q, U> request, ServiceException error)
    {
    }

    @Override
    public final void onFailure(final Request<Q, U> request, final ServiceException error)
    {
        if (uiThread)
        {
            Runnable task = new Runnable()
            {
                @Override
                public void run()
                {
                    processError(request, error);
                }
            };

            BlockingTask<?> blocking = new BlockingTask<>(task);

            getActivity().runOnUiThread(blocking);

            blocking.awaitResult();
        }
        else
        {
            processError(request, error);
        }
    }

    public void onFailureHook(final Request<Q, U> request, S status)
    {
    }

    /**
     * The second argument is true only on the success path. It is called either from the process
     * methods or from Completion.complete().
     */
    public void onFinished(final Request<Q, U> request, boolean notify)
    {
    }

    public void onNoResultHook(final Request<Q, U> request)
    {
    }

    public void onSuccessHook(final Request<Q, U> request, S status)
    {
    }

    @Override
    public final boolean onSuccess(final Request<Q, U> request, final S status)
    {
        if (uiThread)
        {
            Callable<Boolean> task = new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    return processResult(AbstractTaskHandler.this, request, status);
                }
            };

            BlockingTask<Boolean> blocking = new BlockingTask<>(task);

            getActivity().runOnUiThread(blocking);

            // Returns the boolean that processResult produced on the UI thread. Exceptions thrown
            // there surface in this thread through awaitResult.
            return Boolean.TRUE.equals(blocking.awaitResult());
        }

        return handleResult(request, status);
    }

    public void processError(final Request<Q, U> request, ServiceException error)
    {
        // Logs the error together with the concrete handler class name before any completion logic
        // runs.
        String message = NativeBridge.decode(8026) + this.getClass().getName() + NativeBridge.decode(8027);
        AppLogFacade.logErrorWithCause(NativeBridge.decode(8028), message, error);

        Completion completion = createErrorCompletion(request, error);

        // No completion: the error hook runs, then onFinished with false.
        if (completion == null)
        {
            onErrorHook(request, error);
            onFinished(request, false);
        }
        else if (completion.notify)
        {
            // notify is true: the completion carries the request and the false flag so that its
            // complete() calls onFinished. That is why onFinished is not called directly here.
            completion.result = request;
            completion.notified = false;
            finishError(request, error, completion);
        }
        else
        {
            // notify is false: complete() skips onFinished, so it is called here after finishError
            // returns.
            finishError(request, error, completion);
            onFinished(request, false);
        }
    }

    /**
     * Same three-way branch as processError for a status that isSuccessful rejected, including a
     * null status. onFinished again gets false.
     */
    public void processFailure(final Request<Q, U> request, S status)
    {
        Completion completion = createFailureCompletion(request, status);

        if (completion == null)
        {
            onFailureHook(request, status);
            onFinished(request, false);
        }
        else if (completion.notify)
        {
            completion.result = request;
            completion.notified = false;
            finishFailure(request, status, completion);
        }
        else
        {
            finishFailure(request, status, completion);
            onFinished(request, false);
        }
    }

    /**
     * Reached from onCancelled. It logs, then takes the same three-way branch, and onFinished gets
     * false.
     */
    public void processNoResult(final Request<Q, U> request)
    {
        AppLogFacade.logInfo(NativeBridge.decode(8029), NativeBridge.decode(8030));

        Completion completion = createNoResultCompletion(request);

        if (completion == null)
        {
            onNoResultHook(request);
            onFinished(request, false);
        }
        else if (completion.notify)
        {
            completion.result = request;
            completion.notified = false;
            finishNoResult(request, completion);
        }
        else
        {
            finishNoResult(request, completion);
            onFinished(request, false);
        }
    }

    /**
     * Same branching as the other process methods, but onFinished and the completion's notified
     * flag receive true.
     */
    public void processSuccess(final Request<Q, U> request, S status)
    {
        Completion completion = createSuccessCompletion(request, status);

        if (completion == null)
        {
            onSuccessHook(request, status);
            onFinished(request, true);
        }
        else if (completion.notify)
        {
            completion.result = request;
            completion.notified = true;
            finishSuccess(request, status, completion);
        }
        else
        {
            finishSuccess(request, status, completion);
            onFinished(request, true);
        }
    }
}
