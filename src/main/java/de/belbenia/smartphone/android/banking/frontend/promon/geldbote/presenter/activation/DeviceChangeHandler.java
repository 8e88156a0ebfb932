/*
 * Requests a device change. With a known auth mode, it sends the given code and the mode's name to
 * TransferService.activateApp. It then turns the returned order reservation into a TanRequest for
 * the view to choose from. Without an auth mode it reports an error at once and sends nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.SelectionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TechnicalError;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import app.banking.order.OrderReservation;
import app.strings.NativeBridge;

public class DeviceChangeHandler
        extends DelegatingCallback
        implements TransferService.OrderCallback {

    private final SelectionView view;
    private Context context;
    private final AuthMode account;

    public DeviceChangeHandler(final SelectionView view,
            final Context context,
            final AuthMode account) {
        super(view);
        this.view = view;
        this.context = context;
        this.account = account;
    }

    public void startDeviceChange(final Session session, final String code) {
        // The guard comes first because the auth mode's name is read for the request; the error
        // text is looked up through NativeBridge.
        if (this.account == null) {
            this.view.onError(NativeBridge.getString(6283));
            return;
        }

        this.view.onRequestStarted();
        TransferService.create(session).activateApp(this, code, this.account.getName());
    }

    @Override
    public void onOrder(final OrderReservation response) {
        final TanRequest request = TanRequest.createForGeraetewechsel(response, this.account, this.context);
        // A request that fails TanRequest.isValid is shown as the technical error for invalid TAN
        // parameters instead of a selection.
        if (request.isValid()) {
            this.view.showSelection(request);
        } else {
            this.view.onError(TechnicalError.INVALID_TANPARAMS.getMessage());
        }
    }
}
