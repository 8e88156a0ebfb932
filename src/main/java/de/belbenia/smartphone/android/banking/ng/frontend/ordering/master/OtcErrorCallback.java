/*
 * Extends the TAN order step so that a failure flagged as an OTC error shows a dialog asking
 * whether to place the order again, instead of taking the default failure path. Confirming resets
 * the order's pending state, works out the authentication mode and submits a new order through
 * OrderActions. Any other button ends the host's in-progress state. Failures that are not OTC
 * errors go to the parent class unchanged.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import app.response.OtcErrorResponse;

import android.app.Activity;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment.OrderingContent;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.http.caller.Request;
import app.order.request.StockOrder;
import app.session.SessionManager;
import app.depot.request.OrderCheckRequest;

public final class OtcErrorCallback extends TanInputOrderStep<OrderCheckRequest, OtcErrorResponse> {

    private final class OtcDialogListener implements DialogInterface.OnClickListener {
        private OtcDialogListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button.
            if (which == -1) {
                AuthMode modus;
                OrderingContent orderContent = OtcErrorCallback.this.getHost();
                StockOrder order = (StockOrder) orderContent.getModel();
                // The pending state is reset before the order is placed again.
                order.resetPending();
                BankAccess zugang = SessionManager.getInstance().bankState().getB21Zugang();
                // The auth mode comes from the B21 access's selected TAN procedure when that
                // access exists. Otherwise it comes from the session's selected mode for this
                // activity.
                if (zugang != null) {
                    modus = zugang.getSelectedTANVerfahren().getAuthMode();
                } else {
                    modus = SessionManager.getInstance().bankState().getSelectedAuthMode(OtcErrorCallback.this.getActivity());
                }
                // The order keeps its own sale flag when resubmitted.
                new OrderActions(orderContent).placeNewOrder(order, modus, order.getRequest().isSale());
                return;
            }
            // Any other button only clears the progress flag, and the order is not submitted
            // again.
            OtcErrorCallback.this.getHost().setInProgress(false);
        }
    }

    public OtcErrorCallback(OrderingContent host, AuthMode modus, String token, int resultCode) {
        super(host, modus, token, resultCode, false);
    }

    @Override
    public void onFailureHook(Request<OrderCheckRequest, Void> request, OtcErrorResponse result) {
        // Only OTC errors get the dialog; returning here skips the parent's failure handling.
        if (result.isOTCError()) {
            OtcDialogListener otcListener = new OtcDialogListener();
            ScreenDelegate baseActivity = getHost();
            Activity activity = baseActivity.getActivity();
            baseActivity.showDialog(activity.getString(R.string.ordering_hinweis_otc_title), activity.getString(R.string.ordering_hinweis_otc_message), activity.getString(R.string.ordering_hinweis_otc_confirm), null, activity.getString(R.string.button_cancel), otcListener);
            return;
        }
        super.onFailureHook(request, result);
    }
}
