package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKANavigator;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCardContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ServiceParticipation;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service.TransactionService;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.KKASettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentLauncher;

import app.creditcard.alert.CreditCardAlertModule;
import app.session.SessionManager;
import app.strings.NativeBridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The credit card alerts' overview as the hub opens it (KKANavigator's fragment in the hub's
 * container): with the alerts not yet switched on it opens their settings through the host, and
 * its service reads the bank's overview answer with the cards; a card asks for its transactions
 * page after page, and a page for a card no callback waits for still updates it.
 */
@RunWith(RobolectricTestRunner.class)
public class KKAUebersichtFragmentTest {

	private HttpServer server;

	@After
	public void endProcess() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		AppHost.endProcess();
	}

	@Test
	public void overviewOpensTheSettingsWhileAlertsAreOff() throws Exception {
		FragmentActivity hub = startHub();
		// The session a logon leaves (no request is sent), with the bank's menu item of the alerts
		// (8002), whose switch is not set yet.
		SessionManager.getInstance().startSession("http://localhost/", "");
		SessionManager.getInstance().bankState().putMenuItem(8002, new MenuNode());
		Fragment overview = new KKANavigator(new CreditCardAlertModule("zugang-1")).createOverviewFragment();
		// The navigator and the fragment name the config's key by different hidden numbers: it is
		// handed on under the fragment's key.
		overview.getArguments().putSerializable(NativeBridge.get(11661), overview.getArguments().getSerializable(NativeBridge.get(11660)));
		FragmentLauncher.addFragment(hub, overview, MainActivity.CONTAINER_ID, BackStackPolicy.Mode.ADD);
		shadowOf(Looper.getMainLooper()).idle();

		Intent settings = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(KKASettingsActivity.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void serviceReadsTheOverviewWithItsCards() throws Exception {
		startHub();
		byte[] answer = ("{\"status\":{\"code\":\"OK\"},\"nimmtAnDienstTeil\":true,\"kreditKartenVGReferenzen\":"
				+ "[{\"kreditKarten\":[{\"kartenNummer\":\"4111222233334444\",\"indexNaechsterUmsatz\":3}]}]}")
				.getBytes(StandardCharsets.UTF_8);
		answerWith(answer);

		List<Object> shown = new ArrayList<>();
		new TransactionService(new TransactionService.TransactionCallback() {
			public void showProgress() { }
			public void showError(String error) { shown.add(error); }
			public void showOverview(ServiceParticipation participation) { shown.add(participation); }
		}, null, new CreditCardAlertModule("zugang-1")).fetchOverview(RuntimeEnvironment.getApplication(), 10);
		for (int i = 0; i < 100 && shown.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		ServiceParticipation participation = (ServiceParticipation) shown.get(0);
		assertTrue(participation.isNimmtAnDienstTeil());
		CreditCard card = participation.getKreditKartenVGReferenzen().get(0).getKreditKarten().get(0);
		assertEquals("4111222233334444", card.getKartenNummer());
		assertEquals(3, card.getIndexNaechsterUmsatz());
	}

	// A page of bookings the bank answers goes to the success handler, with the next index and the
	// page's bookings.
	@Test
	public void serviceHandsAPageOfBookingsToItsSuccessHandler() throws Exception {
		startHub();
		byte[] answer = ("{\"status\":{\"code\":\"OK\"},\"indexNaechsterUmsatz\":6,\"weitereUmsaetze\":true,"
				+ "\"umsaetze\":[{\"haendlerName\":\"Kiosk\"}]}").getBytes(StandardCharsets.UTF_8);
		answerWith(answer);

		List<Object> succeeded = new ArrayList<>();
		List<Object> failed = new ArrayList<>();
		new TransactionService(null, new TransactionService.ResultCallback() {
			public void onSuccess(CreditCardUpdate update) { succeeded.add(update); }
			public void onError(CreditCardUpdate update) { failed.add(update); }
		}, new CreditCardAlertModule("zugang-1")).loadTransactions("vg-1", "4111222233334444", 3, 3);
		for (int i = 0; i < 100 && succeeded.isEmpty() && failed.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(List.of(), failed);
		CreditCardUpdate page = (CreditCardUpdate) succeeded.get(0);
		assertEquals(6, page.getIndexNaechsterUmsatz());
		assertEquals(1, page.getUmsaetze().size());
	}

	@Test
	public void aCardAsksForAFurtherPageOnceThePreviousOneHasArrived() {
		CreditCard card = new CreditCard();
		card.setKartenNummer("4111222233334444");
		card.setWeitereUmsaetze(true);
		List<Integer> pagesAskedFor = new ArrayList<>();
		CardPresenter presenter = new CardPresenter(0);
		presenter.bind(new CardPresenter.CardView2() {
			public void setCardName(String cardname) { }
			public void setCreditLimit(String creditLimit) { }
			public void setOtb(String otb) { }
			public void setUsedPercent(int usedPercent) { }
			public void setCardLogo(int cardLogo) { }
			public void showUmsaetze(CreditCardUpdate update) { }
			public void finishLoadingMore() { }
		}, new CardRepository() {
			public CreditCard getCard(UmsaetzeCallback callback, String kartenNummer) { return card; }
			public void requestUmsaetze(String kartenNummer, UmsaetzeCallback callback) { }
			public void loadPage(String kartenNummer, int pageSize) { pagesAskedFor.add(pageSize); }
		}, card.getKartenNummer());

		presenter.loadMore(24);
		presenter.onUmsaetze(new CreditCardUpdate.Builder().withKartenNummer(card.getKartenNummer()).build());
		presenter.loadMore(24);

		assertEquals(List.of(24, 24), pagesAskedFor);
	}

	// A page answered for a card that no callback waits for (the overview reloaded meanwhile)
	// still updates the card, whether it succeeded or failed.
	@Test
	public void aPageForACardWithoutACallbackUpdatesTheCard() throws Exception {
		startHub();
		Application app = RuntimeEnvironment.getApplication();
		CreditCard card = new CreditCard();
		card.setKartenNummer("4111222233334444");
		card.setUmsaetze(new ArrayList<>());
		CreditCardContractReference contract = new CreditCardContractReference();
		contract.setKreditKarten(List.of(card));
		CreditCardOverviewPresenter overview = new CreditCardOverviewPresenter((CreditCardOverviewPresenter.CreditCardOverviewView)
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CreditCardOverviewPresenter.CreditCardOverviewView.class},
						(proxy, method, args) -> method.getName().equals("getContext") ? app : null), new CreditCardAlertModule("zugang-1"));
		overview.onReferencesLoaded(new ServiceParticipation(true, List.of(contract)));
		// The handler the presenter gives its loader for the page answers.
		Constructor<?> handler = Class.forName(CreditCardOverviewPresenter.class.getName() + "$LoaderResultHandler")
				.getDeclaredConstructor(CreditCardOverviewPresenter.class);
		handler.setAccessible(true);
		TransactionService.ResultCallback pages = (TransactionService.ResultCallback) handler.newInstance(overview);

		pages.onSuccess(new CreditCardUpdate.Builder().withKartenNummer(card.getKartenNummer()).withIndexNaechsterUmsatz(6)
				.withUmsaetze(new ArrayList<>()).build());
		assertEquals(6, card.getIndexNaechsterUmsatz());
		pages.onError(new CreditCardUpdate.Builder().withKartenNummer(card.getKartenNummer()).build());
		assertEquals(0, card.getIndexNaechsterUmsatz());
	}

	/** A local bank server that answers each request with the given JSON, as the session's host. */
	private void answerWith(byte[] answer) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		SessionManager.getInstance().startSession("http://127.0.0.1:" + server.getAddress().getPort() + "/", "");
	}

	/** The hub that the launcher reaches on an empty device, once the start's threads have ended. */
	private static FragmentActivity startHub() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		FragmentActivity hub = (FragmentActivity) start(awaitNextActivity(app, splash));
		// The start's threads end the session when they fail, which would drop the state set here.
		AppHost.awaitStartThreads();
		return hub;
	}
}
