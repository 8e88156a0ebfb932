/*
 * Hosts a JsonPostWebView for one bank access. On creation it attaches the view, looks up the bank
 * URL for the bank id in the configuration, and posts a request built from the access's user id,
 * PIN and web-view key. Lifecycle hooks tie the view to the screen: leaving triggers logout, back
 * presses try the page's own back step first, and pausing or resuming stops or restarts the
 * session-check timer.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import android.os.Bundle;

import androidx.annotation.Keep;

import app.main.BankingApplication;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

/**
 * Startet eine MOF-Webview anhand der Login-Parameter.
 */
public class MOFWebviewFragment extends BaseFragment<MOFWebviewFragment.WebviewArgs, MOFWebviewFragment.WebviewArgs> {

	@Override
	public WebviewPage createFragmentDelegate() {
		return new WebviewPage();
	}

	@Keep
	private static class MOFWebRequest implements Serializable {
		private static final long serialVersionUID = 1L;

		/** Feldnamen entsprechen den JSON-Namen (reflektive Serialisierung). **/

		private String bankid;
		private String customerid;
		private String customerpin;
		private String webviewkey;
	}

	/**
	 * Arguments passed from MOFSelectionFragment; identifikation is the key used to fetch the
	 * access from the session again.
	 */
	public static class WebviewArgs implements Serializable {
		private String bankId;
		private String webviewKey;
		private String identifikation;

		public WebviewArgs(String bankId, String webviewKey, String identifikation) {
			this.bankId = bankId;
			this.webviewKey = webviewKey;
			this.identifikation = identifikation;
		}
	}

	public class WebviewPage extends FragmentDelegate<MOFWebviewFragment.WebviewArgs, MOFWebviewFragment.WebviewArgs> {
		private JsonPostWebView webView;
		private String bankUrl;

		public WebviewPage() {
			super(MOFWebviewFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			inflateView(R.layout.gadwebview);
			webView = (JsonPostWebView) findViewById(R.id.jsonwebview);
			// attach must come before postFormAndLoad, which needs the delegate for its dialogs
			// and its switch back to the UI thread.
			webView.attach(this);

			// The bank id is the key into the configuration plugin's strings.
			bankUrl = ConfigLoader.loadPlugin(null, false).getString(((WebviewArgs) getParams()).bankId);

			webView.postFormAndLoad(bankUrl, buildWebRequest());
		}

		/** @return webrequest (request and model), das in einem MOFWebRequest zusammengefuehrt wird. */
		private MOFWebRequest buildWebRequest() {
			WebviewArgs args = (WebviewArgs) getParams();

			MOFWebRequest webRequest = new MOFWebRequest();

			BankAccess chosenBankAccess = SessionManager.getInstance().bankState().getAccess(((WebviewArgs) getParams()).identifikation);

			webRequest.bankid = args.bankId;
			webRequest.customerid = chosenBankAccess.getUserID();
			// Uses the stored PIN and falls back to the transient one when none is stored.
			webRequest.customerpin = (chosenBankAccess.getUsedPIN() == null) ? chosenBankAccess.getTransientPIN() : chosenBankAccess.getUsedPIN();
			webRequest.webviewkey = args.webviewKey;

			return webRequest;
		}

		@Override
		public void onBeforeNavigate() {
			// Logs out of the web session before navigating away.
			webView.loadLogoutUrl();
			super.onBeforeNavigate();
		}

		public WebviewArgs getResultData() {
			return (WebviewArgs) getParams();
		}

		@Override
		public Boolean handleClearTimers() {
			// TRUE marks the back press as handled by the page; otherwise the default handling
			// runs.
			return webView.tryHistoryBack() ? Boolean.TRUE : super.handleClearTimers();
		}

		@Override
		public void onPauseHook() {
			// With a PDF open, the pause comes from the PDF viewer, so session checks keep
			// running.
			if (!webView.isPdfOpened()) {
				webView.stopRefreshTimer();
			}
			
			super.onPauseHook();
		}

		@Override
		public void onResumeHook() {
			// Restarting also resets the 30 s delay before the next check.
			webView.startRefreshTimer();
			webView.clearPdfOpened();

			super.onResumeHook();
		}

	}
}
