/*
 * Decodes bank answers built as JSON trees through the Gson converter of the job that would
 * receive them: account overview, order status, depot values and a BestEx offer. Each test first
 * obtains a job from a ServiceProvider and then hands the body to that job's converter. field and
 * element build the overview's value and data nodes; some property keys come from NativeBridge by
 * number. statusOf wraps a code and an error code into a status object and reads the derived
 * status code.
 */
package app.banking.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.http.caller.JsonCaller;
import app.response.SearchResponse;
import app.response.SecurityOrdersResponse;
import app.strings.NativeBridge;
import app.task.request.StatusResponse;
import de.belbenia.smartphone.android.banking.model.DataElement;
import de.belbenia.smartphone.android.banking.model.DecimalValueElement;
import de.belbenia.smartphone.android.banking.model.IntegerValueElement;
import de.belbenia.smartphone.android.banking.model.StringValueElement;
import de.belbenia.smartphone.android.banking.model.TableData;
import de.belbenia.smartphone.android.banking.service.provider.DefaultServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;

/**
 * Answers of the bank, decoded with the converter of the job that receives them (the job's stream
 * reader names a hidden charset, so the bodies are handed to that converter). Hidden JSON keys are
 * the numbers' text and are written through their lookup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankResponsesTest {

	@Before
	public void registerTheProviderAsTheAppDoes() {
		// ServiceProvider.getInstance() in each test depends on a provider being registered here
		// before the test runs.
		DefaultServiceProvider.getInstance(true);
	}

	private static Gson converterOf(Object job) {
		// Only jobs that are JsonCaller instances have a converter; any other job fails here with
		// a ClassCastException.
		return ((JsonCaller<?, ?, ?>) job).getConverter();
	}

	/**
	 * The value is serialized with a plain Gson, so a BigDecimal keeps its digits, such as
	 * -1234.56, as a JSON number.
	 */
	private static JsonObject field(String kind, int valueKey, Object value) {
		JsonObject node = new JsonObject();
		node.addProperty(NativeBridge.lookup(7467), kind);
		node.add(NativeBridge.lookup(valueKey), new Gson().toJsonTree(value));
		return node;
	}

	/**
	 * The name given here is what the test later expects DataElement.DisplayType to resolve, as
	 * with HABENZINSTABELLE.
	 */
	private static JsonObject element(String name, JsonObject value) {
		JsonObject element = new JsonObject();
		JsonObject nameElement = new JsonObject();
		nameElement.addProperty("name", name);
		element.add("nameElement", nameElement);
		element.add("valueElement", value);
		return element;
	}

	@Test
	public void accountOverviewDecodesEachFieldKind() {
		JsonObject balance = field("DECIMAL", 15015, new BigDecimal("-1234.56"));
		// The scale 2 and the currency sit next to the decimal value in the same node; the scale
		// is asserted below.
		balance.addProperty(NativeBridge.lookup(15016), 2);
		balance.addProperty(NativeBridge.decode(7341), "EUR");
		// A table value carries a header of display names and rows, each row an array of typed
		// field nodes.
		JsonObject table = new JsonObject();
		table.addProperty(NativeBridge.lookup(7467), "TABLE");
		JsonArray header = new JsonArray();
		header.add(new Gson().toJsonTree(java.util.Collections.singletonMap("displayName", "Zinssatz")));
		table.add("header", header);
		JsonArray row = new JsonArray();
		row.add(field("STRING", 10280, "ab 01.01."));
		row.add(field("INTEGER", 16317, 7));
		JsonArray rows = new JsonArray();
		rows.add(row);
		table.add("rows", rows);
		// A child of the balance element: its display value is asserted below to be the string
		// value, a looked-up separator and the currency.
		JsonObject limit = element("DEFAULT", field("STRING", 10280, "5000"));
		limit.get("valueElement").getAsJsonObject().addProperty(NativeBridge.decode(7341), "EUR");
		JsonArray children = new JsonArray();
		children.add(limit);
		JsonObject withChildren = element("SALDO", balance);
		withChildren.add("children", children);
		JsonArray elements = new JsonArray();
		elements.add(withChildren);
		elements.add(element("HABENZINSTABELLE", table));
		JsonObject body = new JsonObject();
		body.addProperty("kontoNummer", "1234567");
		body.add("elements", elements);

		AccountOverviewResponse overview = converterOf(ServiceProvider.getInstance().createAccountOverviewRequest())
				.fromJson(body.toString(), AccountOverviewResponse.class);
		assertEquals("1234567", overview.getKontoNummer());
		DataElement first = overview.getElements().get(0);
		DecimalValueElement amount = (DecimalValueElement) first.getValueElement();
		assertEquals(new BigDecimal("-1234.56"), amount.getDecimalValue());
		assertEquals(2, amount.getScale());
		StringValueElement child = (StringValueElement) first.getChildren().get(0).getValueElement();
		// For 5000 in EUR the DEFAULT display joins "5000", the separator and "EUR", read from the
		// child element.
		assertEquals("5000" + NativeBridge.decode(7342) + "EUR", DataElement.DisplayType.DEFAULT.getDisplayValue(first.getChildren().get(0)));
		assertEquals("5000", child.getStringValue());
		TableData interest = (TableData) overview.getElements().get(1).getValueElement();
		assertEquals(DataElement.DisplayType.HABENZINSTABELLE, DataElement.DisplayType.getDisplayType(overview.getElements().get(1)));
		assertEquals("Zinssatz", interest.getHeader().get(0).getDisplayName());
		List<?> cells = interest.getRows().get(0);
		assertEquals("ab 01.01.", ((StringValueElement) cells.get(0)).getStringValue());
		// INTEGER cells decode to BigInteger, so 7 is compared as BigInteger.valueOf(7), not as an
		// int.
		assertEquals(BigInteger.valueOf(7), ((IntegerValueElement) cells.get(1)).getIntValue());
	}

	@Test
	public void theStatusOfAnAnswerTellsSuccessTechnicalErrorTimeoutAndDomainError() {
		// The account request's converter also decodes OrderReservation and SearchResponse, so one
		// converter serves every status case.
		Gson converter = converterOf(ServiceProvider.getInstance().createAccountRequest());
		String error = NativeBridge.a(13587);
		// A status without code counts as success.
		OrderReservation ok = converter.fromJson("{\"status\":{}}", OrderReservation.class);
		assertTrue(ok.isSuccessful());
		assertEquals(StatusResponse.STATUS_TECHNICAL_ERROR, statusOf(converter, error, NativeBridge.a(13588)));
		assertEquals(StatusResponse.STATUS_SESSION_TIMEOUT, statusOf(converter, error, NativeBridge.a(13589)));
		assertEquals(StatusResponse.STATUS_DOMAIN_ERROR, statusOf(converter, error, "LIMIT_EXCEEDED"));
		// With the error marker, any error code other than the two special ones, null included,
		// maps to a domain error.
		assertEquals(StatusResponse.STATUS_DOMAIN_ERROR, statusOf(converter, error, null));
		// An error code without the error marker is no error.
		assertEquals(StatusResponse.STATUS_OK, statusOf(converter, "OK", NativeBridge.a(13589)));

		// Message texts come from the meldungen array; asking past its end gives null, not an
		// exception.
		OrderReservation refused = converter.fromJson("{\"status\":{\"code\":\"" + error
				+ "\",\"errorCode\":\"LIMIT_EXCEEDED\",\"meldungen\":[{\"text\":\"Limit überschritten\"}]}}", OrderReservation.class);
		assertFalse(refused.isSuccessful());
		assertEquals("Limit überschritten", refused.getRawMessageTextAt(0));
		assertNull(refused.getRawMessageTextAt(1));

		// Brokerage answers know one more error: the price feed's session.
		SearchResponse brokerage = converter.fromJson("{\"status\":{\"code\":\"" + error + "\",\"errorCode\":\""
				+ NativeBridge.getString(335) + "\"}}", SearchResponse.class);
		// The same error marker with this error code gives a SearchResponse its own status, a code
		// that OrderReservation does not report.
		assertEquals(app.response.BaseResponse.STATUS_VWD_SESSION_ERROR, brokerage.getStatusCode());
	}

	private static int statusOf(Gson converter, String code, String errorCode) {
		JsonObject status = new JsonObject();
		status.addProperty("code", code);
		status.addProperty("errorCode", errorCode);
		JsonObject body = new JsonObject();
		body.add("status", status);
		// addProperty with a null error code writes a JSON null, which the converter decodes as a
		// missing error code.
		return converter.fromJson(body, OrderReservation.class).getStatusCode();
	}

	@Test
	public void depotValuesAreLookedUpByDepotId() {
		// Values are keyed by depot id; an entry without wert and an id that is absent both give
		// null.
		DepotValuesResponse values = converterOf(ServiceProvider.getInstance().createDepotValuesRequest()).fromJson(
				"{\"depotWerte\":{\"4711\":{\"wert\":98765.4321},\"4712\":{}}}", DepotValuesResponse.class);
		assertEquals(new BigDecimal("98765.4321"), values.getWert("4711"));
		assertNull("an entry without a value", values.getWert("4712"));
		assertNull("an unknown depot", values.getWert("9999"));
	}

	@Test
	public void aBestExAnswerArrivesWhileTheOrderHasNoBestExOffer() {
		// The BestEx answer is decoded by the order price caller of the other ServiceProvider
		// package.
		Gson converter = converterOf(de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider.getInstance().getOrderPriceCaller());
		String answer = "{\"preparedOrderId\":\"p-2\",\"bestExOrderangebot\":{\"id\":7,\"boersenplatzAngebot\":{}}}";
		// A limit order: the prepared order's BestEx offer is absent (or was cleared by a failed request).
		SecurityOrdersResponse limitOrder = converter.fromJson("{\"preparedOrderId\":\"p-1\"}", SecurityOrdersResponse.class);
		// With true, the answer's prepared order id replaces the order's own: p-1 becomes p-2.
		limitOrder.handleSuccessfulBestExResponse(converter.fromJson(answer, SecurityOrdersResponse.class), true);
		assertEquals("p-2", limitOrder.getPreparedOrderId());

		SecurityOrdersResponse marketOrder = converter.fromJson("{\"preparedOrderId\":\"p-1\"}", SecurityOrdersResponse.class);
		marketOrder.handleSuccessfulBestExResponse(converter.fromJson(answer, SecurityOrdersResponse.class), false);
		// With false, the answer's BestEx offer is asserted to be read back, its id 7 coming from
		// the answer.
		assertEquals(Long.valueOf(7), marketOrder.getBestExOrderangebot(false).getId());
	}
}
