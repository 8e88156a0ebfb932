package de.belbenia.smartphone.android.banking.pfm.frontend;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvofen.belbenia.library.activities.AddCashTransactionActivity;
import com.alvofen.belbenia.library.activities.AnalysisActivity;
import com.alvofen.belbenia.library.activities.AccountsActivity;
import com.alvofen.belbenia.library.activities.BudgetsActivity;
import com.alvofen.belbenia.library.activities.CashFlowActivity;
import com.alvofen.belbenia.library.activities.CalendarActivity;
import com.alvofen.belbenia.library.activities.CreateNewTransactionActivity;
import com.alvofen.belbenia.library.activities.WidgetsTabActivity;
import com.alvofen.belbenia.library.widgets.dashboard.analysis.AnalysisChartFragment;
import com.alvofen.belbenia.library.widgets.dashboard.analysis.WidgetDashboardAnalysisFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.sparda.banking.privat.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

import app.billing.model.Household;
import app.billing.model.LedgerEntry;
import app.billing.model.Money;
import app.billing.model.PeriodSummary;
import app.billing.model.Reservation;
import app.billing.model.Transaction;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.strings.NativeBridge;
import f.g.a.a.reports.ReportDataSource;

/**
 * The finance part's calendar and analysis tabs, opened by the intents the tab screen gives them
 * after the main navigation has opened the finance part, and shown at 480x800; the budgets, cash
 * flow and accounts tabs' loads across a pause or a close; and the amount entry of a cash transaction, opened from a cash
 * account's list.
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
		// The month buttons show words that tell them apart.
		String previous = ((Button) calendar.findViewById(ViewIds.previous)).getText().toString();
		assertEquals(false, previous.isEmpty() || previous.equals(((Button) calendar.findViewById(ViewIds.next)).getText().toString()));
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

	@Test
	public void tappingSpendingThenIncomeRedrawsThePie() throws Exception {
		Activity analysis = openTab(R.string.main_grid_analysis, AnalysisActivity.class);
		// The report's address is a hidden value, so the load ends without a period. The period is
		// given as the load would have filled it: spending in one category, income in two, all booked
		// on the one selected account; the categories' ranks are their colours.
		for (int step = 0; step < 50 && analysis.findViewById(ViewIds.no_data_view_message) == null; step++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		seedCategories(3);
		Transaction account = new Transaction();
		account.setKey(7);
		account.setType(Transaction.AccountType.CHECKING);
		account.setSelected(true);
		ReportDataSource.getInstance().setTransactions(new ArrayList<>(Collections.singletonList(account)));
		Field loaded = AnalysisActivity.class.getDeclaredField("analysisData");
		loaded.setAccessible(true);
		PeriodSummary period = (PeriodSummary) loaded.get(analysis);
		period.addCredit(entry(1, -50));
		period.addDebit(entry(2, 100));
		period.addDebit(entry(3, 300));
		((AnalysisActivity) analysis).onTaskResult(150, 0);
		AppHost.screenshot(analysis, "pfm-analysis-spending.png");

		View pie = analysis.findViewById(ViewIds.analysis_piechart_view);
		LinearLayout inOut = analysis.findViewById(ViewIds.in_out_linear_layout);
		Bitmap spending = drawn(pie);
		assertTrue(inOut.getChildAt(1).performClick());
		assertTrue("Spending is shown already", spending.sameAs(drawn(pie)));
		assertTrue(inOut.getChildAt(0).performClick());
		assertEquals(false, spending.sameAs(drawn(pie)));
		AppHost.screenshot(analysis, "pfm-analysis-income.png");
		assertTrue(inOut.getChildAt(1).performClick());
		assertTrue(spending.sameAs(drawn(pie)));
	}

	@Test
	public void aRecreatedAnalysisPageStillKnowsItsHalf() throws Exception {
		openTabs();
		AnalysisChartFragment page = new AnalysisChartFragment();
		Bundle arguments = new Bundle();
		arguments.putString(WidgetDashboardAnalysisFragment.TYPE_KEY, WidgetDashboardAnalysisFragment.INCOME_VALUE);
		page.setArguments(arguments);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "income").commitNow();
		host.recreate();
		shadowOf(Looper.getMainLooper()).idle();

		// The page restored with the screen shows its own half's empty message.
		AnalysisChartFragment restored = (AnalysisChartFragment) host.get().getSupportFragmentManager().findFragmentByTag("income");
		restored.bindLegendData(new ArrayList<LedgerEntry>());
		TextView message = restored.getView().findViewById(ViewIds.no_data_view_message);
		assertEquals(host.get().getString(StringResourceIds.income_no_content), message.getText().toString());
	}

	@Test
	public void aTypedCashAmountOpensTheCategoryPicker() throws Exception {
		Activity tabs = openTabs();
		seedCategories(2);
		// The accounts tab opens its cash account's list so (the account comes from the accounts'
		// load, which hangs on hidden values); that list's menu opens the amount entry.
		Transaction cash = new Transaction();
		cash.setType(Transaction.AccountType.CASH);
		cash.setAccount(new Reservation());
		AddCashTransactionActivity.setAccount(cash);
		Activity cashList = Robolectric.buildActivity(AddCashTransactionActivity.class,
				new Intent(tabs, AddCashTransactionActivity.class)).setup().get();
		shadowOf(cashList).clickMenuItem(ViewIds.create_new_transaction);
		Activity entry = Robolectric.buildActivity(CreateNewTransactionActivity.class,
				shadowOf(cashList).getNextStartedActivity()).setup().get();

		((EditText) entry.findViewById(ViewIds.hidden_edit_text)).setText("12");
		Button validate = entry.findViewById(ViewIds.create_new_transaction_validate_button);
		assertTrue(validate.isEnabled());
		assertTrue(validate.performClick());
		// The picker lists the two categories.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("the category picker opens", picker);
		assertTrue(picker.isShowing());
		assertEquals(2, picker.getListView().getAdapter().getCount());
	}

	@Test
	public void loadingTabsResumedOrClosedDuringTheirLoadLeaveNoLoadingDialog() throws Exception {
		WidgetsTabActivity tabScreen = openTabs();
		Class<?>[] screens = {BudgetsActivity.class, CashFlowActivity.class, AccountsActivity.class};
		int[] titles = {R.string.main_grid_budget, R.string.main_grid_cash_flow, R.string.main_grid_accounts};
		for (int i = 0; i < screens.length; i++) {
			Intent tab = shadowOf(shadowOf(tabScreen.tabHost).getSpecByTag(RuntimeEnvironment.getApplication()
					.getString(titles[i]).toUpperCase(Locale.getDefault()))).getContentAsIntent();
			// The loads run when the test lets them.
			List<Runnable> background = new ArrayList<>();
			ShadowPausedAsyncTask.overrideExecutor(background::add);
			// Not made visible: the accounts list's section rows stop at a hidden key when laid out.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), tab)
					.create().start().postCreate(null).resume();
			Dialog loading = ShadowDialog.getLatestDialog();
			screen.pause().resume();
			assertEquals(screens[i].getSimpleName() + ": no second load fills the same list", 1, background.size());
			background.get(0).run();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(screens[i].getSimpleName() + ": the load's end dismisses its dialog", loading.isShowing());
			// The next resume loads again; the screen closed before that load ends leaves no dialog.
			screen.pause().resume();
			loading = ShadowDialog.getLatestDialog();
			screen.pause().stop().destroy();
			assertFalse(screens[i].getSimpleName(), loading.isShowing());
		}
	}

	private static void seedCategories(int count) {
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
		ArrayList<Household> categories = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Household category = new Household();
			category.setKey(i + 1);
			category.setLabel("Category " + (i + 1));
			category.setColor(colours[i]);
			categories.add(category);
		}
		ReportDataSource.getInstance().setInstitutions(categories);
	}

	private static LedgerEntry entry(long category, double amount) {
		LedgerEntry entry = new LedgerEntry();
		entry.setId(category);
		entry.setAmount(7);
		entry.setKind(Transaction.AccountType.CHECKING);
		entry.setMoney(new Money(amount));
		entry.setCount(1);
		return entry;
	}

	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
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

	/** The finance part's tabs, then the tab's screen. */
	private static Activity openTab(int label, Class<? extends Activity> screen) throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		WidgetsTabActivity tabScreen = openTabs();
		ShadowTabHost tabHost = shadowOf(tabScreen.tabHost);
		Intent tab = shadowOf(tabHost.getSpecByTag(application.getString(label).toUpperCase(Locale.getDefault()))).getContentAsIntent();
		assertEquals(screen.getName(), tab.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, tab).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	/** Launcher, main navigation's finance entry, then the finance part's tabs. */
	private static WidgetsTabActivity openTabs() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		NavigationHandler.getInstance().handleActivity(launcher, true);
		PFMMainActivity pfmMain = Robolectric.buildActivity(PFMMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		WidgetsTabActivity tabScreen = Robolectric.buildActivity(WidgetsTabActivity.class, shadowOf(pfmMain).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return tabScreen;
	}

	@After
	public void endProcess() throws Exception {
		ReportDataSource.getInstance().setInstitutions(new ArrayList<Household>());
		ReportDataSource.getInstance().setTransactions(null);
		AppHost.endProcess();
	}
}
