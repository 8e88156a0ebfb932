package de.belbenia.smartphone.android.banking.frontend.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import de.sparda.banking.privat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AppSettings;
import app.session.SessionManager;

/**
 * The finder's configuration screen, as the finder widget opens it: it shows the stored search
 * radius and order, keeps exactly one radius and one order checked, and on back stores them where
 * the finder reads them (AppSettings' FinderSearchRadius and branchesFirst).
 */
@RunWith(RobolectricTestRunner.class)
public class FinderWidgetConfigurationActivityTest {

	@Test
	public void theChosenRadiusAndOrderAreStoredForTheFinder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(app);

		// Nothing stored yet: shown as 25 km, cash points first.
		Activity config = open();
		assertChecked(config, R.id.chk_25km, R.id.chk_atms_first);

		// A second tap on the checked box leaves it checked; a new choice clears the other boxes.
		tap(config, R.id.chk_15km, R.id.chk_15km, R.id.chk_branches_first, R.id.chk_branches_first);
		assertChecked(config, R.id.chk_15km, R.id.chk_branches_first);
		back(config);
		assertEquals(15, settings.getFinderSearchRadius());
		assertTrue(settings.isBranchesFirst());

		config = open();
		assertChecked(config, R.id.chk_15km, R.id.chk_branches_first);
		tap(config, R.id.chk_20km, R.id.chk_atms_first);
		assertChecked(config, R.id.chk_20km, R.id.chk_atms_first);
		back(config);
		assertEquals(20, settings.getFinderSearchRadius());
		assertFalse(settings.isBranchesFirst());
	}

	private static Activity open() {
		return Robolectric.buildActivity(FinderWidgetConfigurationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinderWidgetConfigurationActivity.class)).setup().get();
	}

	private static void tap(Activity config, int... boxes) {
		for (int box : boxes) {
			config.findViewById(box).performClick();
		}
	}

	/** Exactly the given boxes are checked. */
	private static void assertChecked(Activity config, int... checked) {
		int[] all = {R.id.chk_15km, R.id.chk_20km, R.id.chk_25km, R.id.chk_atms_first, R.id.chk_branches_first};
		for (int box : all) {
			boolean expected = false;
			for (int id : checked) {
				expected |= id == box;
			}
			assertEquals(config.getResources().getResourceEntryName(box), expected,
					((CheckBox) config.findViewById(box)).isChecked());
		}
	}

	private static void back(Activity config) {
		config.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		config.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
