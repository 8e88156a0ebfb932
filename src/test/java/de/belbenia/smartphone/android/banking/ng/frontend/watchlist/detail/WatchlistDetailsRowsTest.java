/*
 * Builds one watchlist row from a quote whose percentage change carries no value, then checks that
 * the row shows the quote's short name and, in place of the change, a placeholder text.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.market.model.DetailedQuote;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.sparda.banking.privat.R;

/**
 * A watchlist's rows, in the theme the app installs at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistDetailsRowsTest {

	@After
	public void tearDown() throws Exception {
		// Runs after each test, so the next test does not start with this one's process.
		AppHost.endProcess();
	}

	@Test
	public void aQuoteWithoutAPercentageChangeShowsThePlaceholderForTheChange() {
		// diffProz is present but empty, while letzterKurs and diffAbs carry values, so only the
		// percentage change is missing.
		DetailedQuote quote = new Gson().fromJson("{isin:'DE0007100000', nameKurz:'Alpha', notierungsart:'ST',"
				+ " letzterKurs:{value:12.5}, diffAbs:{value:0.5}, diffProz:{}}", DetailedQuote.class);
		WatchlistDetailsAdapter adapter = new WatchlistDetailsAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
				new DetailedQuote[] {quote}, null);

		ListView parent = new ListView(adapter.getContext());
		// The row is read at the last position the adapter reports, with the single quote given.
		View row = adapter.getView(adapter.getCount() - 1, null, parent);
		assertEquals("Alpha", ((TextView) row.findViewById(R.id.lbl_value_middle_left)).getText().toString());
		// The expected placeholder is read through the bridge lookup rather than written out here.
		assertEquals(NativeBridge.a(20858), ((TextView) row.findViewById(R.id.lbl_value_lower_right)).getText().toString());
	}
}
