package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;

/**
 * Simple onboarding screen that shows an image and a text with a next button.
 */
public class KwittRenamingOnBoardingActivity extends BaseActivity<Boolean, Void> {

    @Override
    public ActivityDelegate<Boolean, Void> createActivityDelegate() {
        return new KwittRenamingOnBoardingController();
    }

    /**
     * The one and only controller for this screen
     */
    class KwittRenamingOnBoardingController extends ActivityDelegate<Boolean, Void> {

        /**
         * Simple Button to navigate to the configuration form
         */
        public Button btnFeatureOption;

        /**
         * Simple ImageView to show an image
         */
        public ImageView iconFeature;

        /**
         * Simple TextView to show a promotional text.
         */
        public TextView txtInfo;

        /**
         * Creates a new instance
         */
        public KwittRenamingOnBoardingController() {
            super(KwittRenamingOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Event hook for navigation controls
         *
         * @param item
         * @return <code>false</code> to continue propagation
         */
        @Override
        public boolean onMenuItemClicked(MenuItem item) {

            if (item.getItemId() == 0) {
                KwittRenamingOnBoardingActivity.this.finish();
            }

            return false;
        }

        /**
         * Initial call for the controller
         *
         * @param savedInstanceState
         */
        @Override
        public void onCreateScreen(Bundle savedInstanceState) {

            setLayoutRes(R.layout.generic_onboarding_screen);

            ButterKnife.bind(this, KwittRenamingOnBoardingActivity.this.getWindow().getDecorView());

            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_kwitt));
            txtInfo.setText(Html.fromHtml(getString(R.string.kwitt__renaming_onboarding)));

            btnFeatureOption.setText(formatString(R.string.configure_feature_kwitt, new Object[]{SessionManager.getInstance().getSessionId()}));

            super.onCreateScreen(savedInstanceState);
        }

        /**
         * Event hook of the button click action
         */
        public void onClick() {
            MainActivity.selectItem(FeatureMenuEntry.GELDBOTE, true);
            setMasked(true);
        }

        /**
         * Adds the button for forward navigation to the options menu
         *
         * @param menu Menu
         * @return true
         */
        @Override
        public boolean prepareMenu(Menu menu) {
            menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.next_button));
            MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }


    }
}
