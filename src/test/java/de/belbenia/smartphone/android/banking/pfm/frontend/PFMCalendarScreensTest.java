/*
 * Runs the finance calendar's screens under Robolectric after the same start-up each time: the
 * app's launch activity, the navigation handler, and PFMMainActivity built from the intent that
 * handler starts. Each test hands its input to a screen through static setters on the screen class
 * (the alerts, a pattern, a transaction, the mode flags) before building it from a bare intent
 * with no extras. Background work is held back by swapping the AsyncTask executor for a list. A
 * test can then destroy the screen first and only afterwards run the task and the main looper.
 * Dialogs are read through ShadowDialog and list rows through the adapters' getView.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvofen.belbenia.library.activities.CalendarNotificationsActivity;
import com.alvofen.belbenia.library.activities.CalendarPatternDetailsActivity;
import com.alvofen.belbenia.library.activities.TransactionDetailsActivity;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.accounts.RecurringItem;
import app.accounts.TransactionSummary;
import app.billing.model.Adjustment;
import app.billing.model.DailyStatement;
import app.billing.model.Money;
import app.finance.common.ViewIds;

/**
 * The calendar's screens as its day and pattern lists open them, once the main navigation has
 * set up the finance part: a day's alerts page by page, and a new pattern's detail rows; a
 * pattern's and a transaction's screens keep what they show when recreated, and say nothing once
 * left before their task answers; a booking's include-in-analysis switch keeps its change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PFMCalendarScreensTest {

	/**
	 * Set afresh before each test; it supplies the launch intent, each screen's intent and the
	 * resource strings the assertions compare against.
	 */
	private Application application;

	@Before
	public void openFinancePart() throws Exception {
		application = RuntimeEnvironment.getApplication();
		// The launch intent names the app's start activity; AppHost.start gets that intent and
		// returns the activity the rest of the set-up works on.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity launcher = AppHost.start(launch);
		// The navigation handler starts an activity from the launcher, and getNextStartedActivity
		// on the next line reads that intent without running it; PFMMainActivityTest checks that
		// it names PFMMainActivity.
		NavigationHandler.getInstance().handleActivity(launcher, true);
		// setup() takes PFMMainActivity through create, start and resume, so the finance part is
		// set up before any calendar screen is built.
		Robolectric.buildActivity(PFMMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
	}

	@After
	public void tearDown() throws Exception {
		// The pending pattern is static, so it is cleared after each test, or a pattern set by one
		// test would reach the next one's pattern screen; the mode flags and the transaction are
		// not reset, so each test that builds a screen sets them itself.
		CalendarPatternDetailsActivity.setPendingPattern(null);
		AppHost.endProcess();
	}

	@Test
	public void aDaysTwoAlertsShowAsTwoPagesWithTheirTitlesAndMessages() throws Exception {
		// Gson reads this lenient JSON, with unquoted names and single quotes; the consolidation
		// value, CONSOLIDATED here and DUPLICATED below, picks the alert kind and so the title and
		// message checked further down.
		Adjustment rent = new Gson().fromJson("{name:'Miete',consolidation:'CONSOLIDATED'}", Adjustment.class);
		Adjustment power = new Gson().fromJson("{name:'Strom',consolidation:'DUPLICATED'}", Adjustment.class);
		DailyStatement day = new DailyStatement();
		day.setAdjustments(new ArrayList<Adjustment>(Arrays.asList(rent, power)));
		CalendarNotificationsActivity.setAlerts(day);
		Activity alerts = Robolectric.buildActivity(CalendarNotificationsActivity.class,
				new Intent(application, CalendarNotificationsActivity.class)).setup().get();

		// A page and a dot for each alert.
		ViewFlipper pages = alerts.findViewById(ViewIds.viewflipper);
		// Two adjustments give two pages, one per adjustment in list order: rent first, power
		// second.
		assertEquals(2, pages.getChildCount());
		LinearLayout dots = alerts.findViewById(ViewIds.page_control_linear_layout);
		assertEquals(2, dots.getChildCount());
		// The shown page's dot has another colour than the other's.
		assertNotEquals(colour(dots.getChildAt(0)), colour(dots.getChildAt(1)));
		View page = pages.getChildAt(0);
		// The page root's class is compared exactly, so a subclass of RelativeLayout would fail
		// here.
		assertEquals(RelativeLayout.class, page.getClass());
		// Rent's page takes the consolidated title, and its message is the format string filled
		// with the adjustment's name, here "Miete".
		assertEquals(application.getString(R.string.calendar_alert_consolidated), text(page, ViewIds.calendar_alerts_title));
		assertEquals(application.getString(R.string.calendar_alert_consolidated_message, "Miete"), text(page, ViewIds.calendar_alerts_text));
		// Power's page carries the duplicated message for "Strom"; its title is not checked.
		assertEquals(application.getString(R.string.calendar_alert_duplicated_message, "Strom"),
				text(pages.getChildAt(1), ViewIds.calendar_alerts_text));
		// The page shown has room on the screen.
		AppHost.screenshot(alerts, "pfm-calendar-alerts.png");
		// The height is read after the screenshot call; above zero means the page was given room.
		assertTrue(page.getHeight() > 0);
	}

	@Test
	public void aNewPatternShowsItsDetailRowsAndTheConfirmedSwitch() {
		// The flag is static; true makes the screen build the rows for a pattern being created,
		// with no pending pattern set.
		CalendarPatternDetailsActivity.setNewPatternMode(true);
		Activity details = Robolectric.buildActivity(CalendarPatternDetailsActivity.class,
				new Intent(application, CalendarPatternDetailsActivity.class)).setup().get();

		ListView rows = details.findViewById(ViewIds.spf_base_list);
		// Nine rows: position 6 is the start date and position 8, the last, holds the confirmed
		// checkbox; getView with a null convert view builds each row fresh.
		assertEquals(9, rows.getAdapter().getCount());
		View start = rows.getAdapter().getView(6, null, rows);
		assertEquals(application.getString(R.string.pattern_details_start_date), text(start, ViewIds.pattern_details_row_title));
		View confirmed = rows.getAdapter().getView(8, null, rows);
		assertEquals(application.getString(R.string.calendar_pattern_details_confirmed), text(confirmed, ViewIds.standard_list_checkbox_row_title));
		// A new pattern is active, and the switch can be changed while it is being created.
		CheckBox active = confirmed.findViewById(ViewIds.standard_list_checkbox);
		// Checked and enabled are tested together, so either one being false fails the same way.
		assertEquals(true, active.isChecked() && active.isEnabled());
	}

	@Test
	public void anAmountTypedWithADotKeepsItsDecimalsWhereTheLocaleWritesAComma() {
		Locale given = Locale.getDefault();
		// Under Locale.GERMANY the comma is the decimal mark and the dot groups thousands; the old
		// default is kept and restored in finally, so later tests never run under it, even when an
		// assertion fails.
		Locale.setDefault(Locale.GERMANY);
		try {
			CalendarPatternDetailsActivity.setNewPatternMode(true);
			CalendarPatternDetailsActivity details = Robolectric.buildActivity(CalendarPatternDetailsActivity.class,
					new Intent(application, CalendarPatternDetailsActivity.class)).setup().get();
			// The amount row opens the amount dialog, whose field takes digits and a dot.
			ListView rows = details.findViewById(ViewIds.spf_base_list);
			// Position 3 is the amount row; the click reaches the list's item click listener with
			// position and id both 3, which opens the amount dialog.
			rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// The dialog's field is found by searching its decor view for the first EditText.
			editText(dialog.getWindow().getDecorView()).setText("12.5");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the positive button posted before the pattern
			// is read.
			shadowOf(Looper.getMainLooper()).idle();

			// A parse of "12.5" that took the dot as grouping would give 125, and one that stopped
			// at the dot would give 12; only 12.5, within 0.001, passes.
			assertEquals(12.5, CalendarPatternDetailsActivity.getPattern(details).getAmount().getValue(), 0.001);
		} finally {
			Locale.setDefault(given);
		}
	}

	@Test
	public void aDeleteAnsweredAfterThePatternScreenIsGoneShowsNothingThere() {
		RecurringItem saved = new RecurringItem();
		saved.setAmount(new Money(-20.0));
		// False makes the screen show the pending pattern as a saved one, which the delete then
		// applies to.
		CalendarPatternDetailsActivity.setNewPatternMode(false);
		CalendarPatternDetailsActivity.setPendingPattern(saved);
		ActivityController<CalendarPatternDetailsActivity> screen = Robolectric.buildActivity(CalendarPatternDetailsActivity.class,
				new Intent(application, CalendarPatternDetailsActivity.class)).setup();
		// Lets the start-up work posted to the main looper finish before the executor is swapped.
		shadowOf(Looper.getMainLooper()).idle();
		// The delete's task runs when the test lets it: after the screen is gone.
		List<Runnable> background = new ArrayList<>();
		// From here on, each AsyncTask that starts is queued in the list instead of run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// Menu item 4 is the delete; the positive button of its confirmation dialog starts the
		// task.
		shadowOf(screen.get()).clickMenuItem(4);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the task has started, the latest dialog is its progress dialog; the final check
		// compares against this instance.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The screen goes through pause, stop and destroy before the task has run.
		screen.pause().stop().destroy();
		// The first queued runnable is the delete's task; idling afterwards delivers its result on
		// the main thread.
		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		// The same instance means the late result opened no new dialog for the destroyed screen.
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aCashBookingAnsweredAfterItsScreenIsGoneShowsNothingThere() {
		TransactionSummary draft = new TransactionSummary();
		draft.setAmount(new Money(-12.5));
		// Cash mode with a draft of -12.5; menu item 0 below starts the booking's task with no
		// confirmation, so the progress dialog is the latest one straight away.
		TransactionDetailsActivity.setCashTransaction(true);
		TransactionDetailsActivity.setTransaction(draft);
		ActivityController<TransactionDetailsActivity> screen = Robolectric.buildActivity(TransactionDetailsActivity.class,
				new Intent(application, TransactionDetailsActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The booking's task runs when the test lets it: after the screen is gone.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		shadowOf(screen.get()).clickMenuItem(0);
		Dialog progress = ShadowDialog.getLatestDialog();
		screen.pause().stop().destroy();
		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		// As with the pattern delete, an unchanged latest dialog shows that the late result put
		// nothing on screen.
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aPatternsDetailsStayWhenTheScreenIsRecreated() {
		RecurringItem saved = new RecurringItem();
		saved.setLabel("Rent");
		saved.setAmount(new Money(-20.0));
		CalendarPatternDetailsActivity.setNewPatternMode(false);
		CalendarPatternDetailsActivity.setPendingPattern(saved);
		ActivityController<CalendarPatternDetailsActivity> screen = Robolectric.buildActivity(CalendarPatternDetailsActivity.class,
				new Intent(application, CalendarPatternDetailsActivity.class)).setup();
		// recreate() saves the instance state, destroys the activity and builds a new one from
		// that state; row 0's content must still read "Rent" afterwards.
		screen.recreate();

		ListView rows = screen.get().findViewById(ViewIds.spf_base_list);
		assertEquals("Rent", text(rows.getAdapter().getView(0, null, rows), ViewIds.pattern_details_row_content));
	}

	@Test
	public void aTransactionsDetailsStayWhenTheScreenIsRecreated() {
		TransactionSummary booking = new TransactionSummary();
		booking.setAmount(new Money(-12.5));
		booking.setMemo("Bakery");
		TransactionDetailsActivity.setCashTransaction(false);
		TransactionDetailsActivity.setTransaction(booking);
		ActivityController<TransactionDetailsActivity> screen = Robolectric.buildActivity(TransactionDetailsActivity.class,
				new Intent(application, TransactionDetailsActivity.class)).setup();
		screen.recreate();
		// Unlike the pattern case, the main looper is idled after recreation before the rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView rows = screen.get().findViewById(ViewIds.spf_base_list);
		// Six rows; row 1 holds the memo, so "Bakery" must survive recreation.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals("Bakery", text(rows.getAdapter().getView(1, null, rows), ViewIds.transaction_details_row_content));
	}

	@Test
	public void aBookingsIncludeInAnalysisSwitchKeepsItsChangeWhenTheRowsRedraw() {
		TransactionSummary draft = new TransactionSummary();
		draft.setAmount(new Money(-12.5));
		// Cash mode, as in the late-booking case; the switch is the checkbox in row 5.
		TransactionDetailsActivity.setCashTransaction(true);
		TransactionDetailsActivity.setTransaction(draft);
		Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class,
				new Intent(application, TransactionDetailsActivity.class)).setup().get();

		ListView rows = details.findViewById(ViewIds.spf_base_list);
		((CheckBox) rows.getAdapter().getView(5, null, rows).findViewById(ViewIds.standard_list_checkbox)).performClick();
		// Another field's change redraws the rows.
		CheckBox redrawn = rows.getAdapter().getView(5, null, rows).findViewById(ViewIds.standard_list_checkbox);
		// The row is built again by the adapter with a null convert view, so it shows checked only
		// if the click was stored somewhere other than the first row view.
		assertTrue(redrawn.isChecked());
	}

	/**
	 * Depth-first search in child order: returns the view itself if it is an EditText, else the
	 * first EditText below it, or null when there is none; the instanceof check in the loop
	 * condition stops the search at leaf views.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int colour(View dot) {
		// Reads the top-left pixel of the dot's bitmap; throws ClassCastException if the dot is
		// not an ImageView holding a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) dot).getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static String text(View row, int id) {
		// Looks up the id under the given row only; throws if the id is missing there or the view
		// is not a TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
