/*
 * Passes the standing orders fetched for one bank access to the overview delegate, which also
 * serves as the screen for TAN dialogs; failures fall through to ResultHandler's message dialog.
 */
package app.contract.handlers;

import de.belbenia.smartphone.android.banking.frontend.banking.StandingOrdersOverviewFragment;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.store.StandingOrderResult;
import app.calnerex.tan.TanBridge;
import app.tan.handlers.ResultHandler;

public class StandingOrderResultHandler extends ResultHandler<StandingOrderResult> {
    private StandingOrdersOverviewFragment.OverviewDelegate listener;

    public StandingOrderResultHandler(StandingOrdersOverviewFragment.OverviewDelegate delegate, TanBridge tanBridge, BankAccess bankAccess) {
        super(delegate, tanBridge, true, bankAccess);
        this.listener = delegate;
    }

    @Override
    public void onSuccess(ScreenDelegate<?, ?> activity, final StandingOrderResult result) {
        // Reached only for non-null successful results, and on the UI thread because the
        // constructor passes true to the superclass.
        this.listener.addAccountOrders(result.getRemitts(), result.getAccess());
    }
}
