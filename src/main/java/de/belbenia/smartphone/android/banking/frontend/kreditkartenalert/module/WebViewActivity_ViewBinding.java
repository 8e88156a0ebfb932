/*
 * Binds WebViewActivity's webView and progressBar fields to the views with matching ids when
 * constructed, and clears both fields on unbind. findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind may run only once.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity boundTarget;

    public WebViewActivity_ViewBinding(WebViewActivity webViewActivity, View view) {
        this.boundTarget = webViewActivity;
        webViewActivity.webView = Utils.findRequiredViewAsType(view, R.id.webView, NativeBridge.lookup(8545), WebView.class);
        webViewActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, NativeBridge.lookup(8546), ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.boundTarget;
        if (target == null) {
            // A second unbind throws, because the first one cleared the target reference.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.webView = null;
        target.progressBar = null;
    }
}
