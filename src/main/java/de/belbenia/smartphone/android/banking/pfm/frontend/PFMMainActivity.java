/*
 * Sets up the PFM main screen by initializing the shared AlertsController, then opens its widgets
 * tab. The controller gets an HTTP client, a view factory that builds no views, the app-name
 * provider and a lifecycle delegate that forwards activity callbacks to this screen's controller.
 * The screen itself is passed as the alert count listener, but both of its callbacks do nothing.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.os.Bundle;

import app.finance.common.AlertCountListener;
import app.finance.common.AlertsController;
import app.main.BankingApplication;
import app.pfm.PfmFeature;
import app.pfm.model.HttpRequestClient;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;

import java.io.Serializable;

/** Main screen of PFM; initializes the alerts controller and opens the widgets tab. */
public class PFMMainActivity extends BaseActivity<Serializable, Void> {

	private final class MainScreen extends ActivityDelegate<Serializable, Void> implements AlertCountListener {

		private MainScreen() {
			super(PFMMainActivity.this, BankingApplication.lifecycleCallbacks);
		}

		/**
		 * Initializes the alerts controller with the callbacks of the app.
		 */
		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			HttpRequestClient serverConnector = new HttpRequestClient();
			PfmViewFactory viewFactory = new PfmViewFactory();
			AppNameProvider appNameProvider = new AppNameProvider(PFMMainActivity.this);
			ActivityLifecycleDelegate lifecycleDelegate = new ActivityLifecycleDelegate(getController());
			
			// Whether the login provider is ready is read once here and handed to init; this
			// screen does not forward later changes.
			boolean loginAvailable = ProviderBase.getInstance().isReady();
			
			AlertsController.getInstance().init(
					getActivity(),
					this,
					serverConnector,
					viewFactory,
					appNameProvider,
					lifecycleDelegate,
					PfmFeature.getBankType(getContext()),
					loginAvailable
			);

			// Alerts are shown only when the plugin's isProduction returns false, and loadPlugin
			// is called with a null activity. PfmDashboardWidget.createView applies the same rule.
			boolean isPfmPlugin = ConfigLoader.loadPlugin(null, false).isProduction();
			AlertsController.getInstance().setAlertsVisible(!isPfmPlugin);
			AlertsController.getInstance().openWidgetsTab(getActivity());
			super.onCreateScreen(savedInstanceState);
			// Called after super.onCreateScreen, so unmasking is the last step.
			setMasked(false);
		}

        @Override
        public void onUnreadCountChanged(int i) {
        }

        @Override
        public void onAlertsToggled(boolean visible) {
        }           
	}

	@Override
	public MainScreen createActivityDelegate() {
		return new MainScreen();
	}
}
