package de.belbenia.smartphone.android.banking.frontend.facade;

import app.session.NetworkHelper;

/**
 * Answers for the current facade whether the bank's service can be used now.
 */
public final class BankingFacadeHolder {

    private static final BankingFacadeHolder INSTANCE = new BankingFacadeHolder();

    private BankingFacadeHolder() {
    }

    public static BankingFacadeHolder getInstance() {
        return INSTANCE;
    }

    /**
     * True while the service provider is set up and ready for requests.
     */
    public boolean isOnline() {
        return new NetworkHelper().isServiceAvailable();
    }
}
