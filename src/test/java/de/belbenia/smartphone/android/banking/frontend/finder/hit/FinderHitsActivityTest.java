package de.belbenia.smartphone.android.banking.frontend.finder.hit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.sparda.banking.privat.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.messages.ResultCode;
import app.strings.NativeBridge;

/**
 * The finder's hit list with the hits its search handed on: the hits in the finder's order, a tap
 * opens the hit's details, and a "search here" or "show on map" answer from there closes the list
 * with that answer. (The search itself needs the Google map and, for the bundled lists, resource
 * names that are hidden strings.)
 */
@RunWith(RobolectricTestRunner.class)
public class FinderHitsActivityTest {

	@Test
	public void listsTheHitsAndPassesAnAnswerFromTheDetailsUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

		// No hits: the list says so.
		Activity empty = open(new ArrayList<>());
		ListView emptyList = empty.findViewById(R.id.list);
		assertNull(emptyList.getAdapter());
		assertEquals(app.getString(R.string.finder_hits_no_results), texts(emptyList.getEmptyView()));

		ArrayList<BankLocation> hits = new ArrayList<>();
		for (String name : new String[]{"Filiale Mitte", "Geldautomat Bahnhof"}) {
			BankLocation hit = new BankLocation();
			hit.setName(name);
			hit.setStreet("Hauptstrasse 1");
			hit.setDistance(hits.size() + 0.5);
			hits.add(hit);
		}
		Activity screen = open(hits);
		ListView list = screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertTrue(texts(list.getAdapter().getView(i, null, list)).contains(hits.get(i).getName()));
		}

		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(FinderHitDetailsActivity.class.getName(), details.getComponent().getClassName());

		shadowOf(screen).receiveResult(details, ResultCode.CENTER_MAP.getCode(), new Intent());
		assertTrue(screen.isFinishing());
		assertEquals(ResultCode.CENTER_MAP.getCode(), shadowOf(screen).getResultCode());

		// Any other answer keeps the list open.
		Activity other = open(hits);
		shadowOf(other).receiveResult(details, ResultCode.RESULT_OK.getCode(), new Intent());
		assertFalse(other.isFinishing());
	}

	/** The list as FinderFragment's openHitsList starts it, with the hits as its parameter. */
	private static Activity open(ArrayList<BankLocation> hits) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinderHitsActivity.class);
		// (The finder's key and the screen's are hidden strings; here the screen's key is used.)
		intent.putExtra(NativeBridge.get(8382), hits);
		return Robolectric.buildActivity(FinderHitsActivity.class, intent).setup().get();
	}

	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
