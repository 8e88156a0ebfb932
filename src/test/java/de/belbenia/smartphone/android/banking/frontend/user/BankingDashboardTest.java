package de.belbenia.smartphone.android.banking.frontend.user;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import de.belbenia.smartphone.android.banking.frontend.finder.FinderDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.finder.FinderFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.sparda.banking.privat.R;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The logged-on user's start screen: the hub shows the dashboard, each widget in its frame with its
 * title, its cells and its toolbar; in edit mode a long press starts dragging a widget; a removed
 * finder widget takes its map along.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BankingDashboardTest {

	@Test
	public void theStartScreenShowsTheDashboardsWidgets() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FragmentActivity main = AppHost.startLoggedOn(app, null);
		// The home screen on top of the logon screen (replacing it would end the logon screen, which
		// shows the keyboard through a service named by a hidden lookup).
		MainActivity.startScreen(MainScreen.HOME, false);
		shadowOf(Looper.getMainLooper()).idle();

		GridLayout dashboard = main.findViewById(R.id.dashboard);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			View widget = dashboard.getChildAt(i);
			// The dashboard is not switched on for editing: the titles stand above the cells.
			TextView title = widget.findViewById(R.id.lbl_title_above);
			assertEquals(View.VISIBLE, title.getVisibility());
			titles.add(title.getText().toString());
			assertEquals("the widget's cells", 1, ((ViewGroup) widget.findViewById(R.id.widget_view)).getChildCount());
			assertEquals("the widget's toolbar", 1, ((ViewGroup) widget.findViewById(R.id.toolbar_below)).getChildCount());
			assertTrue(widget.getLayoutParams().height > 0);
		}
		assertEquals(Arrays.asList(app.getString(R.string.widget_accounts_overview_title), app.getString(R.string.widget_last_transactions_title)), titles);

		// The action bar's edit entry; a long press on a widget then starts dragging it, which dims it.
		// (Its done entry stores the layout in the user's settings, keyed by the hidden digest.)
		shadowOf(main).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View widget = dashboard.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, widget.getWidth() / 2f, widget.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		assertEquals(0.1f, widget.getAlpha(), 0.01f);
	}

	@Test
	public void theBalanceWidgetHasAPageForEachOwnBankRun() throws Exception {
		// Own-bank (non-HBCI) accesses around an HBCI one: a page each, the second own run included.
		FragmentActivity main = AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), "["
				+ "{name:'A. Muster', zugang:{bankCode:'12345678', userID:'kunde-1'}, vertragsgegenstaende:[{nummer:'DE-1', bezeichnung:'Girokonto', sparte:1}]},"
				+ "{name:'A. Muster', zugang:{bankCode:'87654321', userID:'kunde-2', hasHBCI:true}, vertragsgegenstaende:[{nummer:'DE-2', bezeichnung:'Sparbuch', sparte:1}]},"
				+ "{name:'A. Muster', zugang:{bankCode:'12345678', userID:'kunde-3'}, vertragsgegenstaende:[{nummer:'DE-3', bezeichnung:'Tagesgeld', sparte:1}]}]");
		MainActivity.startScreen(MainScreen.HOME, false);
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pages = pager(main.findViewById(R.id.dashboard));
		assertEquals(3, pages.getAdapter().getCount());
	}

	@Test
	public void removedFinderWidgetsTakeTheirMapAlong() throws Exception {
		FragmentActivity main = AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), null);
		MainActivity.startScreen(MainScreen.HOME, false);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment home = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BankingDashboardFragment) {
				home = fragment;
			}
		}
		DashboardFragment<?, ?>.DashboardContent dashboard = (DashboardFragment<?, ?>.DashboardContent) ((BankingDashboardFragment) home).getDelegate();
		// The 2x1 finder widget starts its map in its cell; the 1x1 one has no map.
		FinderDashboardItem wide = new FinderDashboardItem(null);
		wide.setSpan(2, 1);
		FinderDashboardItem small = new FinderDashboardItem(null);
		small.setSpan(1, 1);
		dashboard.enqueueRequest(wide);
		dashboard.enqueueRequest(small);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getChildFragmentManager().findFragmentById(888888) instanceof FinderFragment);

		// Removed widgets are destroyed when the dashboard pauses.
		dashboard.removeWidget(wide);
		dashboard.removeWidget(small);
		dashboard.onPauseHook();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getChildFragmentManager().findFragmentById(888888));
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pager(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
