package app.finance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvofen.belbenia.library.activities.AlertsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.billing.model.Alert;
import app.billing.model.Household;
import app.resources2.BudgetApi;
import app.strings.NativeBridge;
import f.g.a.a.callbacks.ServerConnector;

/**
 * The alerts controller of the finance library with a logged-in host whose server connector the
 * test plays (the finance server is not here): the alert loads it sends, the unread count told to
 * the host, and the categories read from the connector's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertsControllerTest {

	/** Records each request as the host's connector gets it; no server answers (null). */
	private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
	/** What the connector answers a GET with, when a case plays the server's answer. */
	private volatile String answer;
	private final List<Integer> unreadCounts = Collections.synchronizedList(new ArrayList<>());

	private final ServerConnector connector = new ServerConnector() {
		@Override
		public String send(String path, String method, String params) {
			requests.add(new String[]{method, params});
			return answer;
		}

		@Override
		public String sendBody(String path, String method, String body) {
			requests.add(new String[]{method, body});
			return null;
		}
	};

	private final AlertCountListener countListener = new AlertCountListener() {
		@Override
		public void onUnreadCountChanged(int count) {
			unreadCounts.add(count);
		}

		@Override
		public void onAlertsToggled(boolean visible) {
		}
	};

	@Before
	public void initAsTheHostDoes() throws Exception {
		AlertsController.getInstance().init(RuntimeEnvironment.getApplication(), countListener, connector,
				null, null, null, BankBrand.DEFAULT, true);
		awaitLoads(1);
	}

	@Test
	public void eachLoadAsksTheServerOnceAndOnlyARefreshDropsTheLoadedAlerts() throws Exception {
		// (The page and size go out in the query string, whose separator and encoding are hidden
		// strings: the query is empty here, so the paging of 50 can't be seen.)
		assertEquals("GET", requests.get(0)[0]);

		Alert loaded = new Alert();
		AlertsActivity.getAlerts().add(loaded);
		AlertsController.getInstance().startAlertsTask(50, false);
		awaitLoads(2);
		assertEquals("GET", requests.get(1)[0]);
		assertEquals(Collections.singletonList(loaded), AlertsActivity.getAlerts());

		AlertsController.getInstance().startAlertsTask(50, true);
		awaitLoads(3);
		assertEquals(3, requests.size());
		assertTrue(AlertsActivity.getAlerts().isEmpty());

		// Deleting an alert is a write: a POST, and false when no answer comes.
		assertFalse(BudgetApi.deleteTransaction(4711L));
		assertEquals("POST", requests.get(3)[0]);

		// Without a login the library reads its bundled data: the server is not asked.
		AlertsController.getInstance().init(RuntimeEnvironment.getApplication(), countListener, connector,
				null, null, null, BankBrand.DEFAULT, false);
		awaitLoads(4);
		assertEquals(4, requests.size());
	}

	@Test
	public void theHostLearnsTheNumberOfDatedAlertsNotYetSeen() throws Exception {
		// The first load found no server: the host was told of no unread alerts.
		assertEquals(Integer.valueOf(0), unreadCounts.get(0));

		long now = System.currentTimeMillis();
		AlertsActivity.getAlerts().clear();
		for (Date date : new Date[]{new Date(now - 60_000), new Date(now), null}) {
			Alert alert = new Alert();
			alert.setDate(date);
			AlertsActivity.getAlerts().add(alert);
		}
		AlertsController.getInstance().refreshUnreadCount(false);
		assertEquals(2, AlertsController.getInstance().getUnreadCount());
		assertEquals(Integer.valueOf(2), unreadCounts.get(unreadCounts.size() - 1));

		// Opening the alerts marks them read.
		AlertsController.getInstance().refreshUnreadCount(true);
		assertEquals(0, AlertsController.getInstance().getUnreadCount());
		assertEquals(Integer.valueOf(0), unreadCounts.get(unreadCounts.size() - 1));
	}

	@Test
	public void aCategoryWithoutSubcategoriesStaysInTheLoadedCategories() {
		// The server's keys are the hidden names the parser looks up.
		String id = NativeBridge.getString(7232);
		String name = NativeBridge.getString(7226);
		answer = "{\"" + NativeBridge.getString(7233) + "\":[{\"" + id + "\":1,\"" + name + "\":\"Food\",\""
				+ NativeBridge.getString(7224) + "\":[{\"" + id + "\":2,\"" + name + "\":\"Bread\"}]},"
				+ "{\"" + id + "\":3,\"" + name + "\":\"Cash\"}]}";
		List<Household> categories = BudgetApi.fetchHouseholds();
		assertEquals(2, categories.size());
		assertEquals("Bread", categories.get(0).getMembers().get(0).getLabel());
		assertEquals("Cash", categories.get(1).getLabel());
		assertTrue(categories.get(1).getMembers().isEmpty());
	}

	/** Each finished alerts load ends, on the main thread, by telling the host the unread count. */
	private void awaitLoads(int count) throws InterruptedException {
		for (int i = 0; i < 500 && unreadCounts.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, unreadCounts.size());
	}

}
