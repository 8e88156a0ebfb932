package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The event calendar as the event list's menu entry opens it: the month between its two month
 * buttons, the days in seven columns.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void theMonthStandsBetweenItsButtonsAndTheDaysInSevenColumns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity caller = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		EventList events = new Gson().fromJson("{event:[{betreff:'Vortrag',ueberschrift:'Altersvorsorge'}]}", EventList.class);
		Intent toList = new Intent(caller, EventListActivity.class);
		// The navigator's key and the screens' are hidden numbers that differ here: the argument
		// is handed on under the screens' key.
		toList.putExtra(NativeBridge.get(8382), events);
		Activity list = Robolectric.buildActivity(EventListActivity.class, toList).setup().get();
		shadowOf(list).clickMenuItem(0);
		Intent toCalendar = shadowOf(list).getNextStartedActivity();
		toCalendar.putExtra(NativeBridge.get(8382), toCalendar.getSerializableExtra(NativeBridge.get(8362)));

		ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, toCalendar).create();
		Activity calendar = controller.get();
		// The day grid asks for the layout inflater under a hidden service name (README), which
		// the host hands on.
		Shadow.<ShadowContextImpl>extract(calendar.getBaseContext()).setSystemService(NativeBridge.get(16918), calendar.getLayoutInflater());
		controller.start().resume().visible();

		assertFalse(calendar.isFinishing());
		assertEquals(7, ((GridView) calendar.findViewById(R.id.gridview)).getNumColumns());
		TextView previous = calendar.findViewById(R.id.previous);
		TextView next = calendar.findViewById(R.id.next);
		TextView title = calendar.findViewById(R.id.title);
		assertEquals("one row: previous, month, next", previous.getTop(), next.getTop());
		assertTrue(previous.getRight() <= title.getLeft() && title.getRight() <= next.getLeft());
		assertFalse(previous.getText().toString().isEmpty());
		assertNotEquals(previous.getText().toString(), next.getText().toString());
	}
}
