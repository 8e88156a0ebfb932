package de.belbenia.smartphone.android.banking.frontend.user;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboard's widget selection: the widgets on the dashboard come in checked, the others that
 * may be added unchecked; done hands back the checked ids in list order and keeps the unchecked
 * ones as deleted by the user in the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSelectionActivityTest {

	@Test
	public void theChosenWidgetsGoBackAndTheRemovedOnesAreStored() {
		// On the dashboard: the accounts overview and the bank's ad.
		Activity screen = open(new int[] {1000, 9998});
		ListView list = screen.findViewById(R.id.list);
		Application app = RuntimeEnvironment.getApplication();
		// Overview and last transactions are always offered, the ad with no bank chosen yet, the
		// branch finder is offered unchecked: it counts as removed by the user from the start.
		assertEquals(Arrays.asList(app.getString(R.string.widget_accounts_overview_title), app.getString(R.string.widget_last_transactions_title),
				app.getString(R.string.widget_bankad_title), app.getString(R.string.widget_filialfinder_title)), offered(list));
		assertEquals(Arrays.asList(0, 2), checked(list));
		assertArrayEquals(new int[] {7000}, storedDeletedWidgets());

		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(1, 2), checked(list));
		assertArrayEquals(new int[] {10003, 9998}, done(screen));
		assertArrayEquals(new int[] {7000, 1000}, storedDeletedWidgets());
	}

	/** The done item: the screen's result holds the checked ids in list order. */
	private static int[] done(Activity screen) {
		shadowOf(screen).clickMenuItem(1);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		return (int[]) result.getSerializableExtra(result.getExtras().keySet().iterator().next());
	}

	/**
	 * The ids removed by the user as the app's settings store them (JSON through ObjectStore). The
	 * settings are written and read under hidden names that here differ, so the stored text is read
	 * under the names the writer uses.
	 */
	private static int[] storedDeletedWidgets() {
		String json = RuntimeEnvironment.getApplication().getSharedPreferences(NativeBridge.getString(19089), Context.MODE_PRIVATE)
				.getString(NativeBridge.getString(19090), null);
		return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("userDeletedWidgets"), int[].class);
	}

	/** The app starts from its launcher to the hub, as on a device, before the dashboard's screens open. */
	@Before
	public void startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		start(awaitNextActivity(app, splash));
	}

	private static Activity open(int[] dashboard) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetSelectionActivity.class);
		// The dashboard and this screen name the args' extra by two hidden lookups, which here give
		// two different texts: the dashboard's ids are handed on under the key the screen reads.
		intent.putExtra(NativeBridge.get(8382), dashboard);
		Activity screen = Robolectric.buildActivity(WidgetSelectionActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static List<String> offered(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(list.getAdapter().getItem(i).toString());
		}
		return labels;
	}

	private static List<Integer> checked(ListView list) {
		List<Integer> positions = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.isItemChecked(i)) {
				positions.add(i);
			}
		}
		return positions;
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
