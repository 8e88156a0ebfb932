package banking.fints.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.URI;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.banking.order.BaseUrlResponse;
import app.banking.request.TanOrderRequest;
import app.banking.request.UserStatusRequest;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.DeviceInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.TransactionAction;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.banking.service.provider.DefaultServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

/**
 * The bank jobs that ServiceProvider builds: where each job sends its call, the headers it sends,
 * the body it serialises, how the logon reads the bank-URL answer and when a lookup is due. Hidden
 * URL, header and marker parts are the numbers' text, so they are compared by their lookup. The
 * app's Application may start only once a process (its database initializer), so each test makes
 * the app's own setup calls that the jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankJobsTest {

	private static final String HOST = "https://bank.example.test/app";

	private static String part(int id) {
		return NativeBridge.decode(id);
	}

	@Before
	public void setUpAsTheAppDoes() {
		Application app = RuntimeEnvironment.getApplication();
		ConfigLoader.loadPlugin(app, false);
		DeviceInfo.loadPackageInfo(app);
		DefaultServiceProvider.getInstance(true);
		SessionManager.getInstance().startSession(HOST, "");
	}

	/** Leaves no session host behind for other tests of this process. */
	@After
	public void endSession() {
		SessionManager.getInstance().startSession(null, "");
	}

	@Test
	public void jobsAddressTheSessionHostAnOverrideHostOrTheConfiguredPrefix() {
		ServiceProvider services = ServiceProvider.getInstance();
		// The account list goes to the session's host, under the root part and its own path.
		String accounts = NativeBridge.get(21298);
		assertEquals(URI.create(HOST + part(6667) + part(6668) + part(6665) + accounts),
				services.createAccountListRequest(null).createTaggedRequest(null, new UserStatusRequest("kennung"), null).getUri());
		// A host handed in replaces the session's; one carrying the marker takes the other prefix.
		String other = "https://other.example.test/" + part(6666) + "/x";
		assertEquals(URI.create(other + part(6665) + part(6668) + part(6665) + accounts),
				services.createAccountListRequest(other).createTaggedRequest(null, null, null).getUri());
		// Bank data is not under the root part.
		assertEquals(URI.create(other + part(6665) + part(6669) + part(6665) + NativeBridge.get(21284)),
				services.createBankDataRequest(other).createTaggedRequest(null, null, null).getUri());
		// The TAN methods go to the configured prefix, even after the session's host changed.
		Caller<Void, ?, Void> tanMethods = services.createTanMethodsRequest();
		SessionManager.getInstance().startSession("https://later.example.test/", "");
		assertEquals(URI.create(ConfigLoader.loadPlugin(null, false).getUrlPrefix() + part(6667) + part(6669) + part(6665) + NativeBridge.get(21290)),
				tanMethods.createTaggedRequest(null, null, null).getUri());
	}

	@Test
	public void logonJobSendsTheSessionValuesOfTheBankUrlAnswerAsHeaders() {
		String rawText = NativeBridge.a(19197) + NativeBridge.a(19196) + "RZBK-A"
				+ NativeBridge.a(19195) + "other" + NativeBridge.a(19196) + "ignored"
				+ NativeBridge.a(19195) + NativeBridge.a(19198) + NativeBridge.a(19196) + "RZID-B";
		String bankHost = "https://logon.example.test/b";
		TimedBankJob<?, ?, ?> logon = (TimedBankJob<?, ?, ?>) ServiceProvider.getInstance().createCaller(bankHost, rawText);

		// The bank's own host, not under the root part, at the default endpoint.
		assertEquals(URI.create(bankHost + part(6667) + part(6669) + part(6665) + part(6670)),
				logon.createTaggedRequest(null, null, null).getUri());
		Map<String, String> headers = logon.getHeaders();
		assertEquals("RZBK-A", headers.get(part(6351)));
		assertEquals("RZID-B", headers.get(part(6350)));
		// The headers every bank job sends: the JSON pair, the client pair and the app's version.
		assertEquals(NativeBridge.a(9877), headers.get(NativeBridge.a(9876)));
		assertEquals(NativeBridge.a(10041), headers.get(NativeBridge.a(10040)));
		assertEquals(DeviceInfo.getVersionName(), headers.get(part(6677)));
		assertEquals(part(6679), headers.get(part(6678)));
		assertEquals(6, headers.size());
	}

	@Test
	public void bankUrlAnswerGivesTheLogonHostAndItsSessionTextOrFailsTheLogon() {
		BankUrlLoader loader = ServiceProvider.getInstance().getBankUrlLoader();
		loader.createRequest("12345");
		String host = part(6645) + "://logon.example.test/b";
		String session = part(6640) + "RZBK-A" + part(6641) + "RZID-B";
		BaseUrlResponse found = loader.readResponse(null, new Request.Body(host + part(6642) + session));
		assertTrue(found.isSuccessful());
		assertEquals(host, found.getBaseUrl());
		assertEquals(session, found.getResult());
		assertFalse("no session markers", loader.readResponse(null, new Request.Body(host + part(6642) + "RZBK-A")).isSuccessful());
		assertFalse("more than one separator",
				loader.readResponse(null, new Request.Body(host + part(6642) + session + part(6642) + "x")).isSuccessful());
		assertFalse("no answer", loader.readResponse(null, null).isSuccessful());
	}

	@Test
	public void transferJobSerialisesTheOrderWithTheTimestampAfterTheOpeningBrace() {
		TransferDraft draft = TransferDraft.createNewInstance();
		draft.getAuftraggeber().setIban("DE02120300000000202051");
		draft.getEmpfaenger().setName("Erika Mustermann");
		draft.getEmpfaenger().setIban("DE89370400440532013000");
		draft.getEmpfaenger().setBic("COBADEFFXXX");
		draft.setBetrag(new BigDecimal("1234.50"));
		draft.setVerwendungszwecke(new String[] {"Rechnung 17", "Kunde 4"});
		TimedBankJob<TanOrderRequest, ?, ?> transfer =
				(TimedBankJob<TanOrderRequest, ?, ?>) ServiceProvider.getInstance().createBalanceRequest();

		String body = transfer.serialize(new TanOrderRequest(draft, TransactionAction.ANLEGEN, "pushTAN"));
		String head = "{" + part(6673);
		assertTrue(body, body.startsWith(head));
		int end = body.indexOf(part(6674), head.length());
		assertTrue(body, end > 0);
		JsonObject sent = JsonParser.parseString("{" + body.substring(end + part(6674).length())).getAsJsonObject();
		assertEquals("ANLEGEN", sent.get("modus").getAsString());
		assertEquals("pushTAN", sent.get("tanVerfahren").getAsString());
		JsonObject payment = sent.getAsJsonObject("auftrag").getAsJsonObject("zahlung");
		// The amount keeps its scale; a double would send 1234.5.
		assertEquals("1234.50", payment.get("betrag").getAsJsonPrimitive().getAsBigDecimal().toPlainString());
		assertEquals("DE89370400440532013000", payment.getAsJsonObject("empfaenger").get("iban").getAsString());
		assertEquals("COBADEFFXXX", payment.getAsJsonObject("empfaenger").get("bic").getAsString());
		assertEquals("DE02120300000000202051", payment.getAsJsonObject("auftraggeber").get("iban").getAsString());
		assertEquals("Kunde 4", payment.getAsJsonArray("verwendungszwecke").get(1).getAsString());

		// A job without a payload sends the fixed frame around the timestamp.
		String empty = ((TimedBankJob<Void, ?, ?>) ServiceProvider.getInstance().createTanMethodsRequest()).serialize(null);
		assertTrue(empty, empty.startsWith(part(6675)) && empty.endsWith(part(6676)));
	}

	@Test
	public void bankLookupIsDueAgainOnlyAfterThreeMinutesWithoutAnAnswer() {
		TimedBankJob<?, ?, ?> job = (TimedBankJob<?, ?, ?>) ServiceProvider.getInstance().createTransferRequest();
		job.notifyCallback(null, null, null);
		assertFalse(BankLookupJob.shouldRefresh());
		ShadowSystemClock.advanceBy(Duration.ofMillis(180000));
		assertFalse("exactly three minutes is not yet expired", BankLookupJob.shouldRefresh());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertTrue(BankLookupJob.shouldRefresh());
		// Any job's answer restarts the time.
		job.notifyCallback(null, null, null);
		assertFalse(TimedBankJob.isExpired(180000));
	}
}
