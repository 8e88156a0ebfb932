/*
 * Loads the first account through GeldboteLoader and turns it into a BalanceResult, which carries
 * an AccountInfo, a GeldboteStatus and an optional message, for the listener given to start. start
 * stores the listener and the skipAppState flag, may check the app state first, and then starts
 * the load with this object as callback. onSuccess, onFailure and onError later read both fields,
 * so start must run before any callback. GeldboteStore also calls resultForState and
 * resolveBalance directly to rebuild a result without loading. Every error path ends in
 * onErrorText, which fills in a default message.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;

import app.banking.order.AccountListResponse;
import app.session.check.AppStateChecker;
import app.session2.PromonSession;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading.TagLogger;
import de.belbenia.smartphone.android.banking.frontend.push.PushRegistrar;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

import java.util.Locale;

public class BalanceLoader implements RequestFactory<AccountListResponse> {

    /**
     * Receives the result of a start call. It comes from start itself when the app-state check
     * fails or the app is locked, and from the load callbacks otherwise.
     */
    interface BalanceListener {
        void onResult(BalanceResult balanceResult);
    }


    /**
     * account is null for errors, for a locked app and for a missing account, and message is set
     * only on error paths.
     */
    class BalanceResult {
       public  AccountInfo account;
        public  GeldboteStatus state;
        public  String message;

        public BalanceResult() {
        }

        @Override
        public String toString() {
            return NativeBridge.getString(1031) + this.account + NativeBridge.getString(1032) + this.state + NativeBridge.getString(1033) + this.message + "'}";
        }
    }


    private final Context context;
    /**
     * Null until start is called with a listener; onSuccess and onErrorText call it without a null
     * check.
     */
    private BalanceListener listener;
    /**
     * Set by start and read in onSuccess to choose between resultForAccount and buildResult.
     */
    private boolean skipAppState = false;

    /**
     * A cancelled load reports nothing, so the listener gets no result in that case.
     */
    @Override
    public void onStart(AppStep appStep) {
    }

    @Override
    public void onCancelled(AppStep appStep) {
    }

    public BalanceLoader(Context context) {
        this.context = context;
    }

    /**
     * A null listener makes this a no-op. The listener is stored before any path that reports a
     * result, since onError and onSuccess call it.
     */
    public void start(BalanceListener balanceListener, boolean skipAppState) {
        if (balanceListener != null) {
            this.skipAppState = skipAppState;
            this.listener = balanceListener;
            String str = NativeBridge.getString(16543);
            AppStateChecker.CheckResult checkNow;
            // Without the flag the app state is checked before the account data is loaded
            if (skipAppState) {
                TagLogger.logInfo(str, NativeBridge.getString(16544));
                GeldboteLoader.getInstance().load(this, AppStep.LADE_ACCOUNTDATEN);
            } else {
                TagLogger.logInfo(str, NativeBridge.getString(16545));
                checkNow = AppStateChecker.create().checkNow();
                // A failed check is reported as an error under CHECK_APPSTATE, and no load starts.
                if (!checkNow.isSuccess()) {
                    onErrorText(checkNow.getMessage(), AppStep.CHECK_APPSTATE);
                } else if (currentAppState() == GeldboteStatus.AppState.APP_GESPERRT) {
                    BalanceResult result = new BalanceResult();
                    result.state = GeldboteStatus.APP_GESPERRT;
                    balanceListener.onResult(result);
                } else {
                    GeldboteLoader.getInstance().load(this, AppStep.LADE_ACCOUNTDATEN);
                }
            }
        }
    }

    @Override
    public void onFailure(AccountListResponse accountListResponse, AppStep appStep) {
        // Only the first message text is used; an empty one is replaced by the default in
        // onErrorText.
        onErrorText(accountListResponse.getRawMessageTextAt(0), appStep);
    }

    /**
     * A null account gives B21_GBNEU; otherwise the state comes from the account's verification
     * code. Each active result also sends a push registration as a side effect.
     */
    public BalanceResult resultForAccount(AccountInfo accountInfo) {
        BalanceResult balanceResult = new BalanceResult();
        if (accountInfo == null) {
            balanceResult.state = GeldboteStatus.B21_GBNEU;
        } else {
            balanceResult.account = accountInfo;
            balanceResult.state = GeldboteStatus.fromVerificationCode(accountInfo.getAccountStatus());
            if (balanceResult.state.isAktiv()) {
                TagLogger.logInfo(NativeBridge.getString(16540), NativeBridge.getString(16541));
                new PushRegistrar().sendWithB21Consent(this.context);
            }
        }
        return balanceResult;
    }

    /**
     * Unlike buildResult, this treats a null account as an error with a fixed message rather than
     * as a NICHT_VORHANDEN state.
     */
    public BalanceResult resultForState(GeldboteStatus.AppState appState, AccountInfo accountInfo) {
        BalanceResult balanceResult;
        if (accountInfo == null) {
            balanceResult = new BalanceResult();
            balanceResult.state = GeldboteStatus.LOADED_WITH_ERROR;
            balanceResult.message = NativeBridge.getString(16538);
        } else {
            balanceResult = buildResult(accountInfo, appState);
        }
        String description = balanceResult.toString();
        TagLogger.logInfo(NativeBridge.getString(16539), description);
        return balanceResult;
    }

    /**
     * Returns null when the session's app state equals the one passed in, which tells
     * GeldboteStore.loadBalance that nothing changed. Otherwise it rebuilds the result for the
     * given account under the current app state.
     */
    public BalanceResult resolveBalance(GeldboteStatus.AppState appState, AccountInfo accountInfo) {
        GeldboteStatus.AppState currentAppState = currentAppState();
        String str = NativeBridge.getString(16549);
        if (currentAppState == appState) {
            TagLogger.logInfo(str, NativeBridge.getString(16550) + currentAppState + NativeBridge.getString(16551) + appState);
            return null;
        }
        BalanceResult result = buildResult(accountInfo, currentAppState);
        TagLogger.logInfo(str, result.toString());
        return result;
    }

    private GeldboteStatus.AppState currentAppState() {
        return GeldboteStatus.AppState.fromState(PromonSession.getCurrent().getState());
    }

    /**
     * The checks run in order: an undefined app state is an error even when an account is present,
     * and a locked app drops the account. After that, a missing account maps to the
     * NICHT_VORHANDEN code and a present one to its own status code.
     */
    private BalanceResult buildResult(AccountInfo accountInfo, GeldboteStatus.AppState appState) {
        BalanceResult balanceResult = new BalanceResult();
        if (appState == GeldboteStatus.AppState.APP_UNDEFINED) {
            balanceResult.message = NativeBridge.getString(16537);
            balanceResult.state = GeldboteStatus.LOADED_WITH_ERROR;
        } else if (appState == GeldboteStatus.AppState.APP_GESPERRT) {
            balanceResult.state = GeldboteStatus.APP_GESPERRT;
        } else if (accountInfo == null) {
            balanceResult.state = GeldboteStatus.fromAppAndVerification(appState, GeldboteStatus.VerificationState.NICHT_VORHANDEN.getCode());
        } else {
            balanceResult.account = accountInfo;
            balanceResult.state = GeldboteStatus.fromAppAndVerification(appState, accountInfo.getAccountStatus());
        }
        return balanceResult;
    }

    @Override
    public void onSuccess(AccountListResponse accountListResponse, AppStep appStep) {
        BalanceResult balanceResult;
        // The flag stored by start picks the path. On the skip path the account alone decides;
        // otherwise the session's app state is read again when the response arrives.
        if (this.skipAppState) {
            balanceResult = resultForAccount(accountListResponse.getFirstAccount());
        } else {
            balanceResult = buildResult(accountListResponse.getFirstAccount(), currentAppState());
        }
        String description = balanceResult.toString();
        TagLogger.logInfo(NativeBridge.getString(16546), description);
        this.listener.onResult(balanceResult);
    }

    @Override
    public void onError(int messageResId, AppStep appStep) {
        String message = null;
        try {
            message = this.context.getString(messageResId);
        } catch (Exception e) {
            TagLogger.logException(NativeBridge.getString(16542), e);
        }
        onErrorText(message, appStep);
    }

    public void onErrorText(String message, AppStep appStep) {
        BalanceResult balanceResult = new BalanceResult();
        balanceResult.state = GeldboteStatus.LOADED_WITH_ERROR;
        balanceResult.message = message;
        // Null or empty text is replaced by a message formatted with the German locale that
        // carries code 8000; GeldboteStore uses 7000 and 7001 for its own errors.
        if (org.apache.commons.lang3.StringUtils.isEmpty(balanceResult.message)) {
            balanceResult.message = String.format(Locale.GERMAN, NativeBridge.getString(16547), new Object[]{Integer.valueOf(8000)});
        }
        String description = balanceResult.toString();
        TagLogger.logInfo(NativeBridge.getString(16548), description);
        this.listener.onResult(balanceResult);
    }
}
