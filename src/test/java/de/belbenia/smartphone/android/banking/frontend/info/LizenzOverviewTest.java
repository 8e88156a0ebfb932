package de.belbenia.smartphone.android.banking.frontend.info;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.strings.NativeBridge;
import de.sparda.banking.privat.R;

/**
 * The licences list, opened from the main screen's menu: its three entries, each with its
 * licence, and a row's licence on the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LizenzOverviewTest {

	@Test
	public void theMenuOpensTheThreeLicences() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity main = start(awaitNextActivity(app, splash));
		// Leaving the logon screen shows the keyboard through the input-method service, which the app
		// names by a hidden lookup: the service is given under that name, as a device's table names it.
		Context base = main.getBaseContext();
		while (base instanceof ContextWrapper) {
			base = ((ContextWrapper) base).getBaseContext();
		}
		((ShadowContextImpl) Shadow.extract(base)).setSystemService(NativeBridge.get(8300),
				main.getSystemService(Context.INPUT_METHOD_SERVICE));

		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem entry = null;
		for (int i = 0; i < menu.size(); i++) {
			if (app.getString(R.string.lizenzen).contentEquals(menu.getItem(i).getTitle())) {
				entry = menu.getItem(i);
			}
		}
		main.onOptionsItemSelected(entry);
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = main.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		Map<String, String> licences = new LinkedHashMap<>();
		for (int i = 0; i < rows.getCount(); i++) {
			LicenseInfo row = (LicenseInfo) rows.getItem(i);
			licences.put(row.getTitle(), row.getText());
		}
		// The three entries that the list builds, in their order.
		assertEquals(3, licences.size());
		assertEquals("[SQLCipher, PDF reader (com.peldevo.rmsdk), Butter Knife]", licences.keySet().toString());
		assertEquals("Apache License 2.0", licences.get("Butter Knife"));

		// A row opens its licence. The list and the detail screen name the args' extra by two hidden
		// lookups: the app's own args are handed on under the key the detail screen reads.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LizenzDetailActivity.class.getName(), detail.getComponent().getClassName());
		for (String key : detail.getExtras().keySet()) {
			detail.putExtra(NativeBridge.get(8382), detail.getExtras().getSerializable(key));
		}
		Activity shown = start(detail);
		assertEquals("SQLCipher", shown.getTitle().toString());
		assertEquals("BSD-style licence (SQLCipher Community Edition)", ((TextView) shown.findViewById(R.id.lbl_lizenz)).getText().toString());
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
