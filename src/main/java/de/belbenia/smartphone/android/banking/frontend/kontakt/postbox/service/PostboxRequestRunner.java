/*
 * Serialises postbox requests and keeps the log context for the one in flight. execute marks the
 * runner busy with the operation, calls the callback's onStart and hands the job to TaskExecutor;
 * busy is cleared only by notifyError, which PostboxCallback calls on every outcome. The lock is
 * static and shared by all instances, while busy and currentRequest belong to each instance.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service;

import app.dialog.task.TaskExecutor;
import app.http.caller.CallbackAdapter;
import app.task.request.BaseResponse;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.ClassLogger;
import app.strings.NativeBridge;

import java.util.concurrent.locks.ReentrantLock;

public class PostboxRequestRunner {

    private static final ReentrantLock lock = new ReentrantLock();
    private boolean busy = false;
    private final ClassLogger logger = new ClassLogger(PostboxRequestRunner.class);
    private PostboxOperation currentRequest;

    public <C, R extends BaseResponse> void execute(PostboxCallback<R> callback, PostboxOperation service, C model) {
        // Only one request runs at a time; further requests are logged and dropped
        if (isBusy() || !lock.tryLock()) {
            this.logger.logDefault(NativeBridge.decode(2106) + service.toString() + NativeBridge.decode(2107) + String.valueOf(this.currentRequest));
            return;
        }

        setBusy(true);
        setCurrentRequest(service);
        logger.logFormatted(currentRequest.toString());
        callback.onStart();
        TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(service.createOperation(), new CallbackAdapter(callback, service));

        if (model != null) {
            logger.log(model.toString());
            task.setInput(model);
        }
        TaskExecutor.dispatchToUi(null, task);

        // The lock covers setup and dispatch only; busy stays true until the result arrives.
        lock.unlock();
    }

    public void notifyError(boolean logToServer, String msg) {
        // lock(), not tryLock(), so a result that arrives while execute is still dispatching waits
        // for it instead of being lost.
        lock.lock();
        // A missing current request, for example on a second notifyError for one call, is logged
        // as an error with a fallback label.
        if (this.currentRequest == null) {
            AppLogFacade.logError(PostboxRequestRunner.class.toString(), NativeBridge.decode(2108));
            this.logger.logFields(NativeBridge.decode(2109), logToServer, msg);
        } else {
            this.logger.logFields(this.currentRequest.toString(), logToServer, msg);
        }
        this.logger.flushTo(PostboxRequestRunner.class.getSimpleName());
        setBusy(false);
        setCurrentRequest(null);
        lock.unlock();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setCurrentRequest(PostboxOperation currentRequest) {
        this.currentRequest = currentRequest;
    }

    public boolean isBusy() {
        return busy;
    }
}
