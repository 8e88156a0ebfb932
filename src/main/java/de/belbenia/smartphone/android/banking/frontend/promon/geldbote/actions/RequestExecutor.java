/*
 * Lets only one request run at a time. execute refuses to start while busy, records the action,
 * runs the callback's start hook and hands the request to TaskExecutor. finish, called by
 * RequestCallback on every outcome, logs the result and clears the busy flag and action. A static
 * lock shared by all instances guards both steps.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.ClassLogger;

import app.dialog.task.TaskExecutor;
import app.http.caller.CallbackAdapter;
import app.log.AppLogFacade;
import app.task.request.BaseResponse;

import java.util.concurrent.locks.ReentrantLock;

import app.strings.NativeBridge;

public class RequestExecutor {
	private static final ReentrantLock lock = new ReentrantLock();

	private final ClassLogger logger = new ClassLogger(RequestExecutor.class);
	private ServiceAction action;
	private boolean busy = false;

	public <C, R extends BaseResponse> void execute(RequestCallback<R> callback, ServiceAction workAction, C request) {
		// While busy, or when tryLock fails, the request is only logged and dropped: nothing is
		// queued and the callback is never called.
		if(!isBusy() && lock.tryLock()) {
			setBusy(true);
			setAction(workAction);
			logger.logFormatted(action.toString());
			// onStart runs before dispatch so the view shows its start state before any result can
			// arrive.
			callback.onStart();
			TaskExecutor.TaskRequest req = new TaskExecutor.TaskRequest<>(workAction.getService(), new CallbackAdapter(callback, workAction));
			if(request != null) {
				logger.log(request.toString());
				req.setInput(request);
			}
			TaskExecutor.dispatchToUi(null, req);
			lock.unlock();
		} else {
			logger.logDefault(NativeBridge.getString(4382) + workAction.toString() + NativeBridge.getString(4383) + action.toString());
		}
	}

	public void finish(boolean successful, String message) {
		lock.lock();
		if(action == null) {
			AppLogFacade.logError(RequestExecutor.class.toString(), NativeBridge.getString(4384));
			logger.logFields(NativeBridge.getString(4385), successful, message);
		} else {
			logger.logFields(action.toString(), successful, message);
		}
		logger.flushTo(RequestExecutor.class.getSimpleName());
		// Clearing busy and action here is what lets the next execute call proceed.
		setBusy(false);
		setAction(null);
		lock.unlock();
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void setAction(ServiceAction action) {
		this.action = action;
	}

	public boolean isBusy() {
		return busy;
	}
}
