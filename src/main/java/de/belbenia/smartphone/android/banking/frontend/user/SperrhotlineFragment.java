/*
 * Shows a hotline screen with a call button and an embedded page. The button starts an activity
 * whose action and URI prefix come from NativeBridge, with the number taken from a string
 * resource. The WebView runs JavaScript and loads a fixed page. It keeps URLs that match one of
 * two prefixes and hands every other URL to another activity. The delegate inflates the layout and
 * wires both views before calling the base onCreate.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.strings.NativeBridge;

public class SperrhotlineFragment extends BaseFragment<SerializableMarker, Object> {
	
	final private class SperrhotlinePage extends FragmentDelegate<SerializableMarker, Object> {
		
		private SperrhotlinePage() {
			super(SperrhotlineFragment.this, BankingApplication.lifecycleCallbacks);
		}

		private void setupCallButton() {
			Button sperrhotlineButton = (Button) findViewById(R.id.callButton);
			sperrhotlineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent dialIntent = new Intent(NativeBridge.get(15728));
					// The number from the string resource is appended to the prefix to form the
					// data URI.
					Uri numberUri = Uri.parse(NativeBridge.get(15729) + getString(R.string.sperrhotline_number));
					dialIntent.setData(numberUri);
					SperrhotlineFragment.this.startActivity(dialIntent);
				}
			});
		}
		
		private void setupWebView() {
			WebView browser = (WebView) findViewById(R.id.webview);
			browser.getSettings().setJavaScriptEnabled(true);
			browser.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A URL starting with neither prefix is opened through an intent, and
					// returning true stops the WebView from loading it. A URL with either prefix
					// returns false, so the WebView loads it itself.
					if(!url.startsWith(NativeBridge.get(15752)) && !url.startsWith(NativeBridge.get(15753))) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(NativeBridge.get(15754), uri);
						SperrhotlineFragment.this.startActivity(intent);
						return true;
					}
					else {
						return false;
					}
				}
			});
			browser.loadUrl(NativeBridge.get(3558));
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The layout must be inflated before the setup methods look up callButton and webview.
			inflateView(R.layout.sperrhotline);
			setTitleText(getString(R.string.sperrhotline_title));
			
			setupCallButton();
			setupWebView();
			
			super.onCreate(savedInstanceState);
		}
		
	}
	
	@Override
	public SperrhotlinePage createFragmentDelegate() {
		return new SperrhotlinePage();
	}
	
	
	
}
