/*
 * Checks the advisor entry of the logged-on main screen. Each test starts the app logged on
 * through AppHost and writes an Advisor parsed by Gson into the current user's BankInfo by
 * reflection. It then opens the contact entry with MainActivity.openEntry and idles the main
 * looper before it looks at the views. The second test also points the session's server host at a
 * local HttpServer that refuses the first picture request, then polls until a bitmap is shown.
 * AppHost.endProcess runs after each test, so the next one starts its own app.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The advisor screen as the hub's contact entry opens it, with the advisor the bank's settings
 * answer gives the logged-on user's bank.
 */
@RunWith(RobolectricTestRunner.class)
public class MeinBeraterTest {

	@Test
	public void theAdvisorScreenShowsTheMessageLinkAndThePriceInfo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FragmentActivity main = AppHost.startLoggedOn(app, null);
		BankInfo bank = SessionManager.getInstance().bankState().getCurrentUser().getBank();
		// The advisor goes straight into the bank's bankBerater field, so no settings answer from
		// a server is needed; setAccessible lets the write pass whatever the field's access.
		Field berater = BankInfo.class.getDeclaredField("bankBerater");
		berater.setAccessible(true);
		berater.set(bank, new Gson().fromJson("{anrede:'Frau', nachName:'Muster', telNummer:'0711 12345',"
				+ " infoPreisText:'0,14 EUR/Min.'}", Advisor.class));
		MainActivity.openEntry(main, ContactMenuEntry.MEIN_BERATER, -1, false);
		// Idling runs the work that opening the entry posted to the main thread, so the advisor's
		// views exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		TextView contactMessage = (TextView) main.findViewById(R.id.contact_message);
		assertTrue(contactMessage.isShown());
		assertEquals(app.getString(R.string.bankmessage_title), contactMessage.getText().toString());
		ImageView priceInfo = (ImageView) main.findViewById(R.id.img_info);
		assertTrue(priceInfo.isShown());
		assertNotNull(priceInfo.getDrawable());
	}

	@Test
	public void theAdvisorsPictureIsFetchedAgainAfterAFailedLoad() throws Exception {
		// The bank's server fails the first request for the picture and sends it on the next.
		byte[] png = Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
		// The count is atomic because the server's handler runs on its own thread while the test
		// thread reads it.
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back when the host is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			boolean first = requests.incrementAndGet() == 1;
			// A length of -1 sends no body, so the first answer is a bare 503; later answers carry
			// the picture's bytes.
			exchange.sendResponseHeaders(first ? 503 : 200, first ? -1 : png.length);
			if (!first) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			FragmentActivity main = AppHost.startLoggedOn(app, null);
			// The logon's start-up sets the image loader up (the host's logon passes it by).
			StartupHelper.initialize(null, null);
			Field host = SessionManager.class.getDeclaredField("serverHost");
			host.setAccessible(true);
			// With the host moved to the local server, the advisor's relative picture path is
			// requested from it.
			host.set(SessionManager.getInstance(), "http://localhost:" + server.getAddress().getPort());
			BankInfo bank = SessionManager.getInstance().bankState().getCurrentUser().getBank();
			Field berater = BankInfo.class.getDeclaredField("bankBerater");
			berater.setAccessible(true);
			berater.set(bank, new Gson().fromJson("{anrede:'Frau', nachName:'Muster', telNummer:'0711 12345',"
					+ " beraterBild:'/berater.png'}", Advisor.class));
			MainActivity.openEntry(main, ContactMenuEntry.MEIN_BERATER, -1, false);
			shadowOf(Looper.getMainLooper()).idle();

			ImageView picture = (ImageView) main.findViewById(R.id.img_berater_icon);
			// Polls for up to 500 rounds of 10 ms, about five seconds, and idles the main looper
			// each round so results that the loader posts back reach the view.
			for (int i = 0; i < 500 && shownBitmap(picture) == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// There are exactly two requests: the one that failed and the fetch that succeeded.
			assertEquals(2, requests.get());
			assertTrue(picture.isShown());
			assertNotNull(shownBitmap(picture));
		} finally {
			// The server is stopped in finally, so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}

	private static Bitmap shownBitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
