/*
 * Base listener that turns the caller's events for one postbox operation into calls on a
 * PostboxView and releases the runner on every outcome. Success, failure, error and cancellation
 * each reach runner.notifyError, which logs and clears the runner's busy state so the next request
 * can start; success passes true first, the others false. Subclasses supply onStart and
 * handleSuccess; an onFailure override must still end in notifyError, through super or
 * showMessage, or the runner stays busy.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service;

import android.content.res.Resources;

import app.dialog.task.ErrorMessages;
import app.http.caller.Listener;
import app.task.request.BaseResponse;
import app.log.AppLogFacade;
import app.session.SessionManager;
import de.sparda.banking.privat.R;
import org.apache.commons.lang3.StringUtils;
import app.strings.NativeBridge;

public abstract class PostboxCallback<S extends BaseResponse> implements Listener<S, PostboxOperation> {
    
    private final PostboxRequestRunner runner;
    private final PostboxView view;

    public PostboxCallback(PostboxRequestRunner runner, PostboxView view) {
        this.runner = runner;
        this.view = view;

    }

    @Override
    public final void onSuccess(S response, PostboxOperation service) {

        // Releases the runner before handleSuccess, so a view that starts another postbox request
        // from its success callback is not dropped; a null response is logged with a fixed
        // placeholder and still passed on.
        this.runner.notifyError(true, response != null ? response.toString() : NativeBridge.decode(2130));
        handleSuccess(response);
    }

    @Override
    public void onFailure(S response, PostboxOperation service) {
        // Status 300 ends the session and reports the failure to the view
        if (response.getStatusCode() == 300) {
            this.runner.notifyError(false, NativeBridge.decode(2132));
            // The session ends before the view is told, so the view's onFailure sees it already
            // closed.
            SessionManager.getInstance().endSession(this.view.getContext(), false, false);
            this.view.onFailure();
        } else {
            String serverErrorMessage = ErrorMessages.getErrorMessage(this.view.getContext(), response.getStatusCode(), response.getMessages());
            showMessage(serverErrorMessage, service);
        }
    }

    @Override
    public final void onError(int returnCode, PostboxOperation service) {
        String errorMessage = null;
        try {
            // returnCode is taken as a string resource id; -1 selects the generic technical error
            // text.
            int id = returnCode != -1 ? returnCode : R.string.err_technical_error;
            errorMessage = this.view.getContext().getString(id);
        } catch (Resources.NotFoundException e) {
            AppLogFacade.logErrorWithCause(this.getClass().getSimpleName(), e.getMessage(), e);
        } catch (NullPointerException e) {
            AppLogFacade.logErrorWithCause(this.getClass().getSimpleName(), e.getMessage(), e);
        }

        showMessage(errorMessage, service);
    }

    public final void showMessage(String errorMessage, PostboxOperation service) {
        if (StringUtils.isEmpty(errorMessage)) {
            errorMessage = NativeBridge.decode(2131);
        }
        this.runner.notifyError(false, errorMessage);

        this.view.showMessage(errorMessage);

    }

    @Override
    public final void onCancelled(PostboxOperation service) {
        this.runner.notifyError(false, NativeBridge.decode(2129));

        this.view.showMessage(NativeBridge.decode(2129));

    }

    @Override
    public void onStart(PostboxOperation service) {
        onStart();
    }

    public abstract void onStart();

    public abstract void handleSuccess(S response);

}
