package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.market.model.OrderPosition;
import app.market.model.OrderPosition.OrderState;
import app.response.OrderbookPositionResponse;
import app.response.OrderbookPositionsResponse;
import app.strings.NativeBridge;
import com.google.gson.Gson;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import java.math.BigDecimal;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Order book: the positions answer split into sections per order state, and a position merged with
 * its details answer the way OrderbuchList's detail loader does before opening the detail screen.
 * (The buy/sell split hangs on hidden catalogue flag names and is not tested here.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrderbuchSectionsTest {

	private static final Gson GSON = new Gson();

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	private static String order(long nummer, String status) {
		return "{\"status\":\"" + status + "\",\"order\":{\"ordernummer\":" + nummer + "},"
				+ "\"wertpapier\":{\"bezeichnung\":\"W" + nummer + "\"}}";
	}

	@Test
	public void ordersAreGroupedByState() {
		OrderbookPositionsResponse answer = GSON.fromJson("{\"orderbuchpositionen\":[" + order(1, "OFFEN") + ","
				+ order(2, "AUSGEFUEHRT") + "," + order(3, "OFFEN") + "," + order(4, "NICHTANZEIGEN") + ","
				+ order(5, "UNBEKANNT") + "]}", OrderbookPositionsResponse.class);

		OrderbuchSections sections = new OrderbuchSections("4711", answer);

		// orders without a resolved order kind fall into the third (subscription) section
		String third = NativeBridge.getString(9683);
		assertEquals(2, sections.getSections(OrderState.OFFEN).get(third).getOrders().size());
		assertEquals(Long.valueOf(3), sections.getSections(OrderState.OFFEN).get(third).getOrders().get(1).getOrder().getOrdernummer());
		assertEquals(1, sections.getSections(OrderState.AUSGEFUEHRT).get(third).getOrders().size());
		// any other state, including an unknown one, goes to the hidden page
		assertEquals(2, sections.getSections(OrderState.NICHTANZEIGEN).get(third).getOrders().size());
		for (OrderState state : OrderState.values()) {
			Map<String, OrderSection> byTitle = sections.getSections(state);
			assertEquals(3, byTitle.size());
			assertTrue(byTitle.get(NativeBridge.getString(9681)).getOrders().isEmpty());
		}
		assertNull(sections.getSections(null));
	}

	@Test
	public void detailAnswerIsMergedIntoTheListedPosition() {
		OrderPosition listed = GSON.fromJson("{\"status\":\"OFFEN\",\"info\":true,\"stueck\":5,\"verkaufbar\":true,"
				+ "\"order\":{\"ordernummer\":9,\"hinweis1\":\"alt\",\"orderstatus\":{\"auftraggebername\":\"A\"}},"
				+ "\"wertpapier\":{\"bezeichnung\":\"Kurz\",\"langbezeichnung1\":\"alt\"}}", OrderPosition.class);
		OrderbookPositionResponse details = GSON.fromJson("{\"orderbuchposition\":{\"status\":\"AUSGEFUEHRT\","
				+ "\"stueck\":7,\"lagerstelle\":\"L\",\"order\":{\"hinweis1\":\"neu\",\"orderstatus\":{}},"
				+ "\"wertpapier\":{\"bezeichnung\":\"Anders\",\"langbezeichnung1\":\"Lang\"}}}", OrderbookPositionResponse.class);
		assertFalse(listed.isDetailsBefuellt());

		listed.mergeDetails(details.getOrderbuchposition());

		assertTrue(listed.isDetailsBefuellt());
		assertEquals(0, new BigDecimal(7).compareTo(listed.getStueck()));
		assertEquals("L", listed.getLagerstelle());
		assertNull(listed.getVerkaufbar());
		assertEquals("neu", listed.getOrder().getHinweis1());
		assertEquals("Lang", listed.getWertpapier().getLangbezeichnung1());
		// the list's own state, flags, order number and short name stay
		assertSame(OrderState.OFFEN, listed.getStatus());
		assertEquals(Boolean.TRUE, listed.getInfo());
		assertEquals(Long.valueOf(9), listed.getOrder().getOrdernummer());
		assertEquals("Kurz", listed.getWertpapier().getBezeichnung());
	}
}
