package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Intent;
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

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;

import java.io.Serializable;

/**
 * Onboarding screen for the key migration that shows an image and a text with a cancel button.
 */
public class MigrationOnBoardingActivity extends BaseActivity<MigrationOnBoardingActivity.MigrationArgs, Void> {

    @Override
    public ActivityDelegate<MigrationOnBoardingActivity.MigrationArgs, Void> createActivityDelegate() {
        return new MigrationOnBoardingController();
    }

    /**
     * The one and only controller for this screen
     */
    class MigrationOnBoardingController extends ActivityDelegate<MigrationOnBoardingActivity.MigrationArgs, Void> implements BankSaver.MigrationFlowListener {

        /**
         * Simple Button to start saving the bank access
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
         * Bank access to save
         */
        private BankAccess access;

        /**
         * Flow controller to save bank.
         */
        private BankSaver migrationFlow;

        /**
         * Creates a new instance
         */
        public MigrationOnBoardingController() {
            super(MigrationOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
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
                migrationFlow.cancel();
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

            ButterKnife.bind(this, MigrationOnBoardingActivity.this.getWindow().getDecorView());

            MigrationArgs args = getParams();

            access = SessionManager.getInstance().bankState().getAccess(args.getAccessId());

            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_key_migration));
            txtInfo.setText(Html.fromHtml(getString(R.string.migration_onboarding_message)));
            btnFeatureOption.setText(R.string.save_and_login);

            migrationFlow = new BankSaver(this);
            migrationFlow.bind(access, args.getSecret());

            super.onCreateScreen(savedInstanceState);
        }

        /**
         * Event hook of the button click action
         */
        public void onClick() {
            migrationFlow.saveAndNotify();
        }

        /**
         * Closes the screen.
         */
        @Override
        public void close() {
            MigrationOnBoardingActivity.this.finish();
        }

        /**
         * Cancels the migration flow.
         *
         * @return True
         */
        @Override
        public Boolean handleClearTimers() {

            migrationFlow.cancel();
            return Boolean.TRUE;
        }

        /**
         * Handle Save completed. Ends the session and restarts the app.
         */
        @Override
        public void onSaved() {
            SessionManager.getInstance().endSession(MigrationOnBoardingActivity.this, true, true);
            MigrationOnBoardingActivity.this.finishAffinity();
            Intent i = MigrationOnBoardingActivity.this.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(MigrationOnBoardingActivity.this.getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MigrationOnBoardingActivity.this.startActivity(i);
        }

        /**
         * Adds the cancel button to the options menu
         *
         * @param menu Menu
         * @return true
         */
        @Override
        public boolean prepareMenu(Menu menu) {
            menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.abbrechen));
            MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }


    }

    /**
     * Data object to hold args for bank to add.
     */
    public static class MigrationArgs implements Serializable {
        private String secret;
        private String accessId;

        public MigrationArgs(String secret, String accessId) {
            this.secret = secret;
            this.accessId = accessId;
        }

        public String getSecret() {
            return this.accessId;
        }

        public String getAccessId() {
            return this.secret;
        }
    }
}
