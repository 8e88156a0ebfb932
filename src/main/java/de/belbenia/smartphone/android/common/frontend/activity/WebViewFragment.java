/*
 * Shows a web page in a fragment whose parameters are a WebViewConfig. The delegate inflates a web
 * view layout, sets the title, applies fixed settings plus the config's own, and loads the
 * configured URL. A WebViewClient shows and hides the progress bar as pages start, finish or fail.
 * After each finished page it runs a fixed set of script URLs and the config's extra scripts, then
 * shows the web view after a short delay. When no controller was supplied, the config's checker
 * serves as the controller.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;
import java.util.List;

import base.lib.core.common.app.R;

public class WebViewFragment<P extends WebViewFragment.WebViewConfig, M> extends BaseFragment<P, M> {
    public class WebViewDelegate extends FragmentDelegate<P, M> {
        private WebView webView;
        
        public WebViewDelegate(ActivityRedirector jobManager) {
            super(WebViewFragment.this, jobManager);
        }
        
        @Override 
        public void onCreateScreen(final Bundle savedInstanceState) {
            final Context context = getContext();
            final P config = getParams();

            inflateView(R.layout.general_webview);
            webView = (WebView) findViewById(R.id.webView);
            
            String title = config.getTitle(context);
            // A null title leaves the current title text unchanged.
            if (title != null) {
                setTitleText(title);
            }
            
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            // The config's adjustments run after the four fixed settings above, so it can override
            // them. It cannot override DOM storage, which is set afterwards.
            config.configureWebView(webSettings);
            webSettings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after each finished page, so these scripts are loaded again on every
                    // navigation, not only on the first load.
                    view.loadUrl(pssssqh.n_2.a(9852));

                    view.loadUrl(pssssqh.n_2.a(9853));
                    view.loadUrl(pssssqh.n_2.a(9854));
                    view.loadUrl(pssssqh.n_2.a(9855));
                    
                    view.loadUrl(pssssqh.n_2.a(9856));

                    // load additional scripts if defined
                    if (config.postLoadJavascript() != null) {
                        for (String script : config.postLoadJavascript()) {
                            view.loadUrl(script);
                        }
                    }
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // Uses getWebView rather than the callback's view argument, so the
                            // delegate's field is what becomes visible.
                            getWebView().setVisibility(View.VISIBLE);
                            findViewById(R.id.progressBar).setVisibility(View.GONE);
                        }
                    };

                    // show the page and hide the progress bar after a short delay
                    handler.postDelayed(r, 100L);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            
            // A null URL loads nothing, and the web view keeps its initial state.
            final String url = config.getUrl(context);
            
            if (url != null) {
                // A URL ending with the checked suffix is appended to the R.string.pdf_url string,
                // so the loaded address is that string followed by the full URL. Any other URL
                // loads unchanged.
                String load = url.endsWith(pssssqh.n_2.a(7294)) ? getString(R.string.pdf_url) + url : url;
                
                webView.loadUrl(load);
            }
            
            // The inherited handling runs last, after the view and loading have been set up.
            super.onCreateScreen(savedInstanceState);
        }
        
        @Override
        public ActivityRedirector getController() {
            ActivityRedirector jobManager = super.getController();
            
            // Falls back to the config's checker only when there is no controller and parameters
            // are present. Otherwise the inherited value is returned, which may be null.
            return jobManager == null && getParams() != null ? getParams().getApplicationStateChecker() : jobManager;
        }
        
        public WebView getWebView() {
            return webView;
        }
    }
    
    @Override
    public WebViewDelegate createFragmentDelegate() {
        // Created with a null controller, so getController may fall back to the config's checker.
        return new WebViewDelegate(null);
    }
    
    public interface WebViewConfig extends Serializable {
        String getUrl(Context context);
        
        String getTitle(Context context);

        void configureWebView(WebSettings settings);
        
        ActivityRedirector getApplicationStateChecker();
        
        List<String> postLoadJavascript();
    }
}
