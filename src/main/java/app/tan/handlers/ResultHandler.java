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
            ScreenDelegate<?, ?> paramScreenDelegate,
            TanBridge paramSyncController,
            boolean paramBoolean,
            BankAccess paramUserSession) {
        // TanHandler is given the presenter of the host activity, not the activity passed in here.
        super(paramScreenDelegate.getHostActivity().getPresenter(),
                paramSyncController, paramBoolean, paramUserSession);
    }

    @Override
    public boolean isValid(I paramO) {
        // A null response counts as invalid and is routed to onFailure.
        return paramO != null && paramO.isSuccessful();
    }

    @Override
    public void onFailure(ScreenDelegate<?, ?> paramScreenDelegate, I paramO) {
        // Subclasses that call super.onFailure, such as ContractAccountTask, keep this dialog and
        // add their own handling.
        paramScreenDelegate.showInfoDialog(
                paramO != null ? paramO.getDisplayedMessage() : null, null);
    }
}
