/*
 * Shows banking pages in a WebView and drives native screens from the events its JavaScript sends
 * through RBFBridge. onCreateScreen builds the progress dialog, the WebView client and the bridge,
 * then enqueues the entry request. loadPage adds viewport size parameters to the URL and copies
 * session cookies into the WebView before loading. pageLoaded and loadFailed are shared between
 * the 60-second timeout, the error callbacks and the bridge methods; once loadFailed is set, later
 * title, button and hint events are ignored. A TAN request from the page runs as a native request,
 * and its result is passed back to the page through pageLoader.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.MenuItemCompat;

import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.MeinBeraterFragment;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;
import de.sparda.banking.privat.R;

import app.banking.order.IntroResponse;
import app.banking.order.OrderReservation;
import app.banking.request.GvTanRequest;
import app.banking.request.MenuItemRequest;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.http.caller.Caller;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.strings.NativeBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.List;

public class RBFWebViewFragment extends BaseFragment<RBFMenuArguments, Void> {

    @Override
    public RBFWebController createFragmentDelegate() {
        return new RBFWebController();
    }

    /**
     * Implements RBFView for the bridge. Bridge calls arrive on the WebView's background thread,
     * so anything that touches views or dialogs is moved to the UI thread with runOnUiThread.
     */
    class RBFWebController extends FragmentDelegate<RBFMenuArguments, Void> implements RBFView {

        private ProgressDialog progressDialog;
        private WebView webView;

        /**
         * Set once the page reports a title. It stops the timeout posted in onPageFinished from
         * reporting a failure.
         */
        private boolean pageLoaded = false;
        /**
         * Set when loading fails or the user leaves before a title arrives. It blocks further
         * updates from the page and hides the proceed menu item.
         */
        private boolean loadFailed = false;
        /**
         * Navigation flags come from the page's view-change events. proceedNavAllowed makes the
         * menu item with id 1 visible, and backNavAllowed decides whether handleClearTimers is
         * passed to pageLoader.
         */
        private boolean proceedNavAllowed = false;
        private boolean backNavAllowed = false;
        private RBFTitleListener bankFragment;
        private Caller<MenuItemRequest, IntroResponse, Void> loadTask;
        private Caller<GvTanRequest, OrderReservation, Void> tanTask;
        private RBFWebViewLoader pageLoader;
        /**
         * Filled from the arguments' account id and used for both requests and for RBFTanRequest.
         */
        private String useCaseId;
        /**
         * Kept from the last TAN event so onResultDelivered can read its use case id and buttons
         * when the TAN screen returns.
         */
        private RBFBridge.RBFTanJSON tanJson;
        /**
         * True while an info dialog opened by showToast is on screen. During that time a TAN event
         * is parked in pendingRunnable, holding one runnable at most, and a later event replaces
         * an earlier one that has not run yet.
         */
        private boolean pendingDialog;
        private Runnable pendingRunnable;
        /**
         * Created in onCreateScreen on the UI thread, so the runnables it posts run there;
         * clearPendingCallbacks cancels them all.
         */
        private Handler handler;
        public String viewTitle;

        public RBFWebController() {
            super(RBFWebViewFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedState) {
            inflateView(R.layout.general_webview);
            // The layout's own progress bar stays hidden; loading is shown with progressDialog
            // instead.
            findViewById(R.id.progressBar).setVisibility(View.GONE);

            // Titles are shown only when the host activity's presenter implements
            // RBFTitleListener.
            ActivityDelegate topLevel = this.getHostActivity().getPresenter();
            if (topLevel instanceof RBFTitleListener) {
                this.bankFragment = (RBFTitleListener) topLevel;
            }

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.rbf_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // The indeterminate spinner cannot be cancelled by the user; only hideProgress
            // dismisses it.
            progressDialog.setCancelable(false);

            handler = new Handler();

            webView = (WebView) findViewById(R.id.webView);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Requests whose last path segment equals a looked-up name are answered from
                    // the app. An app drawable is encoded as PNG in memory and returned with a
                    // looked-up MIME type and no encoding; the quality value has no effect for
                    // PNG. WebView calls this method off the UI thread.
                    if (NativeBridge.lookup(2126).equals(request.getUrl().getLastPathSegment())) {
                        Bitmap bm = BitmapFactory.decodeResource(getActivityResources(), R.drawable.ic_icon_union);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] bitmapdata = bos.toByteArray();

                        ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);

                        return new WebResourceResponse(NativeBridge.lookup(2127), null, bs);
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Meldet die Seite innerhalb von 60 Sekunden keinen Titel, gilt das Laden als fehlgeschlagen.
                    Runnable errorRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!pageLoaded) {
                                loadFailed = true;
                                hideProgressOnFailure();
                                webView.stopLoading();
                                webView.setVisibility(View.GONE);
                                showLoadError();
                            }
                        }
                    };

                    handler.postDelayed(errorRunnable, 60000);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors for images, scripts and other sub-resources are ignored; only a
                    // failing main page aborts.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // Cancelling the posted timeout first prevents a second error dialog 60
                    // seconds later.
                    clearPendingCallbacks();
                    hideProgressOnFailure();
                    webView.stopLoading();
                    webView.setVisibility(View.INVISIBLE);
                    showLoadError();
                }
            });
            this.pageLoader = new RBFWebViewLoader(webView);
            // The bridge is registered before any page is loaded, so pages can call it under the
            // looked-up object name.
            this.webView.addJavascriptInterface(new RBFBridge(this), NativeBridge.lookup(7974));

            this.useCaseId = getParams().getAccountId();

            loadTask = ServiceProvider.getInstance().createMenuItemRequest(useCaseId);
            tanTask = ServiceProvider.getInstance().createGvTanRequest(useCaseId);
            // super.onCreateScreen runs only after the WebView, the bridge and the requests are
            // set up.
            startLoadTask();
            super.onCreateScreen(savedState);
        }

        private void clearPendingCallbacks() {
            if (handler != null) {
                // A null token removes every runnable and message posted to this handler, not just
                // a single timeout.
                handler.removeCallbacksAndMessages(null);
            }
        }

        private void syncCookies(WebView webView) {
            // Uebernimmt die Cookies der Session in den CookieManager der WebView.
            CookieSyncManager syncManager = CookieSyncManager.createInstance(webView.getContext());

            CookieManager c = CookieManager.getInstance();
            c.setAcceptCookie(true);

            List<HttpCookie> cookies = SessionManager.getInstance().getSslPinning().getCookieManager().getCookieStore().getCookies();

            for (HttpCookie cookie : cookies) {
                AppLogFacade.logDebug(NativeBridge.lookup(7955), NativeBridge.lookup(7954) + cookie.getCommentURL());
                AppLogFacade.logDebug(NativeBridge.lookup(7955), NativeBridge.lookup(7956) + cookie.getDomain());

                StringBuilder cookieString = new StringBuilder()
                        .append(cookie.getName())
                        .append(NativeBridge.lookup(7958))
                        .append(cookie.getValue())
                        .append(NativeBridge.lookup(7959))
                        .append(cookie.getDomain());

                c.setCookie(cookie.getDomain() + cookie.getPath(), cookieString.toString());
            }

            syncManager.sync();
            webView.invalidate();
        }

        public void loadPage(String url) {
            String decodedURL;
            try {
                // The URL is decoded with a looked-up charset; if that charset is not supported,
                // the raw URL is used unchanged.
                decodedURL = URLDecoder.decode(url, NativeBridge.lookup(7960));
            } catch (UnsupportedEncodingException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.lookup(7961), NativeBridge.lookup(7962), e);
                decodedURL = url;
            }
            // If the decoded URL already contains the first looked-up marker, a second looked-up
            // string is appended; otherwise the marker itself is appended. The viewport parameters
            // follow.
            String newURL = decodedURL.contains(NativeBridge.lookup(7963)) ? decodedURL + NativeBridge.lookup(7964) : decodedURL + NativeBridge.lookup(7963);
            newURL += buildViewportParams();
            showProgress();

            AppLogFacade.logVerbose(NativeBridge.lookup(7966), NativeBridge.lookup(7965) + newURL);
            // Cookies are copied right before loadUrl, so the page request carries the current
            // session.
            syncCookies(webView);
            webView.loadUrl(newURL);
        }

        private void startLoadTask() {
            enqueueRequest(loadTask, new MenuItemRequest(this.getParams()),
                    new RBFEntryRequest(this, this.getParams().getAccountId()),
                    getString(R.string.rbf_loading), true, true);
        }

        /**
         * Sets loadFailed so that later page events are ignored. Confirming the dialog unmasks the
         * screen.
         */
        public void showLoadError() {
            this.loadFailed = true;
            showInfoDialog(getString(R.string.rbf_load_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    setMasked(false);
                }
            });
        }

        public void hideProgressOnFailure() {
            hideProgress();
        }

        /**
         * Leaving the screen cancels the pending timeout. If no title had arrived yet, the load
         * counts as failed, so late bridge events can no longer change the title or menu.
         */
        @Override
        public void onBeforeNavigate() {
            MainActivity.showIconBar();
            clearPendingCallbacks();
            if (!pageLoaded) {
                this.loadFailed = true;
                hideProgressOnFailure();
                this.webView.stopLoading();
                this.webView.setVisibility(WebView.GONE);

            }
        }

        /**
         * Builds the screen size in density-independent units, height first and then width, each
         * truncated to an int. For example, 2340 by 1080 pixels at density 2.75 gives 850 and 392.
         */
        public String buildViewportParams() {
            DisplayMetrics metrics = getActivityResources().getDisplayMetrics();

            // Hoehe und Breite ermitteln
            float unscaledHeigth = metrics.heightPixels;
            float unscaledWidth = metrics.widthPixels;

            float unscaledHeigthReduced = unscaledHeigth;
            float unscaledWidthReduced = unscaledWidth;
            return NativeBridge.lookup(7968) + (int) (unscaledHeigthReduced / metrics.density)
                    + NativeBridge.lookup(7969) + (int) (unscaledWidthReduced / metrics.density);
        }

        @Override
        public void setTitleText(String title) {
            // Ignored after a failure. Otherwise it marks the page as loaded, which disarms the
            // timeout, and shows the menu title above the page's title.
            if (!loadFailed) {
                this.pageLoaded = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewTitle = title;
                        bankFragment.setTwoLineTitle(getParams().getTitle(), viewTitle);
                    }
                });

            }
        }

        @Override
        public void hideProgress() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isShowing avoids dismissing a dialog that was never shown or is already
                    // closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void showProgress() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!progressDialog.isShowing()) {
                        // The dialog is not shown while the activity is finishing or destroyed,
                        // because it would have no live window to attach to.
                        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            progressDialog.show();
                        }
                    }
                }
            });

        }

        @Override
        public Boolean handleClearTimers() {
            // Handled here only when the load has not failed and the page allows back navigation.
            // Then pageLoader.loadStart runs and TRUE marks the event as handled; in every other
            // case the default handling runs.
            if (loadFailed || this.backNavAllowed != true) {
                return super.handleClearTimers();
            } else {
                pageLoader.loadStart();
            }
            return Boolean.TRUE;
        }

        @Override
        public void closeView() {
            setMasked(false);
        }

        @Override
        public void showError() {
            // When the MEIN_BERATER entry is available, its fragment is added on top of this one;
            // otherwise a looked-up error text is shown.
            if (ContactMenuEntry.MEIN_BERATER.isAvailable((Context) null)) {
                openFragment(MeinBeraterFragment.class, 888888888, BackStackPolicy.Mode.ADD);
            } else {
                showErrorDialog(NativeBridge.lookup(7967), (DialogInterface.OnClickListener) null);
            }
        }

        @Override
        public boolean createMenu(Menu menu, MenuInflater inflater) {
            // Item id 1 is created hidden; prepareOptionsMenu shows it once the page allows
            // proceeding, and setButtonsEnabled re-runs that through invalidateOptionsMenu.
            MenuItem proceedMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_item_rbf_next);
            MenuItemCompat.setShowAsAction(proceedMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

            proceedMenuItem.setVisible(false);
            return true;
        }

        @Override
        public boolean prepareOptionsMenu(Menu menu) {
            MenuItem nextItem = menu.findItem(1);
            nextItem.setVisible(!loadFailed && proceedNavAllowed);
            return super.prepareOptionsMenu(menu);
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            if (item.getItemId() == 1) {
                // The flags are checked again on click, and a click on item 1 is consumed even
                // when it does nothing.
                if (!loadFailed && proceedNavAllowed) {
                    pageLoader.reload();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onResumeHook() {
            // On resume, the title becomes two lines when the page has already reported a title,
            // and one line otherwise.
            if (viewTitle == null) {
                bankFragment.setSingleLineTitle(getParams().getTitle());
            } else {
                bankFragment.setTwoLineTitle(getParams().getTitle(), viewTitle);
            }
            pageLoader.loadErrorPage();
            super.onResumeHook();
        }

        @Override
        public void showDialog(String location, String dialogTitle) {
            showFragmentWithArgs(WebViewFragment.class, 0,
                    new DocumentViewConfig(location, dialogTitle),
                    null, -1);
        }

        @Override
        public void setButtonsEnabled(boolean backNav, boolean proceedNav) {
            // Ignored after a failure. Otherwise it stores both flags and rebuilds the options
            // menu on the UI thread, so the proceed item follows the page.
            if (!loadFailed) {
                this.backNavAllowed = backNav;
                this.proceedNavAllowed = proceedNav;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().invalidateOptionsMenu();
                    }
                });

            }
        }

        @Override
        public void showToast(String toastMsg) {
            if (!loadFailed) {
                pendingDialog = true;

                showInfoDialog(toastMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        pendingDialog = false;
                        if (pendingRunnable != null) {
                            getActivity().runOnUiThread(pendingRunnable);
                            pendingRunnable = null;
                        }
                    }
                });
            }
        }

        @Override
        public void handleTanResponse(final RBFBridge.RBFTanJSON tanJSON) {
            // Runs on the UI thread. It stores the event for onResultDelivered and, when the
            // arguments carry an auth mode, enqueues a GvTanRequest for the event's use case;
            // RBFTanRequest receives the outer fragment, the confirm button label, the auth mode
            // and the fragment's own useCaseId.
            Runnable tanResponseRunnable = new Runnable() {
                @Override
                public void run() {
                    tanJson = tanJSON;

                    String useCase = tanJson.getUseCaseId();

                    String orderLabel = tanJson.getConfirmButtonText();
                    AuthMode authMode = getParams().getAuthMode();

                    if (authMode == null) {
                        showErrorDialog(R.string.tan_unavailable, (DialogInterface.OnClickListener) null);
                    } else {
                        AppLogFacade.logDebug(NativeBridge.lookup(2288), NativeBridge.lookup(2285) + useCase
                                + NativeBridge.lookup(2286) + authMode.getName() + NativeBridge.lookup(2287) + orderLabel);
                        GvTanRequest request = new GvTanRequest(useCase, authMode.getName());
                        enqueueRequest(tanTask, request,
                                new RBFTanRequest(getOuterFragment(), useCase, orderLabel, authMode, useCaseId),
                                NativeBridge.lookup(2289),
                                true, true);
                    }
                }
            };

            // While a hint dialog is open, the TAN request waits for it to be dismissed, so the
            // two never overlap.
            if (this.pendingDialog) {
                this.pendingRunnable = tanResponseRunnable;
            } else {
                getActivity().runOnUiThread(tanResponseRunnable);
            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            // Only TAN results are handled. Success selects the first looked-up function name; a
            // failure selects the second when the stored TAN event allows back navigation and the
            // third otherwise. The chosen name and the use case id are then handed to the page
            // through pageLoader.
            if (requestCode == RequestCode.TAN_INPUT) {
                String onFailureFunction;
                if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                    onFailureFunction = NativeBridge.lookup(7970);
                } else if (tanJson.isBackNavAllowed()) {
                    onFailureFunction = NativeBridge.lookup(7971);
                } else {
                    onFailureFunction = NativeBridge.lookup(7972);
                }

                pageLoader.loadWithParams(NativeBridge.lookup(7973),
                        tanJson.getUseCaseId(), onFailureFunction);
            }
        }

        @Override
        public void showMessage(String location, String msgName) {
            // Document links of the first type are opened as PDF attachments through the host
            // activity.
            PdfOpener.openPdfAttachment(RBFWebViewFragment.this.getDelegate().getHostActivity(),
                    location, msgName, null);
        }

        @Override
        public void openUrl(String errorCode, String errorMsg) {
            // Falls back to the generic technical error text when the page sent no message.
            // Confirming the dialog reports ERROR_OCCURED as the result and unmasks the screen.
            String showMessage = errorMsg != null ? errorMsg : getString(R.string.err_technical_error);
            showErrorDialog(showMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(ResultCode.ERROR_OCCURED, (Serializable) null);
                    setMasked(false);
                }
            });
        }

        /**
         * Lets code inside the inner runnables pass the enclosing fragment, rather than this
         * delegate, to RBFTanRequest.
         */
        final RBFWebViewFragment getOuterFragment() {
            return RBFWebViewFragment.this;
        }
    }

    /**
     * Settings for the WebViewFragment that showDialog opens for a document: the given link and
     * title are shown with zoom and JavaScript on, and no script is run after loading.
     */
    private static final class DocumentViewConfig implements WebViewFragment.WebViewConfig {

        private String url;
        private String title;

        private DocumentViewConfig(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void configureWebView(WebSettings settings) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
        }

        @Override
        public String getUrl(Context context) {
            return this.url;
        }

        @Override
        public String getTitle(Context context) {
            return this.title;
        }

        @Override
        public List<String> postLoadJavascript() {
            return null;
        }

        @Override
        public ActivityRedirector getApplicationStateChecker() {
            return BankingApplication.lifecycleCallbacks;
        }
    }
}
