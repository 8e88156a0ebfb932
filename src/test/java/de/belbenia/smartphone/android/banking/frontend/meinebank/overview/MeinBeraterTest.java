package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import java.lang.reflect.Field;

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
		Field berater = BankInfo.class.getDeclaredField("bankBerater");
		berater.setAccessible(true);
		berater.set(bank, new Gson().fromJson("{anrede:'Frau', nachName:'Muster', telNummer:'0711 12345',"
				+ " infoPreisText:'0,14 EUR/Min.'}", Advisor.class));
		MainActivity.openEntry(main, ContactMenuEntry.MEIN_BERATER, -1, false);
		shadowOf(Looper.getMainLooper()).idle();

		TextView contactMessage = (TextView) main.findViewById(R.id.contact_message);
		assertTrue(contactMessage.isShown());
		assertEquals(app.getString(R.string.bankmessage_title), contactMessage.getText().toString());
		ImageView priceInfo = (ImageView) main.findViewById(R.id.img_info);
		assertTrue(priceInfo.isShown());
		assertNotNull(priceInfo.getDrawable());
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
