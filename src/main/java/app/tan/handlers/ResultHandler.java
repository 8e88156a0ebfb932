package app.tan.handlers;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanBridge;

/**
 * Result handler that treats a non-null, successful response as valid
 * and shows the response's displayed message when it is not.
 *
 * @param <I> response type extending {@link ResponseStatusHolder}
 */
public class ResultHandler<I extends ResponseStatusHolder>
        extends TanHandler<I> {

    public ResultHandler(
            ScreenDelegate<?, ?> activity,
            TanBridge syncController,
            boolean onUiThread,
            BankAccess userSession) {
        // TanHandler is given the presenter of the host activity, not the activity passed in here.
        super(activity.getHostActivity().getPresenter(),
                syncController, onUiThread, userSession);
    }

    @Override
    public boolean isValid(I response) {
        // A null response counts as invalid and is routed to onFailure.
        return response != null && response.isSuccessful();
    }

    @Override
    public void onFailure(ScreenDelegate<?, ?> activity, I response) {
        // Subclasses that call super.onFailure, such as ContractResultHandler, keep this dialog and
        // add their own handling.
        activity.showInfoDialog(
                response != null ? response.getDisplayedMessage() : null, null);
    }
}
