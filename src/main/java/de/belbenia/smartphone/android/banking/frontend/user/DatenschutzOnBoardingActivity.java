/*
 * Shows a privacy onboarding screen. The delegate fills the shared onboarding layout with the
 * privacy image, text and button label. A click on the button sends a generic request to the
 * session's server host and closes the activity.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.main.BankingApplication;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

/**
 * Onboarding Screen für das Datenschutz Feature
 */
public class DatenschutzOnBoardingActivity
        extends BaseActivity<Boolean, Void>
{
    @Override
    public ActivityDelegate<Boolean, Void> createActivityDelegate()
    {
        return new DatenschutzOnBoardingController();
    }

    class DatenschutzOnBoardingController
            extends ActivityDelegate<Boolean, Void>
    {
        public ImageView iconFeature;

        public TextView txtInfo;

        public Button btnFeatureOption;

        public DatenschutzOnBoardingController()
        {
            super(DatenschutzOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
        }
        @Override
        public void onCreateScreen(Bundle savedInstance)
        {
            setLayoutRes(R.layout.generic_onboarding_screen);
            // Views are looked up under the window's decor view after the layout resource is set,
            // and the fields are used just below, so binding has to come first.
            ButterKnife.bind(this, DatenschutzOnBoardingActivity.this.getWindow().getDecorView());

            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_datenschutz));
            // The string resource is parsed as HTML, so markup in it is shown as formatting.
            txtInfo.setText(Html.fromHtml(getString(R.string.datenschutz_onboarding)));
            btnFeatureOption.setText(R.string.configure_feature_datenschutz);

            super.onCreateScreen(savedInstance);
        }

        public void onClick() {
            String url = SessionManager.getInstance().getServerHost();
            // The activity finishes as soon as the request is queued, without waiting for any
            // response.
            enqueueRequest(ServiceProvider.getInstance().createGenericRequest(url), null, null, null);
            DatenschutzOnBoardingActivity.this.finish();
        }
    }
}
