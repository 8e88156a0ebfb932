/*
 * Fills the logon dashboard with bank-specific web content and ads. Each time the screen is
 * created, the delegate reads a boolean argument and the most recent bank, and starts loading only
 * when the bank code has changed. A GAD bank loads through a chain: bank list, then bank URL, then
 * parsed bank data, each callback queueing the next request. Any other bank queues one WebLoader
 * request against the session's server host. Both paths end in updateDashboard, which swaps the
 * banner and ad widgets and re-attaches the fragment; the detached flag stops updates once the
 * delegate is destroyed.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentTransaction;

import de.belbenia.smartphone.android.banking.frontend.user.BankAdsWidget;
import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.WebViewItem;

import app.main.BankingApplication;
import banking.fints.jobs.BankUrlLoader;
import banking.fints.jobs.TimedBankJob;
import app.banking.order.BankListHolder;
import app.banking.order.BaseUrlResponse;
import app.banking.order.IdentificationInfo;
import app.banking.request.ResolutionRequest;
import app.dialog.task.AbstractTaskHandler;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.DefaultRequestFactory;
import app.http.caller.HttpRequest;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.log.AppLogFacade;
import app.session.BankInfo;
import app.session.KeyValueParser;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.DisplayUtils;
import app.ui.dialog.RatingDialogController;

import java.util.List;

/**
 * Dashboard of the logon screen showing bank specific web content and ads.
 */
public class LogonDashboardFragment extends DashboardFragment<LogonFragment.LogonModel, Void> {

    @Override
    public FragmentDelegate<LogonFragment.LogonModel, Void> createFragmentDelegate() {
        // Each call creates a fresh delegate whose bankCode starts as null, so its first setLoaded
        // always loads.
        return new DashboardTask();
    }

    /**
     * Loads the bank's web content and ads into the dashboard.
     */
    private final class DashboardTask extends DashboardFragment<LogonFragment.LogonModel, Void>.DashboardContent {

        /**
         * The bankCode for which the screen has been generated
         */
        private String bankCode;
        /**
         * The banner and the ad widget currently shown, kept so updateDashboard can remove them
         * before adding replacements.
         */
        private WebViewItem topBanner;
        private BankAdsWidget bankAdsView;

        /**
         * Flag set if the view is detached.
         */
        private boolean detached;

        private DashboardTask() {
            // The 2 matches the span that updateDashboard gives its full-width widgets.
            super(BankingApplication.lifecycleCallbacks, 2);
        }

        /**
         * Loads the dashboard information from the given server.
         */
        private final class WebLoader extends TimedBankJob<ResolutionRequest, IdentificationInfo, Void> {
            private WebLoader(String baseUrl) {
                // Fetches IdentificationInfo from the given base URL, using
                // ProviderSettings.fallbackPolicy.
                super(false, NativeBridge.getString(18789), new DefaultRequestFactory<>(), IdentificationInfo.class,
                        ProviderSettings.fallbackPolicy, baseUrl);
            }
        }

        /**
         * First step of the GAD chain: it receives the bank list and requests the URL of the first
         * bank.
         */
        protected final class BankListCallback extends AbstractTaskHandler<Void, BankListHolder, Void> {

            public BankListCallback() {
                super(DashboardTask.this, true);
            }

            @Override
            public void processSuccess(Request<Void, Void> callerRequest, BankListHolder result) {
                try {
                    // Only the first entry's bank id is used. A null or empty list ends the chain
                    // without any update, and any exception is logged rather than rethrown, so the
                    // dashboard keeps its old content.
                    if (result != null && result.getBanklist().length > 0) {
                        String bankId = result.getBanklist()[0].getBankid();
                        BankUrlLoader urlLoader = ServiceProvider.getInstance().getBankUrlLoader();
                        HttpRequest<String, Void> request = urlLoader.createRequest(bankId);
                        TaskExecutor.TaskRequest theTask =
                                new TaskExecutor.TaskRequest<>(urlLoader, new BankUrlCallback());
                        theTask.setInput(request);
                        DashboardTask.this.enqueueRequest(theTask);
                    }
                } catch (Exception e) {
                    AppLogFacade.logErrorWithCause(NativeBridge.getString(18796), NativeBridge.getString(18797), e);
                }
            }
        }

