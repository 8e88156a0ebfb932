/*
 * Follows the path from the app's launch activity through the navigation handler to
 * PFMMainActivity and on to the library's tab screen, building each activity from the intent the
 * one before it started. It then checks each tab's tag, indicator text and target screen against
 * two parallel arrays. Last, it checks that the notifications tab's badge follows the static
 * alerts list once the alerts controller recounts.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alvofen.belbenia.library.activities.AccountsActivity;
import com.alvofen.belbenia.library.activities.AlertsActivity;
import com.alvofen.belbenia.library.activities.AnalysisActivity;
import com.alvofen.belbenia.library.activities.BudgetsActivity;
import com.alvofen.belbenia.library.activities.CalendarActivity;
import com.alvofen.belbenia.library.activities.CashFlowActivity;
import com.alvofen.belbenia.library.activities.WidgetsTabActivity;

import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.sparda.banking.privat.R;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import app.billing.model.Alert;
import app.finance.common.AlertsController;
import app.finance.common.ViewIds;

/**
 * The finance part as the main navigation opens it: the registered PfmFeature starts
 * PFMMainActivity, which sets up the alerts controller and opens the library's tab screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PFMMainActivityTest {

	@Test
	public void theMainNavigationOpensTheFinanceTabsOnTheAnalysis() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		// The launcher's class is loaded by the name in the launch intent; asSubclass fails early
		// if that class is not an Activity.
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		// The app registers PfmFeature at its start; MainActivity's menu asks it for the dashboard.
		NavigationHandler.getInstance().handleActivity(launcher, true);
		// The intent the navigation handler started from the launcher, read without running it.
		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PFMMainActivity.class.getName(), main.getComponent().getClassName());
		PFMMainActivity pfmMain = Robolectric.buildActivity(PFMMainActivity.class, main).setup().get();
		// Checked straight after PFMMainActivity's setup, with no login done, so it is the state
		// that setup leaves the alerts controller in.
		assertTrue("no login: the library runs on its dashboard data", AlertsController.getInstance().isDashboardMode());

		Intent tabs = shadowOf(pfmMain).getNextStartedActivity();
		assertEquals(WidgetsTabActivity.class.getName(), tabs.getComponent().getClassName());
		WidgetsTabActivity tabScreen = Robolectric.buildActivity(WidgetsTabActivity.class, tabs).setup().get();
		// Runs the work the tab screen posted during setup before the tabs are read.
		shadowOf(Looper.getMainLooper()).idle();

		// Each tab is tagged with its upper-case label and starts its screen of the library.
		int[] labels = {R.string.main_grid_analysis, R.string.main_grid_cash_flow, R.string.main_grid_budget,
				R.string.main_grid_calendar, R.string.main_grid_accounts, R.string.main_grid_notifications};
		// Parallel to labels: index i pairs a label with the library screen its tab must start,
		// from analysis at 0 to notifications at 5.
		Class<?>[] screens = {AnalysisActivity.class, CashFlowActivity.class, BudgetsActivity.class,
				CalendarActivity.class, AccountsActivity.class, AlertsActivity.class};
		ShadowTabHost tabHost = shadowOf(tabScreen.tabHost);
		for (int i = 0; i < labels.length; i++) {
			// Tags are the labels upper-cased in the default locale, and the same conversion is
			// used to find each spec.
			String label = application.getString(labels[i]).toUpperCase(Locale.getDefault());
			TabHost.TabSpec spec = tabHost.getSpecByTag(label);
			// The label is the assertion message, so a failure names its tab.
			assertEquals(label, screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			TextView text = shadowOf(spec).getIndicatorAsView().findViewById(ViewIds.tabsText);
			assertEquals(label, text.getText().toString());
		}
		// The first tab, analysis, is the one selected when the tab screen opens.
		assertEquals(application.getString(labels[0]).toUpperCase(Locale.getDefault()), tabScreen.tabHost.getCurrentTabTag());

		// Nothing unread: the notifications tab shows no badge.
		TabHost.TabSpec alerts = tabHost.getSpecByTag(application.getString(labels[5]).toUpperCase(Locale.getDefault()));
		TextView badge = shadowOf(alerts).getIndicatorAsView().findViewById(ViewIds.badgeCountTextView);
		// INVISIBLE, not GONE, is expected while nothing is unread.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// Two new alerts loaded: the badge shows their number.
		AlertsActivity.getAlerts().clear();
		for (int i = 0; i < 2; i++) {
			Alert alert = new Alert();
			alert.setDate(new Date());
			AlertsActivity.getAlerts().add(alert);
		}
		// The recount updates the badge with no looper idling: it turns visible and shows the
		// number of alerts, here "2".
		AlertsController.getInstance().refreshUnreadCount(false);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}
}
