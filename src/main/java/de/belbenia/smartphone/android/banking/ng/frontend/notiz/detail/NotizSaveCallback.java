/*
 * Completes a note save or delete request. On success it takes the note from the request's own
 * NoteCommand, null for a delete, and passes it with the dialogCanceled flag to the page's
 * onNotizResult; as the page creates it, that flag is true exactly when the note is null.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import app.depot.request.NoteCommand;

import app.banking.order.EmptyResponse;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class NotizSaveCallback 
        extends SessionErrorHandler<NoteCommand, EmptyResponse, Void> {
    private NGNotizDetailFragment.NotizDetailPage fragment;
    private boolean dialogCanceled;

    public NotizSaveCallback(NGNotizDetailFragment.NotizDetailPage fragment, boolean dialogCanceled) {
        super(fragment, true);
        this.fragment = fragment;
        this.dialogCanceled = dialogCanceled;
    }

    @Override
    public void onSuccessHook(Request<NoteCommand, Void> request, 
            EmptyResponse response) {
        this.fragment.onNotizResult(request.getPayload().getNotiz(), 
                this.dialogCanceled);
    }
}