        /**
         * Receives the base URL and loads the dashboard information from it.
         */
        private final class BankUrlCallback extends AbstractTaskHandler<String, BaseUrlResponse, Void> {

            public BankUrlCallback() {
                super(DashboardTask.this, true);
            }

            @Override
            public void processSuccess(Request<String, Void> callerRequest, BaseUrlResponse result) {
                // The parser must be built from getResult() before baseUrl is overwritten with
                // getBaseUrl(). The parser supplies the request's first two values, while the base
                // URL addresses the caller and is later handed to the ads widget.
                String baseUrl = result.getResult();
                KeyValueParser parser = new KeyValueParser(baseUrl);
                baseUrl = result.getBaseUrl();
                Caller caller = ServiceProvider.getInstance().createParsedBankDataRequest(baseUrl, parser);

                TaskExecutor.TaskRequest theTask =
                        new TaskExecutor.ServiceRequest<>(caller, new BankInfoCallback(baseUrl));
                // The screen density is passed to labelForStyle, and that label becomes the third
                // value of the ResolutionRequest.
                int flags = DisplayUtils.getDensityDpi(DashboardTask.this.getContext());
                theTask.setInput(new ResolutionRequest(parser.getFirstValue(), parser.getSecondValue(), RatingDialogController.getInstance().labelForStyle(flags)));
                DashboardTask.this.enqueueRequest(theTask);
            }
        }

        /**
         * Receives the dashboard information and updates the screen.
         */
        private final class BankInfoCallback extends AbstractTaskHandler<ResolutionRequest, IdentificationInfo, Void> {
            /**
             * Holds whatever URL the creator passed, either the GAD base URL or the server host,
             * and it reaches updateDashboard as the ads widget's base URL.
             */
            private String bankId;

            private BankInfoCallback(String bankId) {
                super(DashboardTask.this, true);
                this.bankId = bankId;
            }

            @Override
            public void onSuccessHook(Request<ResolutionRequest, Void> callerRequest, IdentificationInfo result) {
                // Enums are resolved against the delegate before the dashboard reads the result.
                result.resolveEnums(DashboardTask.this);
                callUpdate(result, bankId);
            }
        }

        private void callUpdate(IdentificationInfo result, String bankId) {
            updateDashboard(result, bankId);
        }

        /**
         * The old widgets are removed first, so repeated results replace the content instead of
         * stacking it. The banner appears only when there is a touch-impulse URL, and the ads only
         * when the array is non-empty, so either slot can stay empty.
         */
        private void updateDashboard(IdentificationInfo toUpdate, String baseUrl) {
            // Do not touch the dashboard if we are detached
            if (detached) {
                return;
            }
            Advertisement[] ads = toUpdate.getBankAds();
            if (topBanner != null) {
                removeWidget(topBanner);
                topBanner = null;
            }
            if (bankAdsView != null) {
                removeWidget(bankAdsView);
                bankAdsView = null;
            }
            String touchImpulse = toUpdate.getTouchImpulseRechner();
            if (touchImpulse != null) {
                topBanner = new WebViewItem(0, null, false, false,
                        new LogonWebConfig(touchImpulse));
                // Full width block
                topBanner.setSpan(2, 1);
                enqueueRequest(topBanner);
            }
            if (ads != null && ads.length > 0) {
                bankAdsView = new BankAdsWidget(ads, baseUrl);
                // Full width block
                bankAdsView.setSpan(2, 1);
                enqueueRequest(bankAdsView);
            }
            String newSessionId = toUpdate.getKwittName();
            // A null or empty value leaves the current session id in place.
            if (newSessionId != null && !newSessionId.isEmpty()) {
                SessionManager.getInstance().setSessionId(newSessionId);
            }
            // Detaching and re-attaching in one transaction recreates the fragment's view, which
            // shows the newly queued widgets.
            FragmentTransaction transaction = LogonDashboardFragment.this.getParentFragmentManager().beginTransaction();
            transaction.detach(getFragment());
            transaction.attach(getFragment());
            transaction.commit();
        }

