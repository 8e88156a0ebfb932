/*
 * Builds one unseen rent booking, gives it to a TransactionsAdapter on a plain Robolectric
 * activity, inflates its row and checks the counterparty text and the visible new-booking marker.
 * The app process is ended after each test.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.sparda.banking.privat.R;

/**
 * The transactions list's rows, in the theme the app installs at its start: the six-values cell
 * with the counterparty and the marker of a transaction not yet seen.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionRowsTest {

	@After
	public void tearDown() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void anUnseenTransactionsRowShowsItsCounterpartyAndTheNewMarker() {
		AccountTransaction rent = new AccountTransaction(new Date(), new BigDecimal("-800"), new String[] {"Miete"}, null, "Vermieter");
		rent.setUnseen(true);
		// The set-up plain Activity gives the adapter a real context for inflating rows.
		TransactionsAdapter adapter = new TransactionsAdapter(Robolectric.buildActivity(Activity.class).setup().get(), "EUR", true);
		adapter.add(rent);

		// No recycled view is passed, so a new row is inflated for position 0 inside a fresh
		// ListView parent.
		View row = adapter.getView(0, null, new ListView(adapter.getContext()));
		assertEquals("Vermieter", ((TextView) row.findViewById(R.id.lbl_value_middle_left)).getText().toString());
		// The marker's visibility follows from setUnseen(true) on the booking above.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pnl_new).getVisibility());
	}
}
