package de.belbenia.smartphone.android.banking.pfm.frontend;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvofen.belbenia.library.activities.AnalysisActivity;
import com.alvofen.belbenia.library.activities.CalendarActivity;
import com.alvofen.belbenia.library.activities.WidgetsTabActivity;

import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.sparda.banking.privat.R;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import app.finance.common.ViewIds;
import app.strings.NativeBridge;

/**
 * The finance part's calendar and analysis tabs, opened by the intents the tab screen gives them
 * after the main navigation has opened the finance part, and shown at 480x800.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PFMCalendarAndAnalysisTest {

	@Test
	public void theCalendarShowsTheWeekdaysAndSixWeeksOfTheMonth() throws Exception {
		Activity calendar = openTab(R.string.main_grid_calendar, CalendarActivity.class);
		TableLayout days = calendar.findViewById(ViewIds.days);
		assertEquals(7, days.getChildCount());
		TableRow header = (TableRow) days.getChildAt(0);
		assertEquals(7, header.getChildCount());
		assertEquals(false, ((TextView) header.getChildAt(0)).getText().toString().isEmpty());
		// The 1st of the month shown stands in the first week, the days after it follow on. A day's
		// text is its number followed by a hidden value.
		String suffix = NativeBridge.decode(12225);
		TableRow firstWeek = (TableRow) days.getChildAt(1);
		int first = -1;
		for (int column = 0; column < 7; column++) {
			if (dayText(firstWeek, column).equals("1" + suffix)) {
				first = column;
			}
		}
		assertEquals(false, first < 0);
		int daysInMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		int last = first + daysInMonth - 1;
		assertEquals(daysInMonth + suffix, dayText((TableRow) days.getChildAt(1 + last / 7), last % 7));
		// Each of the six weeks has room on the screen.
		AppHost.screenshot(calendar, "pfm-calendar.png");
		for (int week = 1; week <= 6; week++) {
			assertShown("week " + week, days.getChildAt(week));
		}
	}

	@Test
	public void theAnalysisWithoutDataShowsItsMessage() throws Exception {
		Activity analysis = openTab(R.string.main_grid_analysis, AnalysisActivity.class);
		TextView message = null;
		for (int step = 0; step < 50 && message == null; step++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			message = analysis.findViewById(ViewIds.no_data_view_message);
		}
		assertNotNull("the no-data view is added to the page", message);
		assertEquals(false, message.getText().toString().isEmpty());
		// The message and the pie, which keeps its room while it is hidden, have room on the screen.
		AppHost.screenshot(analysis, "pfm-analysis.png");
		assertShown("the message", message);
		assertShown("the pie", analysis.findViewById(ViewIds.analysis_piechart_view));
	}

	private static String dayText(TableRow week, int column) {
		return ((TextView) ((RelativeLayout) week.getChildAt(column)).getChildAt(0)).getText().toString();
	}

	private static void assertShown(String what, View view) {
		int[] place = new int[2];
		view.getLocationInWindow(place);
		assertTrue(what + " has room", view.getHeight() > 0);
		assertTrue(what + " ends on the screen", place[1] + view.getHeight() <= 800);
	}

	/** Launcher, main navigation's finance entry, the finance part's tabs, then the tab's screen. */
	private static Activity openTab(int label, Class<? extends Activity> screen) throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		NavigationHandler.getInstance().handleActivity(launcher, true);
		PFMMainActivity pfmMain = Robolectric.buildActivity(PFMMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		WidgetsTabActivity tabScreen = Robolectric.buildActivity(WidgetsTabActivity.class, shadowOf(pfmMain).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowTabHost tabHost = shadowOf(tabScreen.tabHost);
		Intent tab = shadowOf(tabHost.getSpecByTag(application.getString(label).toUpperCase(Locale.getDefault()))).getContentAsIntent();
		assertEquals(screen.getName(), tab.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, tab).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
