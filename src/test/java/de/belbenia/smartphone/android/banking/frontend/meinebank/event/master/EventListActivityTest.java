package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event list as MeineBankNavigator.openEventList opens it on a phone: the events handed on
 * are listed under the list's header.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void listsTheEventsHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity caller = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		EventList events = new Gson().fromJson("{event:[{betreff:'Vortrag',ueberschrift:'Altersvorsorge'},"
				+ "{betreff:'Messe',ueberschrift:'Bauen und Wohnen'}]}", EventList.class);
		ActivityNavigator.launchWithArg(caller, EventListActivity.class, events);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// The navigator's key and the screen's are hidden numbers that differ here: the argument
		// is handed on under the screen's key.
		intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(NativeBridge.get(8362)));
		Activity screen = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();

		ListView list = screen.findViewById(R.id.list);
		assertFalse(screen.isFinishing());
		assertEquals("the header row and the two events", 3, list.getAdapter().getCount());
	}
}
