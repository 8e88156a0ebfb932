/*
 * Registers the device for a TAN procedure. startTan sends reservation id, procedure, TAN mode,
 * location and the auth mode's name to TransferService.registerDevice. onOrder turns the returned
 * reservation into a TanRequest for the view's selection. reservationId is kept from construction
 * because onOrder needs it again. Without an auth mode the flow stops with an error before any
 * request.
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

public class TanRequestHandler
        extends DelegatingCallback
        implements TransferService.OrderCallback {

    private final SelectionView view;
    private Context context;
    private String reservationId;
    private String tanProcedure;
    private final AuthMode account;

    public TanRequestHandler(final SelectionView view,
            final Context context,
            final String tanProcedure,
            final String reservationId,
            final AuthMode account) {
        super(view);
        this.view = view;
        this.context = context;
        this.tanProcedure = tanProcedure;
        this.reservationId = reservationId;
        this.account = account;
    }

    public void startTan(final Session session, final String location, final int tanMode) {
        // The check must come first because the request reads the auth mode's name; the error text
        // is looked up through NativeBridge.
        if (this.account == null) {
            this.view.onError(NativeBridge.getString(6341));
            return;
        }

        this.view.onRequestStarted();
        TransferService.create(session).registerDevice(this,
                this.reservationId, this.tanProcedure, tanMode, location, this.account.getName());
    }

    @Override
    public void onOrder(final OrderReservation response) {
        // Unlike the device change flow, the stored reservation id is passed in as well; a request
        // failing isValid becomes the invalid TAN parameters error.
        final TanRequest request = TanRequest.createForAnmeldung(response, this.reservationId, this.account, this.context);
        if (request.isValid()) {
            this.view.showSelection(request);
        } else {
            this.view.onError(TechnicalError.INVALID_TANPARAMS.getMessage());
        }
    }
}
