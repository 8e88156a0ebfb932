/*
 * Configuration screen for the finder tile that lets the user pick a search radius of 15, 20 or 25
 * and whether ATMs or branches come first. The delegate preloads the checkboxes from the stored
 * settings and then installs listeners that make each group behave like a radio group.
 * handleClearTimers writes the chosen values back to the settings before calling the base
 * implementation.
 */
package de.belbenia.smartphone.android.banking.frontend.finder;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.SessionManager;

import java.io.Serializable;

public class FinderWidgetConfigurationActivity extends BaseActivity<Serializable, Void> {

    private final class ConfigurationContent extends ActivityDelegate<Serializable, Void> {
        private ConfigurationContent() {
            super(FinderWidgetConfigurationActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Saves both choices before delegating to the base class; the radius is 15 or 20 when that
         * box is checked and 25 otherwise, so checking the 20 box saves 20.
         */
        @Override
        public Boolean handleClearTimers() {
            int radius = radius15Box.isChecked() ? 15 : (radius20Box.isChecked() ? 20 : 25);
            SessionManager.getInstance().bankState().getApplicationSettings(FinderWidgetConfigurationActivity.this).setFinderConfigurationParameters(radius, branchesFirstBox.isChecked(), FinderWidgetConfigurationActivity.this);
            return super.handleClearTimers();
        }

        private CheckBox radius15Box;
        private CheckBox radius20Box;
        private CheckBox radius25Box;
        private CheckBox atmsFirstBox;
        private CheckBox branchesFirstBox;
        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.widget_finder_configuration);

            radius15Box = (CheckBox) findViewById(R.id.chk_15km);
            radius20Box = (CheckBox) findViewById(R.id.chk_20km);
            radius25Box = (CheckBox) findViewById(R.id.chk_25km);
            atmsFirstBox = (CheckBox) findViewById(R.id.chk_atms_first);
            branchesFirstBox = (CheckBox) findViewById(R.id.chk_branches_first);

            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(FinderWidgetConfigurationActivity.this);
            int radius = appSettings.getFinderSearchRadius();
            // Any stored radius other than 15 or 20 checks the 25 box, which matches the fallback
            // to 25 when saving.
            if (radius == 15) {
                radius15Box.setChecked(true);
            } else if (radius == 20) {
                radius20Box.setChecked(true);
            } else {
                radius25Box.setChecked(true);
            }

            // Exactly one ordering box starts checked, depending on the stored setting.
            if (appSettings.isBranchesFirst()) {
                branchesFirstBox.setChecked(true);
            } else {
                atmsFirstBox.setChecked(true);
            }

            // Listeners are attached after the initial states are set, so the preloading
            // setChecked calls above do not trigger them.
            RadiusListener radiusListener = new RadiusListener();
            radius15Box.setOnCheckedChangeListener(radiusListener);
            radius20Box.setOnCheckedChangeListener(radiusListener);
            radius25Box.setOnCheckedChangeListener(radiusListener);

            ModeListener modeListener = new ModeListener();
            atmsFirstBox.setOnCheckedChangeListener(modeListener);
            branchesFirstBox.setOnCheckedChangeListener(modeListener);

            // The base setup runs only after the checkboxes are found, preloaded and wired.
            super.onCreateScreen(savedInstanceState);

            FinderWidgetConfigurationActivity.this.setTitle(R.string.widget_filialfinder_title);
        }

        /**
         * Keeps exactly one radius box checked: unchecking the checked box checks it again, and
         * checking a box clears the other two.
         */
        private final class RadiusListener implements CompoundButton.OnCheckedChangeListener {
            private boolean updating;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag absorbs the callbacks fired by the setChecked calls below, which would
                // otherwise re-enter this method; for example, checking 20 calls setChecked(false)
                // on 15 and 25, and those callbacks return here.
                if (updating) {
                    return;
                }
                updating = true;
                if (!isChecked) {
                    buttonView.setChecked(true);
                    // Always one must be true.
                } else {
                    if (buttonView == radius15Box) {
                        radius20Box.setChecked(false);
                        radius25Box.setChecked(false);
                    } else if (buttonView == radius20Box) {
                        radius15Box.setChecked(false);
                        radius25Box.setChecked(false);
                    } else {
                        radius15Box.setChecked(false);
                        radius20Box.setChecked(false);
                    }
                }
                updating = false;
            }
        }

        /**
         * Same pattern for the two ordering boxes: one is always checked, and checking one
         * unchecks the other.
         */
        private final class ModeListener implements CompoundButton.OnCheckedChangeListener {
            private boolean updating;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updating) {
                    return;
                }
                updating = true;
                if (!isChecked) {
                    buttonView.setChecked(true);
                    // Always one must be true.
                } else {
                    if (buttonView == atmsFirstBox) {
                        branchesFirstBox.setChecked(false);
                    } else {
                        atmsFirstBox.setChecked(false);
                    }
                }
                updating = false;
            }
        }
    }

    /**
     * Supplies the delegate that builds and drives this screen.
     */
    @Override
    public ConfigurationContent createActivityDelegate() {
        return new ConfigurationContent();
    }
}
