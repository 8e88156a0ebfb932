package de.belbenia.smartphone.android.banking.ng.frontend.main;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.belbenia.smartphone.android.banking.frontend.common.AccountsAdapter;
import de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview.NGBrokerageFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.depot.master.NGDepotFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.master.NGNotizLimitMasterFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.overview.NGNotizFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.watchlist.overview.NGWatchlistFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.werbung.NGBrokerageWerbungFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.sparda.banking.privat.R;

import app.depot.service.banner.Advertisement;
import app.depot.session.DepotSession;
import app.dialog.messages.ResultCode;
import app.dialog.messages.UrlImageLoader;
import app.instrument.cache.InstrumentLoadTask;
import app.instrument.cache.InstrumentSource;
import app.response.ResultListResponse;
import app.strings.NativeBridge;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The brokerage host as the brokerage entry opens it for a user with two depots: the market tab's
 * pull-to-refresh list, the depot selection that slides open and stays in sight on the depot tab, the
 * notes and watchlist pages, and a security's notes and limits page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NGMainActivityTest {

	@Test
	public void theHostShowsTheRefreshableListAndTheTwoDepotsSelection() throws Exception {
		FragmentActivity main = openHost();
		Fragment host = fragment(main.getSupportFragmentManager().getFragments(), NGMainActivity.class);
		ListView refreshable = host.getView().findViewById(R.id.list_refreshable);
		assertTrue(refreshable.getParent() instanceof SwipeRefreshLayout);
		assertTrue(refreshable.getAdapter().getCount() > 0);

		// Two depots: the selection shows the chosen one and slides its list open.
		assertEquals(main.getString(R.string.depot, "D-1"), ((TextView) main.findViewById(R.id.lbl_depot)).getText().toString());
		ImageView slideIcon = main.findViewById(R.id.img_slide_icon);
		assertEquals(R.drawable.btn_slide_down, shadowOf(slideIcon.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.pnl_slide_action).performClick();
		assertEquals(R.drawable.btn_slide_up, shadowOf(slideIcon.getDrawable()).getCreatedFromResId());
		// A second tap closes it again. The margin animation runs on a thread of its own for up to
		// 400 ms, so the test waits for it before it measures the pages.
		main.findViewById(R.id.pnl_slide_action).performClick();
		assertEquals(R.drawable.btn_slide_down, shadowOf(slideIcon.getDrawable()).getCreatedFromResId());
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		// The depot tab: its pages fill the room below the selection bar, which stays in sight.
		ActionBar tabs = ((AppCompatActivity) main).getSupportActionBar();
		tabs.selectTab(tabs.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		View depotPage = fragment(host.getChildFragmentManager().getFragments(), NGDepotFragment.class).getView();
		View bar = depotPage.findViewById(R.id.pnl_depot_selection_parent);
		View pages = depotPage.findViewById(R.id.plh_paging_scroll_view);
		assertTrue("the selection bar shows", bar.getHeight() > 0);
		assertTrue("the depot's pages take room", pages.getHeight() > 0);
		int[] barAt = new int[2], pagesAt = new int[2];
		bar.getLocationInWindow(barAt);
		pages.getLocationInWindow(pagesAt);
		assertTrue("the pages are below the bar", barAt[1] + bar.getHeight() <= pagesAt[1]);
	}

	@Test
	public void theNotesAndWatchlistPagesShowTheirListsAndANoteOpensItsPage() throws Exception {
		FragmentActivity main = openHost();
		Fragment host = fragment(main.getSupportFragmentManager().getFragments(), NGMainActivity.class);
		ActionBar tabs = ((AppCompatActivity) main).getSupportActionBar();

		// The notes tab, with the notes answer as the note alarm request brings it.
		tabs.selectTab(tabs.getTabAt(3));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment notes = fragment(host.getChildFragmentManager().getFragments(), NGNotizFragment.class);
		ResultListResponse answer = new Gson().fromJson("{responseObject:{resultlist:[{arbitrageId:'A-1', wkn:'A1',"
				+ " name:'Alpha SE', notiz:'Gute Aktie'}]}}", ResultListResponse.class);
		new InstrumentLoadTask((InstrumentSource) ((de.belbenia.smartphone.android.common.frontend.activity.BaseFragment<?, ?>) notes).getDelegate())
				.onSuccessHook(null, answer);
		shadowOf(Looper.getMainLooper()).idle();
		ListView notesList = pageList(notes);
		assertTrue("the notes list takes room", notesList.getHeight() > 0);
		assertNull("no other screen's fields", notes.getView().findViewById(R.id.txt_pin_input));

		// A note opens the security's notes and limits page: its note, and the row for a new alarm.
		notesList.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		View limits = fragment(host.getChildFragmentManager().getFragments(), NGNotizLimitMasterFragment.class).getView();
		assertEquals("Gute Aktie", ((TextView) limits.findViewById(R.id.notiz)).getText().toString());
		assertTrue(limits.findViewById(R.id.touchable_notiz).hasOnClickListeners());
		LinearLayout alarms = limits.findViewById(R.id.linear_layout_kursalarm);
		assertEquals(1, alarms.getChildCount());
		assertNull("the alarm row holds no copy of the note", alarms.getChildAt(0).findViewById(R.id.notiz));

		// The watchlist tab (its request fails here): the list with its overview's header takes room,
		// and the failed load sets its message on that list.
		tabs.selectTab(tabs.getTabAt(5));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment watchlist = fragment(host.getChildFragmentManager().getFragments(), NGWatchlistFragment.class);
		ListView watchlists = pageList(watchlist);
		assertTrue("the watchlist list takes room", watchlists.getHeight() > 0);
		assertNotNull("the failed load's message is on the page's list", watchlists.getEmptyView());
		assertNull("no other screen's switches", watchlist.getView().findViewById(R.id.checkbox));
	}

	@Test
	public void aWatchlistChangeAfterAFailedLoadKeepsTheWatchlistPage() throws Exception {
		FragmentActivity main = openHost();
		Fragment host = fragment(main.getSupportFragmentManager().getFragments(), NGMainActivity.class);
		ActionBar tabs = ((AppCompatActivity) main).getSupportActionBar();

		// The watchlist tab's request fails here, so no watchlist is held when a security added to a
		// watchlist on its factsheet reports the change.
		tabs.selectTab(tabs.getTabAt(5));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment watchlist = fragment(host.getChildFragmentManager().getFragments(), NGWatchlistFragment.class);
		((BaseFragment<?, ?>) watchlist).getDelegate().onResultsReplay(ResultCode.RESULT_CODE_WATCHLIST_CHANGED,
				new Serializable[] {BigInteger.ONE});
		assertNotNull("the failed load's message stays on the page's list", pageList(watchlist).getEmptyView());
	}

	@Test
	public void aFailedRequestForTheAdvertisedSecurityOpensNoAdvertisingPage() throws Exception {
		// The image loader a logon registers, and the advertisement as the advertising request brings
		// it: a banner and its security.
		UrlImageLoader.getInstance(true);
		DepotSession.getInstance().setDepotAccess(new Gson().fromJson("{bannerUrl:'banner.png', landingPageText:'Alpha',"
				+ " werbungWertpapierDetail:{instrumentId:'I-1', isin:'DE000A1B2C3D'}}", Advertisement.class));
		FragmentActivity main = openHost();
		Fragment host = fragment(main.getSupportFragmentManager().getFragments(), NGMainActivity.class);
		Fragment brokerage = fragment(host.getChildFragmentManager().getFragments(), NGBrokerageFragment.class);

		// The banner asks for the security's detail, a request that fails here.
		brokerage.getView().findViewById(R.id.img_ng_werbung).performClick();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (FragmentManager manager : new FragmentManager[] {main.getSupportFragmentManager(), host.getChildFragmentManager()}) {
			for (Fragment shown : manager.getFragments()) {
				assertFalse("no advertising page after a failed request", shown instanceof NGBrokerageWerbungFragment);
			}
		}
	}

	/**
	 * The app started to the hub with the state a logon leaves (the user, the bank and the customer's
	 * two depots), then the brokerage host opened on the hub as the brokerage entry opens it.
	 */
	private static FragmentActivity openHost() throws Exception {
		FragmentActivity main = AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), "[{name:'A. Muster', vertragsgegenstaende:["
				+ "{nummer:'D-1', sparte:6, erlaubteGeschaeftsvorfaelle:['DEPOTBESTAND','ORDERBUCH','WERTPAPIERORDER']},"
				+ "{nummer:'D-2', sparte:6, erlaubteGeschaeftsvorfaelle:['DEPOTBESTAND','ORDERBUCH','WERTPAPIERORDER']}]}]");
		// Screens write their arguments under one hidden key and read them under another, which here
		// differ: each screen's arguments are handed on under the key it reads.
		main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentPreAttached(FragmentManager manager, Fragment fragment, Context context) {
				Bundle args = fragment.getArguments();
				if (args != null && args.containsKey(NativeBridge.decode(9646))) {
					args.putSerializable(NativeBridge.decode(9652), args.getSerializable(NativeBridge.decode(9646)));
				}
			}
		}, true);
		ScreenDelegate<?, ?> hub = (ScreenDelegate<?, ?>) ((BaseActivity<?, ?>) main).getPresenter();
		// The brokerage menu entry opens the host without arguments (the first depot is chosen), here
		// on top of the logon screen: clearing it would end the logon screen, which shows the
		// keyboard through a service named by a hidden lookup.
		hub.showFragmentWithArgs(NGMainActivity.class, 888888888, (NGMainActivity.MainArguments) null, BackStackPolicy.Mode.ADD, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Fragment fragment(Iterable<Fragment> fragments, Class<?> type) {
		for (Fragment fragment : fragments) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError(type.getSimpleName() + " is shown");
	}

	/**
	 * The list a page's code looks up in its frame, which has to be the page's own list, not the one
	 * of the depot selection panel on top, which lists the depots.
	 */
	private static ListView pageList(Fragment page) {
		ListView list = page.getView().findViewById(R.id.list);
		assertNotNull(list);
		ListView depots = page.getView().findViewById(R.id.pnl_depot_selection).findViewById(R.id.list);
		assertNotSame("the page's list, not the depot panel's", depots, list);
		assertTrue("the panel lists the depots", depots.getAdapter() instanceof AccountsAdapter);
		return list;
	}

	@After
	public void endProcess() throws Exception {
		// The next test's process starts without this one's depot selection panel (left open by the
		// first test), and without this one's advertisement, which the app keeps in static fields for
		// its process.
		DepotSelection.reset();
		DepotSession.reset();
		AppHost.endProcess();
	}
}
