/*
 * Drives the consent screen: it shows the session's portfolios on creation and closes the view for
 * NOT_NOW. For ACCEPT it asks a SessionStarter built from the session to give consent, then reacts
 * to its progress, success and failure callbacks. PDF opening is only passed through to the view
 * with the stored URL.
 */
package de.belbenia.smartphone.android.banking.ng.ui.landingpage;

import de.sparda.banking.privat.R;

import app.brokerage.session.BrokerageSession;
import app.depot.session.flow.SessionStarter;

import java.util.List;

public class ZustimmungPresenter implements SessionStarter.FlowCallback {

    enum Choice {
        ACCEPT, NOT_NOW
    }

    interface ZustimmungView {
        void showError(String msg);
        void finish();
        void showItems(List<app.activity.ActivityProxy> activityProxies);
        void openPdf(String filename);
        void showLoading(int messageId);
    }

    private final ZustimmungView view;
    private String pdfUrl;
    private SessionStarter pdfLoader;

    public ZustimmungPresenter(ZustimmungView view, BrokerageSession session, String pdfUrl) {
        this.view = view;
        this.pdfUrl = pdfUrl;
        this.pdfLoader = new SessionStarter(session);
        // Runs inside the constructor, so the view must already be able to handle showItems.
        view.showItems(session.getPortfolios());
    }

    public void onChoice(Choice choice) {
        if (choice == Choice.NOT_NOW) {
            // NOT_NOW closes without contacting the loader; a null choice does nothing.
            view.finish();
        }
        if (choice == Choice.ACCEPT) {
            // The loader reports back through onLoadingStarted, onConsentGiven and onConsentFailed.
            pdfLoader.giveConsent(this);
        }
    }

    @Override
    public void onLoadingStarted() {
        view.showLoading(R.string.loadingms_zstmng_setzen);
    }

    public void openPdf() {
        view.openPdf(pdfUrl);
    }

    @Override
    public void onConsentGiven() {
        // Success closes the view; in NGZustimmungActivity this also hides the progress shown by
        // onLoadingStarted.
        view.finish();
    }

    @Override
    public void onConsentFailed(String msg) {
        view.showError(msg);
    }
}
