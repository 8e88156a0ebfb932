/*
 * Wraps the transfer endpoints for device registration, app activation, phone verification, TAN
 * checks and executing reserved orders. Each method builds its request, enqueues it and maps
 * success to one method of a typed callback, while ApiCallback's onError reports failures to the
 * callback's ApiView side. executeTransfer and verifyTan override onTanFalse, so every error with
 * a status other than 300 reaches the callback either as a rejected TAN or as the full error
 * response. Several requests carry fixed strings fetched through NativeBridge.getString.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

import app.banking.order.AccountInfoResponse;
import app.banking.order.AccountListResponse;
import app.banking.order.AppActivationResponse;
import app.banking.order.ExtendedAccountResponse;
import app.banking.order.OrderReservation;
import app.banking.request.AppRegistrationRequest;
import app.banking.request.AppActivationRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.VerificationRequest;
import h.a.a.a.j.callback.ApiError;
import app.strings.NativeBridge;

import java.math.BigInteger;

import retrofit2.Call;

public class TransferService {

    private final ApiFactory.TransferApi api;

    /**
     * Built the same way as AccountService: the service is bound to the Session's user id, client
     * config and cookie manager.
     */
    private TransferService(Session session) {
        this.api = ApiFactory.createService(ApiFactory.TransferApi.class, session.getUserId(),
        		session.getHttpClient(), session.getCookieManager());
    }


    public static TransferService create(Session session) {
    	return new TransferService(session);
    }

    public void loadRegistration(final RegistrationCallback cb) {
        api.loadRegistration().enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<AccountInfoResponse>(cb) {
            @Override
            public void onSuccess(Call<AccountInfoResponse> call, AccountInfoResponse response) {
                // The whole response goes to the callback, not just one account from it.
                cb.onRegistration(response);
            }
        }));
    }


    public void registerDevice(final OrderCallback cb, String handyUrsprung, String email, int appvCode, String userDeviceId, String appvName) {
        // appvCode is widened to BigInteger, so 42 becomes BigInteger 42; the other values go in
        // as given.
        AppRegistrationRequest appRegistrationRequest = new AppRegistrationRequest(handyUrsprung, email, BigInteger.valueOf(appvCode), userDeviceId, appvName);
        api.registerDevice(appRegistrationRequest).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<OrderReservation>(cb) {
            @Override
            public void onSuccess(Call<OrderReservation> call, OrderReservation response) {
                cb.onOrder(response);
            }
        }));
    }


    public void activateApp(final OrderCallback cb, String email, String magnetcard) {
        // Shares OrderCallback with registerDevice, so onOrder alone does not tell which of the
        // two reservations answered.
        AppActivationRequest appRegRequest = new AppActivationRequest(email, magnetcard);
        api.activateApp(appRegRequest).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<OrderReservation>(cb) {
            @Override
            public void onSuccess(Call<OrderReservation> call, OrderReservation response) {
                cb.onOrder(response);
            }
        }));
    }


    public void verifyPhone(final PhoneVerifyCallback cb, String telnummer) {
        // The first field is a fixed NativeBridge string and the phone number is the second;
        // success passes on only the first account.
        VerificationRequest req = new VerificationRequest(NativeBridge.getString(15720), telnummer);
        api.verifyPhone(req).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<AccountListResponse>(cb) {
            @Override
            public void onSuccess(Call<AccountListResponse> call, AccountListResponse response) {
                cb.onPhoneVerified(response.getFirstAccount());
            }
        }));
    }

    public void executeTransfer(final TransferCallback cb, String reservierungsId, String tan, int tanVerfahren) {
        // The request combines the reservation id, a fixed NativeBridge string, the TAN and the
        // TAN procedure number.
        ReservationTanRequest req = new ReservationTanRequest(reservierungsId, NativeBridge.getString(15716), tan, tanVerfahren);
        api.executeTransfer(req).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<ExtendedAccountResponse>(cb) {
            @Override
            public void onSuccess(Call<ExtendedAccountResponse> call, ExtendedAccountResponse response) {
                cb.onAccount(response.getFirstAccount());
            }

            // ApiCallback.onError calls this only for a non-null error whose status is not 300.
            // The cast requires the error data to be an ExtendedAccountResponse, or it throws
            // ClassCastException. If isTANFalsch holds, the callback gets the first message text
            // as a rejection; otherwise it gets the whole response. Returning true keeps
            // ApiCallback from also sending onErrorMessage.
            @Override
            public boolean onTanFalse(ApiError error) {
                ExtendedAccountResponse data = (ExtendedAccountResponse) error.getData();
                if (data.isTANFalsch()) {
                    cb.onTanRejected(data.getRawMessageTextAt(0));
                } else {
                    cb.onResponse(data);
                }
                // Handled
                return true;
            }
        }));
    }

    public void verifyTan(final TanVerifyCallback cb, String reservierungsId, String tan, int tanVerfahren) {
        // Uses the same path as executeTransfer, but with a different fixed string and the
        // response parsed as AppActivationResponse; success carries no data.
        ReservationTanRequest req = new ReservationTanRequest(reservierungsId, NativeBridge.getString(15717), tan, tanVerfahren);
        api.verifyTan(req).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<AppActivationResponse>(cb) {
            @Override
            public void onSuccess(Call<AppActivationResponse> call, AppActivationResponse response) {
                cb.onVerifySuccess();
            }

            // Same split as in executeTransfer: a wrong TAN goes to onTanRejected and any other
            // error response to onVerified, and returning true suppresses ApiCallback's own
            // message.
            @Override
            public boolean onTanFalse(ApiError error) {
                AppActivationResponse data = (AppActivationResponse) error.getData();
                if (data.isTANFalsch()) {
                    cb.onTanRejected(data.getRawMessageTextAt(0));
                } else {
                    cb.onVerified(data);
                }
                // Handled
                return true;
            }
        }));
    }

    public void terminate(final TerminateCallback cb) {
        // Sends a VerificationRequest built from two fixed NativeBridge strings to the
        // phone-verification endpoint, ignores the response body and reports only onTerminated.
        VerificationRequest req = new VerificationRequest(NativeBridge.getString(15718), NativeBridge.getString(15719));
        api.verifyPhone(req).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<AccountListResponse>(cb) {
            @Override
            public void onSuccess(Call<AccountListResponse> call, AccountListResponse response) {
                cb.onTerminated();
            }
        }));
    }


    public interface RegistrationCallback extends ApiView {
        void onRegistration(AccountInfoResponse txtNachricht);
    }

    public interface OrderCallback extends ApiView {
        void onOrder(OrderReservation response);
    }

    public interface PhoneVerifyCallback extends ApiView {
        void onPhoneVerified(AccountInfo accountInfoResponse);
    }

    /**
     * Shared base for TAN-checked callbacks; the message is the first raw message text of the
     * rejecting response.
     */
    public interface TanRejectCallback extends ApiView {
        void onTanRejected(String txtnachricht);
    }

    public interface TanVerifyCallback extends TanRejectCallback {
        void onVerified(AppActivationResponse response);
        void onVerifySuccess();
    }

    public interface TransferCallback extends TanRejectCallback {
        void onAccount(AccountInfo account);
        void onResponse(ExtendedAccountResponse response);
    }

    public interface TerminateCallback extends ApiView {
        void onTerminated();
    }
}
