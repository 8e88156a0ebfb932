/*
 * Screen that shows the TAN input steps. BaseActivity obtains a StepsLayout delegate, and its
 * onCreateScreen sets the layout, reads the StepsArguments passed as parameters and builds a
 * TanStepsPanel from the challenge, the input mode and the listener. StepsArguments is
 * Serializable so that it can travel as the activity's parameter object.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.os.Bundle;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

/**
 * Summary:
 * Activity zum Anzeigen der TAN-Steps.
 */
public class TANInputStepsActivity extends BaseActivity<TANInputStepsActivity.StepsArguments, Void> {

    @Override
    public StepsLayout createActivityDelegate() {
        // A new delegate is created on each call, and it is bound to this activity instance.
        return new StepsLayout();
    }

    /**
     * Summary:
     * Aufbau des Layouts.
     */
    private final class StepsLayout extends ActivityDelegate<TANInputStepsActivity.StepsArguments, Void> {

        private StepsLayout() {
            // Passes the outer activity and the application-wide lifecycle callbacks to
            // ActivityDelegate.
            super(TANInputStepsActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            // The layout resource and the panel are both set up before super.onCreateScreen runs.
            this.setLayoutRes(R.layout.tan_input_steps);

            StepsArguments args = this.getParams();
            // The panel object is not stored. The three values come straight from the parameters,
            // and a missing parameter object leads to a NullPointerException in the accessors.
            new TanStepsPanel(TANInputStepsActivity.this, StepsArguments.getTransaction(args),
                    StepsArguments.getTanConfig(args), StepsArguments.getListener(args));

            super.onCreateScreen(savedInstanceState);
        }
    }

    /**
     * Java serialization requires each non-null field to be serializable too, so TanInputMode,
     * TanChallenge and TanInputParams must support it when this object is passed.
     */
    static final class StepsArguments implements Serializable {

        private TanStepsPanel.TanInputMode tanConfig;
        private TanChallenge transaction;
        private final TanInputParams listener;


        public StepsArguments(TanStepsPanel.TanInputMode tanConfig, TanChallenge transaction, TanInputParams listener) {
            this.tanConfig = tanConfig;
            this.transaction = transaction;
            this.listener = listener;
        }

        /**
         * These accessors are static and take the instance explicitly, and they return the field
         * as stored.
         */
        public static TanChallenge getTransaction(StepsArguments args) {
            return args.transaction;
        }

        public static TanStepsPanel.TanInputMode getTanConfig(StepsArguments args) {
            return args.tanConfig;
        }

        public static TanInputParams getListener(StepsArguments args) {
            return args.listener;
        }
    }
}
