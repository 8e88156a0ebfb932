/*
 * Runs the TransactionFilter singleton and TransactionsController over hand-built bookings. tx
 * dates a booking relative to now, and apply passes a filter model with the fixed category, an
 * optional period and optional amount bounds to applyFilters. The tests cover amount bounds,
 * booking-day periods, search, paging into a SpecialRowAdapter by 25, and the start date of a
 * reload request. The session's reset flag, which is shared state, is set back at the end of the
 * test that sets it.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.SessionManager;
import app.strings.NativeBridge;
import app.ui.adapter2.SpecialRowAdapter;
import de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;

/**
 * The transactions overview's filter, search and paging over the account's transactions, and the
 * reload request its controller builds. The
 * category is the filter's own "all" key (NativeBridge 15389): credit/debit hang on hidden keys.
 * A plain Application is enough: the filter and its adapter need only a context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionFilterTest {

	/**
	 * Read once when the class loads, so every apply call filters by the same category.
	 */
	private static final String ALL = NativeBridge.a(15389);

	/**
	 * daysAgo is subtracted from now, so a negative value dates the booking ahead (tx(-3, ...) is
	 * three days in the future) while the time of day stays the current one. A null amount leaves
	 * the booking without one.
	 */
	private static AccountTransaction tx(int daysAgo, String amount, String name, String... purpose) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new AccountTransaction(day.getTime(), amount == null ? null : new BigDecimal(amount), purpose, null, name);
	}

	/**
	 * A null bound stays null rather than zero, meaning no limit on that side.
	 */
	private static List<AccountTransaction> apply(List<AccountTransaction> txs, TimePeriod period, String from, String to) {
		return TransactionFilter.getInstance().applyFilters(txs, new de.belbenia.smartphone.android.banking.model.TransactionFilter(
				ALL, period, from == null ? null : new BigDecimal(from), to == null ? null : new BigDecimal(to)));
	}

	@Test
	public void amountBoundsAreInclusiveOnTheAbsoluteAmountAndDropEntriesWithoutOne() {
		AccountTransaction debit30 = tx(0, "-30.00", "A"), credit50 = tx(0, "50", "B"), credit60 = tx(0, "60", "C"),
				small = tx(0, "5", "D"), none = tx(0, null, "E");
		List<AccountTransaction> all = Arrays.asList(debit30, credit50, credit60, small, none);
		// With bounds 10 and 50 on the absolute amount, debit30 passes (its absolute amount is 30)
		// and so does credit50 (50 is inclusive). 60 and 5 fall outside, the booking without an
		// amount is dropped, and input order is kept.
		assertEquals(Arrays.asList(debit30, credit50), apply(all, null, "10", "50"));
		assertEquals(Arrays.asList(credit50, credit60), apply(all, null, "50", null));
		assertEquals(Arrays.asList(small), apply(all, null, null, "5"));
		// A lower bound above the upper one (60 over 10) is not swapped, so nothing passes.
		assertEquals(0, apply(all, null, "60", "10").size());
		// With no bounds and TimePeriod.NONE, even the booking without an amount stays.
		assertEquals(all, apply(all, TimePeriod.NONE, null, null));
	}

	@Test
	public void periodsCountWholeBookingDays() {
		AccountTransaction today = tx(0, "1", "T"), yesterday = tx(1, "1", "Y"), twoDays = tx(2, "1", "Z"),
				future = tx(-3, "1", "F"), fiveWeeks = tx(35, "1", "W");
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		AccountTransaction previousYear = new AccountTransaction(lastYear.getTime(), BigDecimal.ONE, null, null, "L");
		List<AccountTransaction> all = Arrays.asList(today, yesterday, twoDays, future, fiveWeeks, previousYear);

		// EIN_TAG keeps today and yesterday but not two days back, and the future booking passes
		// each of these three periods. HEUTE below keeps the current day alone and drops the
		// future one.
		assertEquals(Arrays.asList(today, yesterday, future), apply(all, TimePeriod.EIN_TAG, null, null));
		assertEquals(Arrays.asList(today, yesterday, twoDays, future), apply(all, TimePeriod.EINE_WOCHE, null, null));
		assertEquals(Arrays.asList(today, yesterday, twoDays, future, fiveWeeks), apply(all, TimePeriod.DREI_MONATE, null, null));
		assertEquals(Arrays.asList(today), apply(all, TimePeriod.HEUTE, null, null));
		// LETZTES_JAHR picks the booking dated a year back and none of the recent ones.
		assertEquals(Arrays.asList(previousYear), apply(all, TimePeriod.LETZTES_JAHR, null, null));
	}

	@Test
	public void searchMatchesAnyTextFieldIgnoringCaseAndACommaAmount() {
		TransactionFilter filter = TransactionFilter.getInstance();
		filter.setAccount(new BankContract("1234567", "Giro"));
		// The purpose varargs become {null, "Miete Dezember"}, so the search has to cope with a
		// null purpose line.
		AccountTransaction rent = tx(3, "-12.50", "Hausverwaltung Meier", null, "Miete Dezember");

		// The query is trimmed and case is ignored: "  MIETE " matches "Miete Dezember".
		assertTrue(filter.matchesSearch(rent, "  MIETE "));
		assertTrue(filter.matchesSearch(rent, "meier"));
		// "12,5" matches the amount -12.50 written with a decimal comma, without sign or trailing
		// zero. "13,5" below fails, so the amount itself is compared and not loose digits.
		assertTrue(filter.matchesSearch(rent, "12,5"));
		assertFalse(filter.matchesSearch(rent, "strom"));
		assertFalse(filter.matchesSearch(rent, "13,5"));
	}

	@Test
	public void searchResultsArePagedByTwentyFiveWithANextRowWhileMoreRemain() {
		List<AccountTransaction> found = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			found.add(tx(i, "1", "N" + i));
		}
		SpecialRowAdapter<AccountTransaction> adapter = new SpecialRowAdapter<>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, 0, false, false, null);
		TransactionFilter filter = TransactionFilter.getInstance();

		// From offset 0 with paging on, the first 25 of 30 go in, followed by a null item at
		// position 25 that stands for the next-page row.
		filter.populate(found, adapter, 0, true);
		assertEquals("25 entries and the next-page row", 26, adapter.getCount());
		assertEquals(null, adapter.getItem(25));

		// From offset 25 the remaining five are appended. A count of 30 (26 - 1 + 5) means the
		// earlier null row was removed and none was added, since nothing remains.
		filter.populate(found, adapter, 25, true);
		assertEquals("all 30, no next-page row", 30, adapter.getCount());

		adapter.clear();
		// populate appends to what the adapter holds, so it is cleared first. With paging off, all
		// 30 go in with no extra row.
		filter.populate(found, adapter, 0, false);
		assertEquals("the whole list at once", 30, adapter.getCount());
	}

	@Test
	public void aReloadAsksFromSevenDaysBeforeTheNewestStoredBookingOrForTheWholeHistory() {
		BankContract account = new BankContract("1234567", "Giro");
		// With no stored bookings the request has no start date, which asks for the whole history.
		assertEquals("nothing stored: whole history", null, TransactionsController.buildLoadRequest(account).getStartDate());

		AccountTransaction newest = tx(2, "1", "N");
		account.importUmsaetze(new AccountTransaction[] {newest, tx(9, "1", "O")});
		Calendar start = Calendar.getInstance();
		// Expected start: the newest booking's time minus 7 × 86,400,000 ms, truncated to local
		// midnight. With the newest two days ago, that is midnight nine days ago; the older
		// booking dated nine days back does not move it.
		start.setTimeInMillis(newest.getBuchungsdatumDate().getTime() - 7 * 86400000L);
		start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals("midnight seven days before", start.getTime(), TransactionsController.buildLoadRequest(account).getStartDate());
		assertEquals("1234567", TransactionsController.buildLoadRequest(account).getKontonummer());

		// The reset flag overrides the stored bookings. It lives in the shared SessionManager, so
		// it is cleared again to keep it out of later tests.
		SessionManager.getInstance().setResetFlag(true);
		assertEquals("after a reset, not yet reloaded: whole history", null, TransactionsController.buildLoadRequest(account).getStartDate());
		SessionManager.getInstance().setResetFlag(false);
	}
}
