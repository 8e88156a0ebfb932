/*
 * Shows a PFM page whose body is a string resource rendered in a WebView, with a gray background
 * and the overview title. The inner screen class does all the setup, and the activity only hands
 * out a new instance of it on each createActivityDelegate call.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.os.Bundle;
import android.webkit.WebView;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

import app.strings.n_2;

/**
 * Seite von PFM, die einen Inhalt aus den Ressourcen
 * in einer WebView anzeigt.
 */
public class PFMLandingPageActivity extends BaseActivity<Serializable, Void> {

    private final class LandingPageScreen extends ActivityDelegate<Serializable, Void> {

        public LandingPageScreen() {
            super(PFMLandingPageActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.pfm_landing_page);

            final WebView webView = (WebView) findViewById(R.id.pfm_landing_page_content);
            // The resource text is passed as the page data, and n_2.a(7326) is passed as its MIME
            // type.
            webView.loadData(getString(R.string.pfm_landing_page_content), n_2.a(7326), null);
            webView.setBackgroundColor(getActivityResources().getColor(R.color.bg_gray));

            PFMLandingPageActivity.this.setTitle(R.string.overview);

            // The base screen setup runs only after the layout, page content, background and title
            // have been applied.
            super.onCreateScreen(savedInstanceState);
        }

    }

    @Override
    public LandingPageScreen createActivityDelegate() {
        return new LandingPageScreen();
    }
}
