package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainScreen;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens that list the customer's accounts and bank connections in two-column rows: the
 * accounts overview that the hub shows when the dashboard is switched off, and the bank
 * connections of the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountListsTest {

	@Test
	public void theAccountsOverviewShowsEachAccountsNameAndNumber() throws Exception {
		FragmentActivity main = logOn();
		SessionManager.getInstance().bankState().getApplicationSettings(main).setDashboardDisabled(true);
		// The home screen on top of the logon screen (replacing it would end the logon screen, which
		// shows the keyboard through a service named by a hidden lookup).
		MainActivity.startScreen(MainScreen.HOME, false);
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = main.findViewById(R.id.list);
		// The number over the name on the left of each account's row.
		assertEquals(Arrays.asList("DE-1 Girokonto", "DE-2 Sparbuch"), rows(list, R.id.lbl_key_left, R.id.lbl_value_left));
		// At 480x800 the list fills the swipe layout below the balance bar.
		View decor = main.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		assertEquals(main.findViewById(R.id.swipeRefreshLayout_listView).getHeight(), list.getHeight());
	}

	@Test
	public void theBankConnectionsShowEachAccessesBankCodeAndUser() throws Exception {
		logOn();
		// The settings' entry opens the screen by its class.
		Activity screen = Robolectric.buildActivity(BankVerbindungenOverviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BankVerbindungenOverviewActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("12345678 kunde-1", "87654321 kunde-2"), rows(screen.findViewById(R.id.list), R.id.lbl_value_left, R.id.lbl_value_right));
	}

	/** Two of the texts of each two-column row (section rows have none). */
	private static List<String> rows(ListView list, int first, int second) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView one = row.findViewById(first);
			if (one != null) {
				rows.add(one.getText() + " " + ((TextView) row.findViewById(second)).getText());
			}
		}
		return rows;
	}

	/** The app on its hub after a logon, with the customer's accounts at two HBCI accesses. */
	private static FragmentActivity logOn() throws Exception {
		return AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), "["
				+ "{name:'A. Muster', zugang:{bankCode:'12345678', userID:'kunde-1', hasHBCI:true},"
				+ " vertragsgegenstaende:[{nummer:'DE-1', bezeichnung:'Girokonto', sparte:1}]},"
				+ "{name:'A. Muster', zugang:{bankCode:'87654321', userID:'kunde-2', hasHBCI:true},"
				+ " vertragsgegenstaende:[{nummer:'DE-2', bezeichnung:'Sparbuch', sparte:1}]}]");
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
