package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import app.banking.order.PersonListHolder;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The transactions overview as the account entry opens it on a phone (its paging state with the
 * account's key): the screen shows the account's transaction list, its rows under the filter bar.
 * Native graphics measure the rows' text as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionsOverviewActivityTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void opensTheAccountsTransactionList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity caller = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The accounts a logon leaves in the session.
		SessionManager.getInstance().setBankDataAndFlag(new Gson().fromJson("{personenListe:[{vertragsgegenstaende:"
				+ "[{nummer:'1234567',bezeichnung:'Giro',iban:'DE02120300000000202051',waehrung:'EUR'}]}]}", PersonListHolder.class));
		BankContract account = SessionManager.getInstance().bankState().getAccounts()[0];
		account.importUmsaetze(new AccountTransaction[] {
				new AccountTransaction(new Date(), new BigDecimal("-800"), new String[] {"Miete"}, null, "Vermieter"),
				new AccountTransaction(new Date(), new BigDecimal("2500"), new String[] {"Lohn"}, null, "Arbeitgeber")});

		ActivityNavigator.launchWithArg(caller, TransactionsOverviewActivity.class, new TransactionsPagingState(null, account.getAccountKey(), true));
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// The navigator's key and the screen's are hidden numbers that differ here: the argument
		// is handed on under the screen's key.
		intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(NativeBridge.get(8362)));
		// Created only: its menu looks the search service up by a hidden name, which here names
		// none, so preparing the menu would stop there.
		Activity screen = Robolectric.buildActivity(TransactionsOverviewActivity.class, intent).create().get();

		assertFalse(screen.isFinishing());
		ListView list = screen.findViewById(R.id.list);
		assertTrue(list.getAdapter() instanceof TransactionsAdapter);
		// The set filter's clear button shows a picture.
		assertNotNull(((ImageView) screen.findViewById(R.id.delete_button)).getDrawable());

		// At a phone's 480x800 the list takes the room below the bars and shows the bookings' rows.
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		assertTrue("the list takes room", list.getHeight() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Vermieter", ((TextView) list.getChildAt(0).findViewById(R.id.lbl_value_middle_left)).getText().toString());
		// A booking's row is short enough for several to fit the screen: its images, which the list
		// gives no picture, take no room.
		View row = list.getChildAt(0);
		assertTrue("four bookings fit in 800 px, a row has " + row.getHeight(), 4 * row.getHeight() <= 800);
		for (int image : new int[] {R.id.img_upper_row, R.id.img_middle_row, R.id.img_lower_row, R.id.img_key_row, R.id.img_value_row}) {
			assertEquals(0, row.findViewById(image).getHeight());
		}
	}
}
