/*
 * Keeps app-wide settings in one lazily created instance. The settings are the Android Context, an
 * AccountStore, a session id, the locale, a default currency and title, and a
 * Money.SymbolPosition. init fills them in, so until it runs the getters return null and
 * isDebugMode returns false. Afterwards, setters can change the session id, locale and debug flag.
 */
package app.finance;

import android.content.Context;

import app.billing.model.Money;
import app.finance.store.AccountStore;
import app.strings.NativeBridge;

import java.util.Locale;

public final class AppConfig {
    private Context appContext;
    private boolean debugMode;
    private String sessionId;
    private String defaultCurrency;
    private String defaultTitle;
    private Money.SymbolPosition sortOrder;
    private Locale locale;
    private AccountStore accountStore = null;
    private static AppConfig instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards; it does
     * not call init.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }

        return instance;
    }

    public void init(Context context, AccountStore store) {
        appContext = context;
        accountStore = store;

        // Each call to init resets the session id, debug flag and locale, undoing earlier setter
        // calls.
        sessionId = NativeBridge.a(17529);

        debugMode = false;

        locale = Locale.getDefault();

        defaultCurrency = NativeBridge.a(17530);
        // The default title starts out as the same string as the default currency.
        defaultTitle = defaultCurrency;

        sortOrder = Money.SymbolPosition.DEFAULT;
    }

    public Context getContext() {
        return appContext;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AccountStore getAccountStore() {
        return accountStore;
    }

    public Money.SymbolPosition getSortOrder() {
        return sortOrder;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setSessionId(String value) {
        sessionId = value;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean value) {
        debugMode = value;
    }

    public void setLocale(Locale value) {
        locale = value;
    }
}
