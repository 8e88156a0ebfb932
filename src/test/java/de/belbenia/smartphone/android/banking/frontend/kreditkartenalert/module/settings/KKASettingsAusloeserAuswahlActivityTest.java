/*
 * Each test first puts trigger references into the shared stored notification settings and then
 * opens the screen through open(), which builds the intent with the settings and lets the main
 * looper run queued work. Selection is read from the adapter's item models, not from row views, so
 * a tap via performItemClick shows up in selected(). JUnit builds a new instance per test, so the
 * three items and the settings start fresh each time, and endProcess resets the app after every
 * test.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TriggerContractItem;
import de.sparda.banking.privat.R;

import app.creditcard.alert.CreditCardAlertModule;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The credit card alert's trigger selection: the bank's possible triggers are listed, those the
 * stored settings name (customer and contract number both matching) are marked, a tap toggles one,
 * and leaving the screen hands the chosen set back in the settings; an empty choice is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KKASettingsAusloeserAuswahlActivityTest {

	/**
	 * otherCustomer reuses first's contract number VG-1 under customer K-2, so a match on the
	 * contract number alone would wrongly mark it.
	 */
	private final TriggerContractItem first = new TriggerContractItem("VG-1", "K-1", "Karte Gold");
	private final TriggerContractItem second = new TriggerContractItem("VG-2", "K-1", "Karte Classic");
	private final TriggerContractItem otherCustomer = new TriggerContractItem("VG-1", "K-2", "Partnerkarte");
	private final NotificationSettings stored = new NotificationSettings();
	/**
	 * The settings hold the stored object itself, so references set on stored after this line are
	 * what the screen sees.
	 */
	private final AlertSettings settings = new AlertSettings(new CreditCardAlertModule("zugang-1"), stored, null, null,
			Arrays.asList(first, second, otherCustomer), false);

	@Test
	public void chosenTriggersGoBackInTheSettings() {
		// Only VG-1 with K-1 is stored, so position 0 must be marked while positions 1 and 2 stay
		// unmarked.
		stored.setAusloeserReferenzen(new ArrayList<>(Arrays.asList(new ContractReference("VG-1", "K-1"))));
		Activity screen = open();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(selected(list, 0));
		assertFalse(selected(list, 1));
		assertFalse("same contract number, other customer", selected(list, 2));

		// Tapping position 1 adds second, so the result should list first and second in list
		// order.
		list.performItemClick(null, 1, 1);
		assertTrue(selected(list, 1));
		screen.onBackPressed();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		// The result extra is taken under whatever key comes first, so the test needs no key name.
		AlertSettings back = (AlertSettings) result.getSerializableExtra(result.getExtras().keySet().iterator().next());
		assertEquals(Arrays.asList(first, second), back.getBenachrichtigungsEinstellung().getAusloeserReferenzen());
	}

	@Test
	public void anEmptyChoiceIsNotStored() {
		// The list is kept in its own variable so the end of the test can check that the same
		// object is still stored and its content unchanged.
		List<ContractReference> references = new ArrayList<>(Arrays.asList(new ContractReference("VG-2", "K-1")));
		stored.setAusloeserReferenzen(references);
		Activity screen = open();
		ListView list = screen.findViewById(R.id.list);
		assertTrue(selected(list, 1));
		// Position 1 is the only marked trigger, so this tap leaves nothing chosen.
		list.performItemClick(null, 1, 1);
		assertFalse(selected(list, 1));
		assertNotNull("taking the last trigger away is told of", ShadowToast.getLatestToast());

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		// A refused empty choice must leave the stored list object and its entries as they were.
		assertSame(references, stored.getAusloeserReferenzen());
		assertEquals(Arrays.asList(new ContractReference("VG-2", "K-1")), references);
	}

	private Activity open() {
		Intent intent = SettingsIntentHelper.createIntent(RuntimeEnvironment.getApplication(), KKASettingsAusloeserAuswahlActivity.class, settings);
		// The settings screen and this one name the extra by two hidden lookups, which here give two
		// different texts: the app's own settings are handed on under the key this screen reads.
		intent.putExtra(NativeBridge.a(11998), settings);
		Activity screen = Robolectric.buildActivity(KKASettingsAusloeserAuswahlActivity.class, intent).setup().get();
		// Runs the work the screen posted while starting, so the list is filled before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static boolean selected(ListView list, int position) {
		// The item is the presenter's model, so its flag reflects toggles made through
		// performItemClick.
		return ((AusloeserSelectionPresenter.AusloeserItem) list.getAdapter().getItem(position)).isSelected();
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