        /**
         * Acts only when the arguments contain the key. The stored boolean becomes setLoaded's
         * reset flag, and if no recent bank is found nothing is loaded.
         */
        private void rebuildGridColumns() {
            Bundle arguments = getFragment().getArguments();
            if (arguments != null) {
                String key = NativeBridge.getString(7186);
                if (arguments.containsKey(key)) {
                    boolean returned = arguments.getBoolean(key);
                    BankInfo currentBank = SessionManager.getInstance().bankState().getApplicationSettings(getContext()).findMostRecentBank();
                    if (currentBank != null) {
                        setLoaded(currentBank, returned);
                    }
                }
            }
        }

        @Override
        public void onCreateScreen(Bundle outState) {
            super.onCreateScreen(outState);
            // Runs each time the view is created, the re-attach in updateDashboard included;
            // setLoaded skips the reload when the bank code is unchanged.
            rebuildGridColumns();
        }

        /**
         * This {@link FragmentDelegate} is detached. Ignore any new content.
         */
        @Override
        public void notifyDestroy() {
            // The flag is set before the superclass teardown, so results that arrive later return
            // early in updateDashboard.
            detached = true;
            super.notifyDestroy();
        }

        /**
         * Performs the task to load the content for the selected bank.
         */
        private void setLoaded(BankInfo session, boolean reset) {
            // Only reload if the bank differs from the one already shown
            if (bankCode == null || !bankCode.equals(session.getBankCode())) {
                // bankCode is stored before any request goes out, so a repeated call for the same
                // bank while loading does not start a second load.
                bankCode = session.getBankCode();
                // The reset flag chooses between the default startup initialisation and
                // initialize(null, null).
                if (reset) {
                    StartupHelper.initializeDefault();
                } else {
                    StartupHelper.initialize(null, null);
                }
                if (session.isGAD()) {
                    // GAD bank: load the bank list first
                    ServiceClient bankListLoader = ServiceProvider.getInstance().createBankListRequest(String.valueOf(bankCode));
                    bankListLoader.executeAsync(bankListLoader.createRequest(null, null), new BankListCallback());
                } else {
                    // Normal bank code
                    SessionManager.getInstance().startSession(
                            ConfigLoader.loadPlugin(LogonDashboardFragment.this.getDelegate().getContext(), false).getString(session.getBankCode()),
                            NativeBridge.getString(7184));
                    // The host is read after startSession, so the WebLoader targets the session
                    // that was just started.
                    String serverHost = SessionManager.getInstance().getServerHost();
                    // Load the dashboard information
                    WebLoader webLoader = new WebLoader(serverHost);
                    TaskExecutor.TaskRequest theTask =
                            new TaskExecutor.ServiceRequest<>(webLoader, new BankInfoCallback(serverHost));
                    // Unlike the GAD path, the first two values are null here.
                    theTask.setInput(new ResolutionRequest(null, null, NativeBridge.getString(7185)));
                    enqueueRequest(theTask);
                }
            }
        }
    }

    /**
     * Page source for the top banner. It has no state checker and no post-load script, JavaScript
     * is on, and wide viewport, overview mode and zoom are off.
     */
    private static final class LogonWebConfig extends WebViewItem.UrlSource {
        private LogonWebConfig(String url) {
            super(url);
        }

        @Override
        public ActivityRedirector getApplicationStateChecker() {
            return null;
        }

        @Override
        public List<String> postLoadJavascript() {
            // No custom JS commands
            return null;
        }

        @Override
        public void configureWebView(WebSettings settings) {
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
        }
    }
}
