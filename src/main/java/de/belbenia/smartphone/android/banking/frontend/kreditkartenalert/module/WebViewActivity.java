/*
 * Shows a web page in a WebView with a progress bar, taking the title and URL from the serialized
 * WebViewArgs extra in the intent. onCreate reads the arguments, binds and configures the views,
 * and installs a client that toggles the progress bar around each page load. Only after that does
 * it load the URL. The webView and progressBar fields are filled by the generated binding when
 * ButterKnife.bind runs.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.SettingsFlowActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.SettingsIntentHelper;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class WebViewActivity extends SettingsFlowActivity<WebViewActivity.WebViewArgs, String> {
    /**
     * Set by ButterKnife.bind in onCreate; null before that and again after the binding is
     * cleared.
     */
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Reads the extra again on every call; onCreate calls this three times.
     */
    private WebViewArgs getArgs() {
        return SettingsIntentHelper.readExtra(WebViewActivity.class, getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        launch(getArgs().getType());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_webview);
        // Binding must come after setContentView, because it looks the views up in the inflated
        // layout. webView is used right after this line.
        ButterKnife.bind(this);

        setTitle(getArgs().getTitle());
        WebSettings webSettings = webView.getSettings();
        // Overview mode with a wide viewport fits the page to the screen width. Pinch zoom is
        // enabled, but the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The visibility changes are posted to a Handler, so they run as a later message
                // on this thread's looper instead of inside the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar on every page start; onPageFinished hides it again and makes the
                // web view visible.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl(getArgs().getUrl());
    }

    /**
     * Serializable so it can travel as an intent extra. All three fields are public and also have
     * getters.
     */
    public static class WebViewArgs implements Serializable {
        public KKAConfig type;
        public String title;
        public String url;

        public WebViewArgs(KKAConfig type, String title, String url) {
            this.type = type;
            this.title = title;
            this.url = url;
        }

        public KKAConfig getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
