/*
 * Static bridge between the Geldbote feature and the host banking app. It builds intents for
 * cropping, full-screen images and TAN input, reads results back from returned intents, and
 * exposes login, session, status and authentication values taken from GeldboteStore,
 * SessionManager and TanProcedure. Intent extra keys are fetched from NativeBridge.getString by
 * number rather than written out. startSignedTransaction posts an order through ServiceCall and
 * routes the outcome to a TanView. startSessionLoading installs a PromonListener on a background
 * thread, and that listener reports start, success or failure to a ResultListener.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.belbenia.smartphone.android.banking.frontend.common.FullScreenImageActivity;
import de.belbenia.smartphone.android.banking.frontend.common.SimpleCropActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.listener.ResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.order.OrderHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.TanMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TechnicalError;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputState;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanProcedure;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;

import app.session2.PromonSession;
import app.net.model.PromonListener;
import app.session.check.ServiceCall;
import app.session.SessionManager;
import app.overview.screens.ActivityRedirectHook;
import app.overview.screens.ActivityLifecycleLogger;
import app.strings.NativeBridge;

import app.activity.ActivityProxy;
import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeldboteIntents {
    public static void openDashboard(Activity parent) {
        MainActivity.startWithItem(parent, FeatureMenuEntry.DASHBOARD);
    }

    public static String getLoginName() {
        // Returns the same store value that DefaultSession.getUserId returns.
        return GeldboteStore.getInstance().getBaseUrl();
    }

    public static int getMtanType() {
        // Uses the user.tan TanProcedure enum, not the model TanProcedure that getCurrentAuthMode
        // uses.
        return TanProcedure.MTAN.getCode();
    }

    public static String getSessionToken() {
        return GeldboteStore.getInstance().getSessionKey();
    }

    public static boolean isStateLoaded() {
        // True for every status except NOT_LOADED_YET, including CURRENTLY_LOADING and
        // LOADED_WITH_ERROR.
        return GeldboteStore.getInstance().getState() != GeldboteStatus.NOT_LOADED_YET;
    }

    public static List<ActivityProxy> createPlugins() {
        // Copied into a new ArrayList because Arrays.asList is fixed-size, so callers can add or
        // remove plugins.
        return new ArrayList<ActivityProxy>(Arrays.asList(new ActivityRedirectHook(), new ActivityLifecycleLogger()));
    }

    public static AuthMode getSelectedAuthMode(Context context) {
        return SessionManager.getInstance().bankState().getSelectedAuthMode(context);
    }


    public static Intent createCropIntent(Context context, Uri uri) {
        Intent ii = new Intent(context, SimpleCropActivity.class);
        // The URI travels in its string form, so whoever reads the extra gets a String, not a Uri.
        String uriStr = uri.toString();
        ii.putExtra(NativeBridge.getString(9882), uriStr);

        return ii;
    }

    public static AuthMode getCurrentAuthMode() {
        // Each step may yield null: there is no override URL, no access stored for it, or no
        // selected TAN procedure. Any of these makes the method return null instead of throwing.
        final String geldboteUrl = SessionManager.getInstance().getOverrideUrl();

        BankAccess geldbAccess = (geldboteUrl != null ? SessionManager.getInstance().bankState().getAccess(geldboteUrl) : null);

        // Fully qualified because the simple name TanProcedure already refers to the imported
        // user.tan enum.
        final de.belbenia.smartphone.android.banking.model.TanProcedure tanProcedure =
                (geldbAccess != null) ? geldbAccess.getSelectedTANVerfahren() : null;
        return (tanProcedure != null ? tanProcedure.getAuthMode() : null);
    }

    public static Intent createFullScreenImageIntent(Context context, Uri uri) {
        Intent i = FullScreenImageActivity.createIntent(uri);
        // setClass binds the intent to FullScreenImageActivity in the given context's package,
        // replacing any component set by createIntent.
        i.setClass(context, FullScreenImageActivity.class);
        return i;
    }

    public static String getRequestedAction(Intent intent) {
        // Returns null when the intent carries no such extra.
        return intent.getStringExtra(NativeBridge.getString(9881));
    }

    public static Intent createTanInputIntent(Context context, TanRequest req) {
        Intent i = new Intent(context, TANInputActivity.class);

        // Only the parameters from req.getTanPars() are put into the intent; the rest of the
        // request stays behind.
        i.putExtra(NativeBridge.getString(9879), req.getTanPars());
        return i;
    }

    public static TanSubmission buildTanResult(final Intent intent, final String qrData) {
        // Expects the extra to hold a TanInputState. If it is missing, the cast yields null and
        // the getText call throws NullPointerException.
        final Serializable input = intent.getSerializableExtra(NativeBridge.getString(9880));
        final TanInputState s = (TanInputState) input;
        // The text and number come from the TAN input, while qrData is passed through unchanged
        // from the caller.
        return new TanSubmission(s.getText(), qrData, s.getNumber());
    }

    public static void startSignedTransaction(String path, final ActionView.TanView tanView, OrderHolder orderHolder) {
        ServiceCall.ServiceCallback<SmartTanInfo> callback = new ServiceCall.ServiceCallback<SmartTanInfo>() {
            @Override
            public void onResult(SmartTanInfo result) {
                // A null response is turned into an error, so the view gets either showTan or one
                // of the error calls.
                if (result == null) {
                    onError(TechnicalError.SIGNED_TRX_RESPONSE_NULL.getMessage());
                } else {
                    tanView.showTan(result);
                }
            }

            @Override
            public void onError(String error) {
                // Checked in order: an empty error gets a generic technical message, a wrong-TAN
                // message goes to showTanError, and anything else is shown as is.
                if (StringUtils.isEmpty(error)) {
                    tanView.showError(TechnicalError.SIGNED_TRX_NO_MSG.getMessage());
                } else if (TanMessage.isTANFalsch(error)) {
                    tanView.showTanError(error);
                } else {
                    tanView.showError(error);
                }
            }
        };

        // The order holder is the request body, and the response is parsed as SmartTanInfo.
        // execute starts the call, and the outcome arrives only through the callback above.
        ServiceCall i = ServiceCall.forPath(path);
        i.setBody(orderHolder);
        i.setCallback(callback);
        i.setResponseType(SmartTanInfo.class);
        i.execute();
    }

    public static void startSessionLoading(final ResultListener listener, final Context context) {
        // The thread only installs the listener on the current session's service. The loading
        // events themselves arrive later, through that listener.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PromonSession.getCurrent().getService().setListener(new PromonListener() {
                    @Override
                    public void onStart() {
                        listener.onStarted();
                    }

                    @Override
                    public void onSuccess() {
                        // On success the store loads the balance, and isLoaded then decides
                        // between onFinished and reporting the store's status message.
                        GeldboteStore.getInstance().loadBalance(context);

                        if (GeldboteStore.getInstance().isLoaded()) {
                            listener.onFinished();
                            return;
                        }

                        // no data available: report the stored error message
                        listener.notifyResult(GeldboteStore.getInstance().getStatusMessage());
                    }

                    @Override
                    public void onFailure(String error) {
                        // The failure text goes through the same notifyResult path as a success
                        // that left no data.
                        listener.notifyResult(error);
                    }
                });
            }
        });

        t.start();
    }
}
