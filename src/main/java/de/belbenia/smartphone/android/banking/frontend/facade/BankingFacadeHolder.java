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
     * True while requests go to the bank's server. The resource-backed provider answers from
     * bundled files instead (its isReady, NetworkHelper.isServiceAvailable, is true); then there is
     * no server to load content from.
     */
    public boolean isOnline() {
        return !new NetworkHelper().isServiceAvailable();
    }
}
