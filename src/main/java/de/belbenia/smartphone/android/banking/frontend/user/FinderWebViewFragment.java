/*
 * Shows a finder web page in an embedded WebView with JavaScript, DOM storage and geolocation
 * turned on. When the page asks for the location, the request goes through the app's location
 * permission flow, and the outcome is passed back to the WebView. The page address comes from a
 * string resource. It is loaded once the view is set up, before the base onCreate runs.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.PermissionCallback;
import app.log.PermissionRequester;
import app.main.BankingApplication;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class FinderWebViewFragment extends BaseFragment<Serializable, Void> {
	@Override
	public FragmentDelegate<Serializable, Void> createFragmentDelegate() {
		return new WebViewController();
	}

	class WebViewController extends FragmentDelegate<Serializable, Void> {

		public WebViewController() {
			super(FinderWebViewFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle b) {
			inflateView(R.layout.finder);
			setTitleText(NativeBridge.a(762));

			final WebView webView = (WebView) findViewById(R.id.web_finder);

			// With a WebViewClient set, links the page opens load inside this WebView instead of
			// leaving the app.
			WebViewClient mWebViewClient = new WebViewClient();
			webView.setWebViewClient(mWebViewClient);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

					final PermissionRequester permissionRequester = new PermissionRequester(FinderWebViewFragment.this.getDelegate().getHostActivity(), PermissionRequester.PermissionType.LOCATION);

					permissionRequester.request(new PermissionCallback() {
						@Override
						public void onPermissionGranted() {
							// Grants the origin and asks the WebView to retain the choice, so
							// later requests from that origin do not go through the permission
							// flow again.
							callback.invoke(origin, true, true);
						}

						@Override
						public void onPermissionDenied() {
							// A denial is not retained, so the next request from this origin runs
							// the permission flow again, and a dialog about the denial is shown.
							callback.invoke(origin, false, false);
							permissionRequester.showDeniedDialog();
						}
					});

				}
			});

			// A transparent background lets the layout behind show until the page draws.
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			webView.requestFocus(View.FOCUS_DOWN);

			final String url = getString(R.string.web_finder_url);
			webView.loadUrl(url);

			super.onCreate(b);
		}

	}

}
