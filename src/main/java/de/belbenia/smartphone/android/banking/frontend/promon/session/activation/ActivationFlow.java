/*
 * Runs device activation as a chain of asynchronous steps. start checks the stored user token,
 * requestBankData fetches bank identification without login and starts the PromonSession with it,
 * checkAccountStatus runs the app state check, and requestVerificationData fetches the
 * device-binding proof. Each step moves on only on success; every other branch calls the callback
 * with null. Success delivers a DeviceBinding built from the session token and the proof. start
 * must be called first, since it stores the callback that each handler reads.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.session.activation;

import android.content.Context;

import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;
import app.banking.request.ResolutionRequest;
import app.banking.order.IdentificationInfo;
import app.session2.AppState;
import app.session2.PromonSession;
import app.session.check.AppStateChecker;
import app.session.check.ServiceCall;

import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.promon.session.api.ApiFactory;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankIdentification;
import de.belbenia.smartphone.android.banking.model.DeviceBinding;
import de.belbenia.smartphone.android.banking.model.DeviceBindingProof;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

import java.util.Date;

import retrofit2.Call;

public class ActivationFlow {

    private final Context context;
    private PromonSession stateManager;
    private final BankAccess credentials;
    /**
     * Set by start and read by every handler in the chain; null until start runs.
     */
    private ActivationCallback callback;

    public interface ActivationCallback {

        void onResult(DeviceBinding deviceBinding);
    }

    public ActivationFlow(Context context, PromonSession stateManager,
            BankAccess credentials) {
        this.context = context;
        this.stateManager = stateManager;
        this.credentials = credentials;
    }

    private void requestBankData() {
        // Builds the API from a new BankingSession and sends a ResolutionRequest with all three
        // fields null; the response arrives in the ResponseHandler below.
        ApiFactory.ApiService restApi = ApiFactory.createApi(new BankingSession());
        Call<IdentificationInfo> identificationCall = restApi
                .fetchBankDataAnonymous(new ResolutionRequest(null, null, null));
        identificationCall
                .enqueue(new ApiCallback<>(new ResponseHandler<IdentificationInfo>() {

                    @Override
                    public void onSuccess(Call<IdentificationInfo> call,
                            IdentificationInfo response) {
                        // A response without getIdentifikation() ends the flow with null.
                        BankIdentification bankData = response.getIdentifikation();
                        if (bankData == null) {
                            callback.onResult(null);
                            return;
                        }
                        // Starts the session with the user id, the rzbk and rzid from the bank
                        // data, the password token and the current time, before the status check
                        // runs.
                        stateManager.start(context,
                                credentials.getBenutzerkennung(), bankData.getRzbk(),
                                bankData.getRzid(), credentials.getUserPWToken(),
                                new Date(), null);
                        checkAccountStatus();
                    }

                    @Override
                    public void onError(Call<IdentificationInfo> call,
                            ApiError error) {
                        callback.onResult(null);
                    }
                }));
    }

    private void requestVerificationData() {
        // Posts a fixed body to a fixed path and expects a DeviceBindingProof. On success, the
        // binding pairs the session's current token with the proof's value.
        ServiceCall call = ServiceCall.forPath(NativeBridge.get(1074));
        call.setBody(NativeBridge.get(1075));
        call.setResponseType(DeviceBindingProof.class);
        call.setCallback(new ServiceCall.ServiceCallback<DeviceBindingProof>() {

            @Override
            public void onResult(DeviceBindingProof response) {
                callback.onResult(new DeviceBinding(stateManager.getToken(),
                        response.getNachweisGeraetebindung()));
            }

            @Override
            public void onError(String msg) {
                callback.onResult(null);
            }
        });
        // Sends the call; the outcome arrives through the ServiceCallback set above.
        call.execute();
    }

    public void start(ActivationCallback callback) {
        this.callback = callback;
        // Only continue when a user token is present
        if (StringUtils.isNotBlank(credentials.getUserPWToken())) {
            requestBankData();
        } else {
            // StringUtils.isNotBlank rejects null, empty and whitespace-only tokens, so each of
            // those ends the flow here with null.
            callback.onResult(null);
        }
    }

    private void checkAccountStatus() {
        AppStateChecker checker = AppStateChecker.create();
        checker.setListener(new AppStateChecker.CheckListener() {

            @Override
            public void onResult(AppStateChecker.CheckResult result) {
                AppState state = result.getState();
                // Only ACTIVE moves on to the proof request; any other state, REGISTERED for
                // example, ends the flow with null.
                if (state == AppState.ACTIVE) {
                    requestVerificationData();
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(String msg) {
                callback.onResult(null);
            }

            // Nothing to do when the check starts; onResult and onError report the outcome.
            @Override
            public void onStart() {
            }
        });
        // Starts the check; its outcome comes back through the listener set above.
        checker.checkAsync();
    }

}
