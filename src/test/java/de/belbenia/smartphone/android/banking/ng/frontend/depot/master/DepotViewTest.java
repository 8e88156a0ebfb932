/*
 * Parses depot answers from JSON built in the test, builds the valuation and holdings sections
 * from them, and checks the rows the master adapter lays out. It also checks their name order and
 * selectability, each position's quote unit, the tranche headers of the detail adapter, and the
 * layout of an empty depot. The parse and position helpers fix every figure that a test does not
 * vary, and adapterFor builds the two sections so that each test can read rows by flat index.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.market.model.DepotPosition;
import app.market.model.DepotSummary;
import app.market.model.codes.QuoteUnit;
import app.response.DepotResponse;
import com.google.gson.Gson;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import android.widget.ListView;
import android.widget.TextView;
import app.log.FormatUtils;
import de.sparda.banking.privat.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Depot view: a depot answer parsed the way the app's JSON caller does (plain Gson), turned into the
 * valuation and holdings sections the way NGDepotFragment.updateSections does, and laid out in rows
 * by DepotSectionAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class DepotViewTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	private static DepotSummary parse(String positions) {
		// Everything except the positions is fixed: anzahlPosten stays 3 whatever is spliced in,
		// and an empty string yields an empty depotPositionen array.
		String json = "{\"depot\":{\"anzahlPosten\":3,\"depotwert\":12345.67,\"ergebnis\":-12.5,"
				+ "\"kursgewinnInEuro\":-12.5,\"kursgewinnInProzent\":-0.1,\"depotPositionen\":[" + positions + "]}}";
		return new Gson().fromJson(json, DepotResponse.class).getDepotbestand();
	}

	private static String position(String name, String wkn, long unit) {
		// Only name, WKN and quote unit code vary; the quantity of 10 and the EUR value of 100.5
		// are the same for each position.
		return "{\"wertpapier\":{\"bezeichnung\":\"" + name + "\",\"wkn\":\"" + wkn + "\"},"
				+ "\"notierungsartCode\":" + unit + ",\"stueckNominal\":10,\"kurswertEUR\":100.5}";
	}

	/** The same two sections updateSections builds: valuation (only with positions), then holdings. */
	private static DepotSectionAdapter adapterFor(DepotSummary depot) {
		DepotPosition[] positions = depot.getDepotPositionen();
		// Without positions the valuation section gets null instead of the depot, so no summary
		// row is shown.
		DepotSection[] data = new DepotSection[] { new DepotSection("bewertung", (positions.length > 0) ? depot : null),
				new DepotSection("bestand", positions) };
		return new DepotSectionAdapter(new NGDepotFragment(), data);
	}

	@Test
	public void depotAnswerBecomesSummaryRowAndNameSortedPositionRows() {
		// The positions are given out of name order, with quote unit codes 2, 1 and 0.
		DepotSummary depot = parse(position("Zeta AG", "Z1", 2) + "," + position("Alpha SE", "A1", 1) + ","
				+ position("Mitte KG", "M1", 0));
		assertEquals(3, depot.getAnzahlPosten());
		// compareTo ignores scale, so the parsed value matches 12345.67 however Gson scales it.
		assertEquals(0, new BigDecimal("12345.67").compareTo(depot.getDepotwert()));

		DepotSectionAdapter adapter = adapterFor(depot);

		// section row, summary, blank, section row, three positions
		assertEquals(7, adapter.getCount());
		// The summary row hands back the very DepotSummary that was passed in.
		assertSame(depot, adapter.getItem(1));
		assertFalse(adapter.isRowSelectable(1));
		String[] expected = { "Alpha SE", "Mitte KG", "Zeta AG" };
		for (int i = 0; i < 3; i++) {
			// Positions begin at row 4, after the valuation header, the summary, the blank row and
			// the holdings header.
			DepotPosition row = (DepotPosition) adapter.getItem(4 + i);
			assertEquals(expected[i], row.getWertpapier().getBezeichnung());
			assertTrue(adapter.isRowSelectable(4 + i));
		}
		// the parsed array itself is sorted in place
		assertEquals("Alpha SE", depot.getDepotPositionen()[0].getWertpapier().getBezeichnung());
		// quote unit codes decide how the quantity is shown: 1 percent, 2 pieces, 0 unset
		assertEquals(QuoteUnit.PROZENT_WAEHRUNG, ((DepotPosition) adapter.getItem(4)).getNotierungsart());
		// After sorting, row 4 is Alpha SE (code 1), row 5 is Mitte KG (code 0) and row 6 is Zeta
		// AG (code 2).
		assertNull(((DepotPosition) adapter.getItem(5)).getNotierungsart());
		assertEquals(QuoteUnit.STUECKE, ((DepotPosition) adapter.getItem(6)).getNotierungsart());
	}

	@Test
	public void aPositionsDetailsShowAStyledHeaderRowForEachTranche() {
		// One position of 5 pieces with a single tranche, so a header naming that count is
		// expected.
		DepotPosition position = parse("{\"wertpapier\":{\"bezeichnung\":\"Alpha SE\"},\"stueckNominal\":5,"
				+ "\"tranche\":[{\"stueck\":5,\"lagerstelle\":\"Frankfurt\"}]}").getDepotPositionen()[0];
		// The detail package has its own DepotSectionAdapter, hence the full name beside the
		// imported master one.
		de.belbenia.smartphone.android.banking.ng.frontend.depot.detail.DepotSectionAdapter details =
				new de.belbenia.smartphone.android.banking.ng.frontend.depot.detail.DepotSectionAdapter(RuntimeEnvironment.getApplication(), position);
		ListView list = new ListView(RuntimeEnvironment.getApplication());

		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < details.getCount(); i++) {
			TextView header = details.getView(i, null, list).findViewById(R.id.lbl_section_header);
			// Rows without a section header view return null here and are skipped.
			if (header != null) {
				headers.add(header.getText().toString());
			}
		}
		// The count is formatted by the app's own FormatUtils, so the match follows whatever
		// decimal separator it uses.
		String pieces = FormatUtils.formatDecimals(5.0, 2);
		assertTrue(headers.toString(), headers.stream().anyMatch(h -> h.contains(pieces)));
	}

	@Test
	public void depotWithoutPositionsShowsTwoEmptySections() {
		DepotSummary depot = parse("");
		DepotSectionAdapter adapter = adapterFor(depot);

		assertEquals(0, adapter.getSectionItemCount(adapter.getSections()[0]));
		assertEquals(0, adapter.getSectionItemCount(adapter.getSections()[1]));
		// each empty section keeps one spacer row for its empty message
		assertEquals(5, adapter.getCount());
		// Row 1 is the valuation section's spacer, because adapterFor passed null for the summary.
		assertFalse(adapter.getItem(1) instanceof DepotSummary);
		// Trace: 0 header, 1 spacer, 2 blank, 3 holdings header, 4 holdings spacer, so row 4
		// belongs to section 1.
		assertEquals(1, adapter.getSectionForPosition(4));
	}

	@Test
	public void positionsWithoutNamesKeepTheirOrder() {
		DepotSummary depot = parse("{\"wertpapier\":{\"wkn\":\"B\"}},{\"wertpapier\":{\"wkn\":\"A\"}}");
		DepotSection section = new DepotSection("bestand", depot.getDepotPositionen());

		assertEquals(2, section.getRowCount());
		// Neither position has a name, and B stays ahead of A, so the WKN plays no part in the
		// sort.
		assertEquals("B", section.getPositions()[0].getWertpapier().getWkn());
		assertEquals("A", section.getPositions()[1].getWertpapier().getWkn());
	}
}
