/*
 * Adapts the HTTP listener interface to the executor-and-view pattern. Each outcome first calls
 * finish on the RequestExecutor so another request can start, then reports to the ActionView.
 * Subclasses supply onStart and the typed onSuccess, while the failure, error and cancel paths all
 * end in an error message shown on the view. A failure with status code 300 ends the session
 * instead of showing an error.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions;

import android.content.res.Resources;

import app.dialog.task.ErrorMessages;
import app.http.caller.Listener;
import app.log.AppLogFacade;
import app.session.SessionManager;
import app.task.request.BaseResponse;

import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public abstract class RequestCallback<S extends BaseResponse> implements Listener<S, ServiceAction> {
	private final RequestExecutor executor;
	private final ActionView view;

	public RequestCallback(RequestExecutor executor, ActionView view) {
		this.executor = executor;
		this.view = view;
	}

	@Override
	public final void onSuccess(S response, ServiceAction marker) {
		// finish runs before the subclass hook so the executor is already idle if onSuccess starts
		// a follow-up request, as the chained chat updates in TransferActions do.
		executor.finish(true, (response != null) ? response.toString() : NativeBridge.getString(4390));
		onSuccess(response);
	}

	@Override
	public void onFailure(S response, ServiceAction marker) {
		// Status 300 is handled as a session end: the session is closed, no error text is shown
		// and the view is put back into its loading state.
		if(response.getStatusCode() == 300) {
			executor.finish(false, NativeBridge.getString(4392));
			SessionManager.getInstance().endSession(view.getContext(), false, false);
			view.showLoading();
		} else {
			handleErrorMessage(ErrorMessages.getErrorMessage(view.getContext(), response.getStatusCode(), response.getMessages()), marker);
		}
	}

	@Override
	public final void onError(int errorCode, ServiceAction marker) {
		// Any errorCode other than -1 is used directly as a string resource id, and -1 maps to the
		// technical error text. If the lookup throws, message stays null and handleErrorMessage
		// substitutes its fallback.
		int resId = errorCode;
		String message = null;
		try {
			if(errorCode == -1) {
				resId = R.string.err_technical_error;
			}
			message = view.getContext().getString(resId);
		} catch(Resources.NotFoundException | NullPointerException e) {
			AppLogFacade.logErrorWithCause(getClass().getSimpleName(), e.getMessage(), e);
		}
		if(!StringUtils.isEmpty(message)) {
			if(message.contains(NativeBridge.getString(4387))) {
				message = message.replace(NativeBridge.getString(4387), NativeBridge.getString(4388));
			}
		}
		handleErrorMessage(message, marker);
	}

	/**
	 * A null or empty message is replaced by a fixed fallback, so the executor log and the view
	 * always get text.
	 */
	public final void handleErrorMessage(String message, ServiceAction marker) {
		if(StringUtils.isEmpty(message))
			message = NativeBridge.getString(4391);
		executor.finish(false, message);
		view.showError(message);
	}

	@Override
	public final void onCancelled(ServiceAction marker) {
		String message = NativeBridge.getString(4389);
		executor.finish(false, message);
		view.showError(message);
	}

	@Override
	public void onStart(ServiceAction marker) {
		onStart();
	}

	public abstract void onStart();

	public abstract void onSuccess(S response);
}
